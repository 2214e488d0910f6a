// Stands in for Baidu's Marker: a point shown on the map (draggable is kept; the stand-in map does not drag).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;
	final BitmapDescriptor icon;
	final boolean draggable;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
		super(zIndex);
		this.position = position;
		this.icon = icon;
		this.draggable = draggable;
	}
}
