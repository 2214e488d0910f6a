// Stands in for Baidu's LocationClientOption: the options LocationClient honours.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean openGps;
	boolean withAddress;

	/** Fixes are reported as the device gives them (WGS84), whatever system is named. */
	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms the client reports once per start/requestLocation. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		withAddress = "all".equals(addrType);
	}
}
