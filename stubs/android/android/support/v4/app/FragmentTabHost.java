// Stands in for the support library's FragmentTabHost (not in support-v4 r7): a TabHost whose tabs attach and detach fragments in a container.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final List<String> tags = new ArrayList<>();
	private final List<Class<?>> classes = new ArrayList<>();
	private final List<Bundle> args = new ArrayList<>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private Fragment current;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Needs android:id/tabs and android:id/tabcontent inside, as TabHost does. */
	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		// A listener set later replaces this one and fragments stop switching, whereas
		// FragmentTabHost forwards tab changes to it.
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec spec, Class<?> fragmentClass, Bundle arguments) {
		spec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		tags.add(spec.getTag());
		classes.add(fragmentClass);
		args.add(arguments);
		// a fragment the manager restored for this tab stays hidden until its tab is chosen
		Fragment restored = manager.findFragmentByTag(spec.getTag());
		if (restored != null) manager.beginTransaction().detach(restored).commit();
		addTab(spec);
	}

	@Override
	public void onTabChanged(String tag) {
		int index = tags.indexOf(tag);
		FragmentTransaction transaction = manager.beginTransaction();
		if (current != null) transaction.detach(current);
		current = manager.findFragmentByTag(tag);
		if (current == null) {
			current = Fragment.instantiate(context, classes.get(index).getName(), args.get(index));
			transaction.add(containerId, current, tag);
		} else {
			transaction.attach(current);
		}
		transaction.commit();
	}
}
