// Stands in for Baidu's Overlay: something BaiduMap shows, stacked by zIndex.
package com.baidu.mapapi.map;

public abstract class Overlay {
	final int zIndex;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}
}
