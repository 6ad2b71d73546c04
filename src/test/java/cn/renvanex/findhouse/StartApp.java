package cn.renvanex.findhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.activity.WelcomeActivity;
import cn.renvanex.findhouse.service.OriService;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wapsite.WapSiteServer;

/**
 * Starts the app as Android would, with Robolectric as the host (not a test: surefire's default run
 * leaves it out). mvn test -Dtest=StartApp [-Dlat=.. -Dlng=.. -Dprovince=.. -Dcity=..]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer site = WapSiteServer.start(0, "stubs/wapsite/site.tsv");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		HostGeocoder.setPlace(System.getProperty("province", "福建省"), System.getProperty("city", "福州市"));
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, OriService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OriService.class),
				Robolectric.buildService(OriService.class, bind).create().get().onBind(bind));

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(System.getProperty("lat", "26.08")));
		location.setLongitude(Double.parseDouble(System.getProperty("lng", "119.30")));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		AppTestBase.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		print(welcome);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		print(Robolectric.buildActivity(SettingActivity.class, next).setup().get());
		site.stop(0);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), new StringBuilder());
	}

	/** Prints the texts shown on a screen, a line per row of views. */
	private static void print(View view, StringBuilder line) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof CheckBox)
			line.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line.append(((TextView) view).getText()).append("  ");
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			boolean row = group.getChildCount() > 0 && !(group.getChildAt(0) instanceof ViewGroup);
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), row ? line : new StringBuilder());
			if (row && line.length() > 0) {
				System.out.println(line.toString().trim());
				line.setLength(0);
			}
		}
	}
}
