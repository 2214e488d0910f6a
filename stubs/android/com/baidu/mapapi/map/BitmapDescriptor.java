// Stands in for Baidu's BitmapDescriptor: the drawable resource of a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** Holds no bitmap of its own (the icon is drawn from its resource), so nothing is released. */
	public void recycle() {
	}
}
