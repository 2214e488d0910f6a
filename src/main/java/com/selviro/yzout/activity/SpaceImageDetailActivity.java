/*
 * Reads the tapped message from the serialized "images" list and loads its picture from
 * Config.IMAGE_URL followed by its path. A task posted to the view then places the view exactly
 * over the thumbnail rectangle from the intent extras and animates it back to full size. The view
 * is built in code, so the activity needs no layout resource.
 */
package com.selviro.yzout.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.selviro.yzout.Config;
import com.selviro.yzout.dto.ChatDto;

import java.util.List;

/**
 * 查看聊天图片: the tapped image ("images" at "position") full screen, growing from the
 * thumbnail's place on screen (locationX/locationY/width/height); a tap closes it.
 */
public class SpaceImageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);
		// The "images" extra must be present and "position" (0 when absent) must be inside the
		// list, or get throws before anything is shown.
		List<ChatDto> images = (List<ChatDto>) getIntent().getSerializableExtra("images");
		ChatDto dto = images.get(getIntent().getIntExtra("position", 0));
		new BitmapUtils(this).display(image, Config.IMAGE_URL + dto.getImageUrl());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Posting waits until the view is attached, so its size and screen position can be read;
		// in onCreate both are still 0.
		image.post(new Runnable() {
			@Override
			public void run() {
				int width = getIntent().getIntExtra("width", 0);
				int height = getIntent().getIntExtra("height", 0);
				// With no thumbnail size or no measured view there is nothing to grow from, and a
				// zero view width would make the scale infinite, so the image simply shows at full
				// size.
				if (width == 0 || height == 0 || image.getWidth() == 0) {
					return;
				}
				int[] location = new int[2];
				image.getLocationOnScreen(location);
				// A top-left pivot makes scale and translation act on the same corner; a 200x150
				// thumbnail on a 1080x1920 view gives scales of about 0.185 and 0.078.
				image.setPivotX(0);
				image.setPivotY(0);
				image.setScaleX((float) width / image.getWidth());
				image.setScaleY((float) height / image.getHeight());
				// The offset is the thumbnail's screen position minus the view's own; locationX 40
				// with the view at x 0 shifts it right by 40.
				image.setTranslationX(getIntent().getIntExtra("locationX", 0) - location[0]);
				image.setTranslationY(getIntent().getIntExtra("locationY", 0) - location[1]);
				// Scale 1 and translation 0 are the view's natural state, so the animation ends
				// with the image filling the screen.
				image.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300);
			}
		});
	}
}
