// Stands in for Baidu's MapView (a map renderer): a plain view that draws its BaiduMap's markers around the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	/** Pixels per degree at the one zoom level the stand-in shows (256 * 2^16 / 360). */
	private static final double SCALE = 256 * 65536 / 360.0;
	private final BaiduMap map = new BaiduMap(this);
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFEAE6DC);
		dot.setColor(0xFFD03030);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing here; Baidu's MapView resumes its map rendering on this call.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Releases the map: its markers are gone. */
	public void onDestroy() {
		map.overlays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : map.overlays) {
			if (!(overlay instanceof Marker) || ((Marker) overlay).position == null) continue;
			Marker marker = (Marker) overlay;
			int x = getWidth() / 2 + (int) ((marker.position.longitude - map.center.longitude) * SCALE);
			int y = getHeight() / 2 - (int) ((marker.position.latitude - map.center.latitude) * SCALE);
			if (marker.icon == null) {
				canvas.drawCircle(x, y, 8, dot);
			} else {
				Drawable icon = getResources().getDrawable(marker.icon.resId);
				int w = Math.max(icon.getIntrinsicWidth(), 16) / 2;
				icon.setBounds(x - w, y - Math.max(icon.getIntrinsicHeight(), 16), x + w, y);
				icon.draw(canvas);
			}
		}
	}
}
