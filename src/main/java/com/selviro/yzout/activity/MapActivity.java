/*
 * Shows a Baidu map with one marker at the MyLat coordinates passed in the "value" extra and
 * animates the view to centre on it. Without the extra the map shows no marker.
 */
package com.selviro.yzout.activity;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.bean.MyLat;
import com.selviro.yzout.customView.TitleBar;

public class MapActivity extends BaseActivity {

	@ViewInject(R.id.mapview)
	private MapView mapView;

	private BaiduMap baiduMap;

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	// 标记图标

	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

	@Override
	protected int setLayoutId() {
		return R.layout.activity_map;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.loc_address_text);
		baiduMap = mapView.getMap();
		Intent intent = getIntent();
		if (intent.hasExtra("value")) {
			MyLat myLat = (MyLat) intent.getSerializableExtra("value");

			showMaeker(myLat);
		}

	}

	// The map view follows the screen's life, and the marker icon is released with it.
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		markerIcon.recycle();
		super.onDestroy();
	}

	private void showMaeker(MyLat mylat) {

		// Builds the point from getLatitude and getLongtitude of the passed MyLat.
		LatLng latLng = new LatLng(mylat.getLatitude(), mylat.getLongtitude());

		if (latLng != null) {
			// The marker is draggable and drawn at z-index 9, above overlays with a lower index.
			OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(9).draggable(true);
			// newLatLng changes only the map centre and keeps the current zoom.
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			Marker marker = (Marker) baiduMap.addOverlay(markerOptions);

			baiduMap.animateMapStatus(statusUpdate);
		}

	}

}
