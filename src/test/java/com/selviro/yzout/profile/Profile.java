package com.selviro.yzout.profile;

import static org.robolectric.Shadows.shadowOf;

import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.MyInfoActivity;

/** The ways a user takes in the personal centre: 个人信息, the camera, the swipe menu and the confirm dialog. */
final class Profile {

	private Profile() {
	}

	/** Tab 3 → 个人信息, once its two replies have arrived. */
	static MyInfoActivity info(String mobile) {
		// 个人信息 is usable only after both of its replies have arrived.
		return Flows.settled(Flows.open(Flows.mine(mobile), R.id.rl_myinfo, MyInfoActivity.class), 2);
	}

	/** In the picker dialog the screen opened: 拍照, then the camera writes a w x h picture of one colour. */
	static void takePhoto(Activity a, int w, int h, int color) throws Exception {
		// The media store must be ready before 拍照 is chosen, or the camera has nowhere to write.
		Flows.mediaStore();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Flows.takePhoto(a, Flows.png(w, h, color));
	}

	/** The picture an image view shows once it has loaded one of this width. */
	static Bitmap shown(ImageView v, int width) {
		// Waits on the width, not on any bitmap, so a picture shown earlier does not count.
		Flows.idleUntil(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Swipe menu "删除" of a row, then "确定" in the dialog that asks; gives the dialog's texts. */
	static String delete(ListView list, int position) {
		// A fresh row is built with no view to reuse. Child 1 is the swipe menu, whose first child
		// is 删除. Child 0 is the content that row reads.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The texts are read before 确定 is clicked.
		String asked = texts(dialog);
		Flows.find(dialog, "确定").performClick();
		return asked;
	}

	/** The texts of a list row as the adapter draws it. */
	static String row(ListView list, int position) {
		return texts(((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0));
	}

	/** The visible texts under a view, each followed by "|". */
	static String texts(View v) {
		// For example, texts "a" and "b" give "a|b|", and a view with no texts gives "".
		return Flows.texts(v).stream().map(t -> t + "|").collect(Collectors.joining());
	}
}
