// Stands in for Baidu's BaiduMap (a map renderer): keeps the overlays and the map centre that its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
	final List<Overlay> overlays = new ArrayList<>();
	LatLng center = new LatLng(0, 0);
	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		overlays.sort(Comparator.comparingInt(o -> o.zIndex));
		view.invalidate();
		return overlay;
	}

	/**
	 * The centre jumps at once, where Baidu's map animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) center = update.target;
		view.invalidate();
	}
}
