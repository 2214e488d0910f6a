// Stands in for Baidu's LocationClient (a location device): reports the fixes of Android's LocationManager as BDLocation on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scanTask = this::scan;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Location fix;
	/** Whether fix came from an update since start, rather than a provider's last known fix. */
	private boolean fresh;
	private Location geocoded;
	private String address;

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) return;
		started = true;
		List<String> providers = new ArrayList<>();
		if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : providers) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, this, Looper.getMainLooper());
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or no such provider on this device: it gives no fixes
			}
		}
		handler.post(scanTask);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scanTask);
		manager.removeUpdates(this);
	}

	public void requestLocation() {
		if (started) handler.post(this::report);
	}

	@Override
	public void onLocationChanged(Location location) {
		fix = location;
		fresh = true;
	}

	private void scan() {
		report();
		if (started && option.scanSpan >= 1000) handler.postDelayed(scanTask, option.scanSpan);
	}

	private void report() {
		BDLocation location;
		if (fix == null) {
			location = new BDLocation(0, 0, null, BDLocation.TypeCriteriaException);
		} else {
			int type = !fresh ? BDLocation.TypeCacheLocation
					: LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			location = new BDLocation(fix.getLatitude(), fix.getLongitude(), option.withAddress ? address(fix) : null, type);
		}
		for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
	}

	/** The Geocoder's address lines for a fix, asked once per fix; null when it gives none. */
	private String address(Location at) {
		if (at != geocoded) {
			geocoded = at;
			address = null;
			try {
				List<Address> found = new Geocoder(context).getFromLocation(at.getLatitude(), at.getLongitude(), 1);
				if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
					StringBuilder lines = new StringBuilder();
					for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) lines.append(found.get(0).getAddressLine(i));
					address = lines.toString();
				}
			} catch (Exception e) {
				// no geocoder service or no network: the fix has no address
			}
		}
		return address;
	}
}
