/*
 * Immutable latitude/longitude pair, set only by the constructor. It is Serializable, so it can
 * travel in an intent or bundle.
 */
package com.selviro.yzout.bean;

import java.io.Serializable;

/**
 * 经纬度
 */
public class MyLat implements Serializable {

	private static final long serialVersionUID = 3310574526430457612L;

	private double latitude;

	private double longtitude;

	public MyLat(double latitude, double longtitude) {
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}
}
