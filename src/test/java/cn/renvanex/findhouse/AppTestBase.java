/*
 * Shared Robolectric base for the app tests. Before each test it copies the site data into a fresh
 * temp file, serves it with WapSiteServer on a free port, and points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's absolute site URLs reach the local server. It also clears the
 * app's static caches, filter, paging state and stored notices, and sets the city to 福州市. The
 * await, next and openSettings helpers drive screens the way a user would, while letting
 * background tasks finish.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.renvanex.findhouse.activity.CitySwitchActivity;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.state.HouseCache;
import cn.renvanex.findhouse.state.LocationHolder;
import cn.renvanex.findhouse.state.NotificationStore;
import cn.renvanex.findhouse.state.PagingState;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.state.SearchResultHolder;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wapsite.WapSiteServer;

/** Starts the site stand-in behind the JVM's HTTP proxy and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected HttpServer site;
	protected Path siteData;

	@Before
	public void startSite() throws Exception {
		// Each test gets its own copy, so tests that append houses do not affect later tests;
		// stopSite deletes the copy.
		siteData = Files.createTempFile(Paths.get("target"), "site", ".tsv");
		Files.copy(Paths.get("stubs/wapsite/site.tsv"), siteData, StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system pick a free port, which is read back for the proxy settings.
		site = WapSiteServer.start(0, siteData.toString());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		HouseCache.setCache(null);
		SearchResultHolder.setResults(null);
		PagingState.setItems(null);
		PagingState.setFullListWithIndex(null, -1);
		SearchFilter.setArea("");
		SearchFilter.setDistance("");
		SearchFilter.setOrderBy("");
		LocationHolder.setCity("福州市");
		// The store's notifications field is set to null through reflection, so no notices carry
		// over from an earlier test.
		Field notifications = NotificationStore.class.getDeclaredField("notifications");
		notifications.setAccessible(true);
		notifications.set(null, null);
	}

	@After
	public void stopSite() throws Exception {
		site.stop(0);
		Files.deleteIfExists(siteData);
	}

	/** Lets the main looper (a second a step) and the background tasks run until the condition holds. */
	public static void await(BooleanSupplier condition) {
		// There are at most 1000 rounds, each of one simulated second plus 10 ms of real sleep, so
		// a condition still false after about ten real seconds fails the test.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs anything still queued before the last check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the screen that from opens next, and starts it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class name is used as the assertion message, so a wrong screen shows its name in the
		// failure.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens Settings the user's way: the city screen, then a tap on a hot city (0 is 福州). */
	public static SettingActivity openSettings(int hotCity) {
		CitySwitchActivity city = Robolectric.buildActivity(CitySwitchActivity.class).setup().get();
		ListView list = (ListView) city.findViewById(R.id.city_list);
		list.getAdapter().getView(hotCity, null, list).performClick();
		return next(city, SettingActivity.class);
	}
}
