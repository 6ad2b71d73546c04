/*
 * Tests the city screen. A typed city name that the site knows opens Settings with that city as
 * the area. An unknown name shows the city_error toast and starts nothing, and an empty one shows
 * city_null and animates the field. A hot-city tap opens Settings, and a second back press closes
 * the screen only when it comes within two seconds of the first.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import cn.renvanex.findhouse.activity.CitySwitchActivity;
import cn.renvanex.findhouse.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CitySwitchActivityTest extends AppTestBase {

	private CitySwitchActivity search(String name) {
		CitySwitchActivity city = Robolectric.buildActivity(CitySwitchActivity.class).setup().get();
		((EditText) city.findViewById(R.id.city_name)).setText(name);
		city.findViewById(R.id.btn_switch_city).performClick();
		return city;
	}

	@Test
	public void knownCityOpensSettingsWithItsAreas() {
		SettingActivity settings = next(search("北京"), SettingActivity.class);
		assertEquals("北京市", ((TextView) settings.findViewById(R.id.distance_name)).getText().toString());
	}

	@Test
	public void unknownAndEmptyNamesAreRefused() {
		CitySwitchActivity city = search("拉萨");
		// The refusal comes only after the lookup finishes, so the test waits for its toast before
		// checking that no screen was started.
		await(() -> city.getString(R.string.city_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(city).getNextStartedActivity());
		CitySwitchActivity empty = search("");
		assertEquals(empty.getString(R.string.city_null), ShadowToast.getTextOfLatestToast());
		assertNotNull(empty.findViewById(R.id.city_name).getAnimation());
	}

	@Test
	public void hotCityOpensSettings() {
		SettingActivity settings = openSettings(1);
		assertEquals("厦门市", ((TextView) settings.findViewById(R.id.distance_name)).getText().toString());
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() throws Exception {
		CitySwitchActivity city = Robolectric.buildActivity(CitySwitchActivity.class).setup().get();
		city.onBackPressed();
		assertEquals(city.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
		city.onBackPressed();
		assertTrue(city.isFinishing());

		CitySwitchActivity late = Robolectric.buildActivity(CitySwitchActivity.class).setup().get();
		late.onBackPressed();
		// Sleeping 2.3 real seconds goes past the two-second window, so the second press counts as
		// a first one and the screen stays open.
		Thread.sleep(2300);
		late.onBackPressed();
		assertFalse(late.isFinishing());
	}
}
