package cn.renvanex.findhouse;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The host's geocoder: the place that the host gives for the device's position. */
@Implements(Geocoder.class)
public class HostGeocoder {
	static final List<Address> places = new ArrayList<>();

	/** Sets the one place the geocoder answers with; a null city makes it find none. */
	public static void setPlace(String province, String city) {
		places.clear();
		if (city != null) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea(province);
			address.setLocality(city);
			places.add(address);
		}
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<>(places);
	}
}
