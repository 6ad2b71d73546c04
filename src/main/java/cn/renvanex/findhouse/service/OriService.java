/*
 * Locates the device for the welcome screen. The bound WelcomeActivity must be set through
 * setActivity before startLocating, because every step reports progress to it and ends by calling
 * its loadCities. A cached fix is used at once when any enabled provider has one; otherwise the
 * service listens on the first provider for a single update. onLocationChanged stores the position
 * and accuracy radius in LocationHolder, plus the province and city when the Geocoder finds an
 * address.
 */
package cn.renvanex.findhouse.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.activity.WelcomeActivity;
import cn.renvanex.findhouse.state.LocationHolder;

import com.baidu.mapapi.GeoPoint;

import java.io.IOException;
import java.util.List;

/**
 * 定位service：取得手机位置和所在城市，然后让欢迎界面加载城市
 */
public class OriService extends Service implements LocationListener {

	private final OriBinder binder = new OriBinder(this);
	private WelcomeActivity activity;
	private LocationManager locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public final void setActivity(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Takes the last known position of an enabled provider, else asks the first one for an update;
	 * with no enabled provider the default city is loaded.
	 */
	public final void startLocating() {
		activity.setLogText(R.string.locating);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		List providers = locationManager.getProviders(true);
		// The passive provider is removed, so it is neither read for a cached fix nor chosen for
		// updates.
		providers.remove(LocationManager.PASSIVE_PROVIDER);
		for (int i = 0; i < providers.size(); i++) {
			Location location = locationManager.getLastKnownLocation((String) providers.get(i));
			if (location != null) {
				onLocationChanged(location);
				return;
			}
		}
		if (providers.size() == 0) {
			activity.setLogText(R.string.locate_error);
			activity.loadCities();
		} else {
			locationManager.requestLocationUpdates((String) providers.get(0), 0, 0, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Removing updates first makes this a one-shot listener. startLocating also calls it
		// directly with a cached fix, and then there is nothing to remove.
		locationManager.removeUpdates(this);
		// GeoPoint takes microdegrees as ints, so a latitude of 26.08 becomes 26080000; the cast
		// truncates any further digits.
		LocationHolder.setLocation(new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6)));
		LocationHolder.setRadius((int) location.getAccuracy());
		List addresses = null;
		try {
			addresses = new Geocoder(this).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			Address address = (Address) addresses.get(0);
			LocationHolder.setProvince(address.getAdminArea());
			LocationHolder.setCity(address.getLocality());
			// The locality fills both the city and the city name that is shown.
			LocationHolder.setCityName(address.getLocality());
			activity.setLogText(R.string.locate_ok);
		} else {
			activity.setLogText(R.string.locate_error);
		}
		// loadCities runs on both branches, so a failed geocode still moves the screen on.
		activity.loadCities();
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
