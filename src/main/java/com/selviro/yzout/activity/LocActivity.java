/*
 * Runs a Baidu LocationClient that reports a position every five seconds, keeps the latest fix in
 * myLocation and toasts its address with its type code. The client is started in initLocation
 * during init and stopped in onDestroy. Clicking the button opens MapActivity with the latest
 * latitude and longitude. getErrorString turns a location type code into a Chinese message, and
 * the handler, on message 10, cuts the address after the first "市" and stops the client.
 */
package com.selviro.yzout.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvitor.lib.ShadowButton;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.bean.MyLat;
import com.selviro.yzout.utils.ToastTool;

public class LocActivity extends BaseActivity {

	/**
	 * Built in initLocation; onDestroy calls stop on it, so init must have run first.
	 */
	private LocationClient mLocationClient = null;

	@ViewInject(R.id.sb_local)
	private ShadowButton sb_local;

	/**
	 * Overwritten by every location callback and read by the button and the handler; null until
	 * the first fix.
	 */
	private BDLocation myLocation;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {

		initLocation();
		sb_local.setCallback(new ShadowButton.Callback() {

			@Override
			public void buttonClick() {
				// myLocation is only set by the first location callback; a click before that does
				// nothing.
				if (myLocation != null) {
					showActivity(MapActivity.class, new MyLat(myLocation.getLatitude(), myLocation.getLongitude()));
				}
			}
		});

	}

	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for Baidu's own latitude/longitude coordinates, the system the Baidu map in
		// MapActivity draws in.
		option.setCoorType("bd09ll");
		// A span of 5000 ms makes the client deliver a new fix every five seconds until stopped.
		option.setScanSpan(5000);
		option.setOpenGps(true); // 打开gps
		// Address type "all" asks for a full address, which getAddrStr reads; the toast shows
		// "null::" plus the code when none comes back.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);

		mLocationClient.start();

		// Asks for a fix at once; the client answers this only while it runs.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}

	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	// 定位SDK监听函数
	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			myLocation = location;

			int code = myLocation.getLocType();

			ToastTool.showNormalShort(myLocation.getAddrStr() + "::" + code);

			getErrorString(code);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	};

	/**
	 * Tests the code against the BDLocation type constants in order and returns the first matching
	 * message; every branch assigns msg, so the initial empty string is never returned. Codes
	 * matching no named constant go to the range test and then to the final else.
	 */
	public static String getErrorString(int errorCode) {
		String msg = "";
		if (errorCode == BDLocation.TypeGpsLocation) {
			msg = "GPS定位结果";
		} else if (errorCode == BDLocation.TypeCriteriaException) {
			msg = "扫描整合定位依据失败。此时定位结果无效。";
		} else if (errorCode == BDLocation.TypeNetWorkException) {
			msg = "网络异常，没有成功向服务器发起请求。此时定位结果无效。";
		} else if (errorCode == BDLocation.TypeCacheLocation) {
			msg = "定位缓存的结果。";
		} else if (errorCode == BDLocation.TypeOffLineLocation) {
			msg = "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";
		} else if (errorCode == BDLocation.TypeOffLineLocationFail) {
			msg = "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果";
		} else if (errorCode == BDLocation.TypeOffLineLocationNetworkFail) {
			msg = "网络连接失败时，查找本地离线定位时对应的返回结果";
		} else if (errorCode == BDLocation.TypeNetWorkLocation) {
			msg = "表示网络定位结果";
		} else if (errorCode == BDLocation.TypeServerError) {
			msg = "服务端定位失败。";
		} else if (errorCode >= BDLocation.TypeServerError && errorCode <= BDLocation.TypeNetWorkLocation) {
			msg = "其它错误";
		} else {
			msg = "服务端定位失败。";
		}
		return msg;
	}

	/**
	 * Reacts only to what == 10, and only once both a fix and its address exist; case 10 falls
	 * through to default, which just breaks.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 10:
				if (myLocation != null && myLocation.getAddrStr() != null) {
					String addr = myLocation.getAddrStr();

					String city = "";
					if (addr.contains("市")) {
						int index = addr.indexOf("市");

						// Keeps the text after the first "市", so an address "A市B区" gives "B区";
						// without "市" the value stays empty.
						city = addr.substring(index + 1);

					}
					// Stopping the client ends the five-second updates, so myLocation keeps its
					// last value.
					mLocationClient.stop();

				}

			default:
				break;
			}
		}
	};
}
