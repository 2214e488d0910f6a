// Stand-in for xUtils' ViewUtils, written from the app's callers: fills @ViewInject fields and wires the event annotations.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Scans the handler's class and its app superclasses (up to android.* / java.*). */
	public static void inject(Object handler, View root) {
		try {
			for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					ViewInject vi = f.getAnnotation(ViewInject.class);
					View v = vi == null ? null : root.findViewById(vi.value());
					if (v != null) {
						f.setAccessible(true);
						f.set(handler, v);
					}
				}
				for (Method m : c.getDeclaredMethods()) {
					OnClick click = m.getAnnotation(OnClick.class);
					OnItemClick item = m.getAnnotation(OnItemClick.class);
					OnRadioGroupCheckedChange checked = m.getAnnotation(OnRadioGroupCheckedChange.class);
					if (click != null || item != null || checked != null) {
						m.setAccessible(true);
					}
					if (click != null) {
						for (View v : views(root, click.value())) {
							v.setOnClickListener(x -> call(handler, m, x));
						}
					}
					if (item != null) {
						AdapterView.OnItemClickListener l = (parent, x, position, id) -> call(handler, m, parent, x, position, id);
						for (View v : views(root, item.value())) {
							// Found by name so that views wrapping a list (not AdapterViews) work too.
							v.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class).invoke(v, l);
						}
					}
					if (checked != null) {
						for (View v : views(root, checked.value())) {
							((RadioGroup) v).setOnCheckedChangeListener((group, id) -> call(handler, m, group, id));
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// Any reflective failure is rethrown here, whereas xUtils logs injection errors and
			// goes on with the next member.
			throw new RuntimeException(e);
		}
	}

	private static List<View> views(View root, int[] ids) {
		List<View> list = new ArrayList<>();
		for (int id : ids) {
			View v = root.findViewById(id);
			if (v != null) {
				list.add(v);
			}
		}
		return list;
	}

	private static void call(Object handler, Method m, Object... args) {
		try {
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
