package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;


import cn.renvanex.findhouse.activity.CitySwitchActivity;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.activity.WelcomeActivity;
import cn.renvanex.findhouse.service.OriService;
import cn.renvanex.findhouse.state.SearchFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = HostGeocoder.class)
public class WelcomeActivityTest extends AppTestBase {

	/** The host's part: OriService's binder registered as Android would, then the launcher started. */
	private ActivityController<WelcomeActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, OriService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OriService.class),
				Robolectric.buildService(OriService.class, intent).create().get().onBind(intent));
		return Robolectric.buildActivity(WelcomeActivity.class).setup();
	}

	private LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private String log(WelcomeActivity welcome) {
		return ((TextView) welcome.findViewById(R.id.show_log)).getText().toString();
	}

	@Test
	public void skipOpensCityScreen() {
		WelcomeActivity welcome = launch().get();
		assertEquals(welcome.getString(R.string.locating), log(welcome));
		welcome.findViewById(R.id.skip_btn).performClick();
		assertEquals(CitySwitchActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void locatedCityOpensSettingsWithItsAreas() {
		HostGeocoder.setPlace("福建省", "厦门市");
		WelcomeActivity welcome = launch().get();
		assertEquals(welcome.getString(R.string.locating), log(welcome));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(24.48);
		location.setLongitude(118.09);
		shadowOf(locationManager()).simulateLocation(location);
		await(() -> log(welcome).equals(welcome.getString(R.string.locate_ok)));
		SettingActivity settings = next(welcome, SettingActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals("厦门市", ((TextView) settings.findViewById(R.id.distance_name)).getText().toString());
		assertEquals("http://wap.58.com/xm/", SearchFilter.getDistance());
	}

	@Test
	public void noPositionLoadsDefaultCity() {
		for (String provider : locationManager().getAllProviders())
			shadowOf(locationManager()).setProviderEnabled(provider, false);
		WelcomeActivity welcome = launch().get();
		assertEquals(welcome.getString(R.string.locate_error), log(welcome));
		SettingActivity settings = next(welcome, SettingActivity.class);
		assertEquals("福州市", ((TextView) settings.findViewById(R.id.distance_name)).getText().toString());
	}

	@Test
	public void placeUnknownToSiteStaysOnWelcome() {
		HostGeocoder.setPlace("西藏自治区", "拉萨市");
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		WelcomeActivity welcome = launch().get();
		await(() -> welcome.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		HostGeocoder.setPlace(null, null);
	}
}
