/*
 * Tests the Settings screen: the two-level area picker, its reset when another city is chosen, the
 * red error row and in-place reload when there are no areas, back to the city screen, and the
 * reminder check box. The check box starts or stops NotificationService and saves its state.
 * Helpers read a row's text, read an adapter item's "text" value, and open the dialog behind a
 * row.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvanex.findhouse.activity.CitySwitchActivity;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.service.NotificationService;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.state.SearchResultHolder;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends AppTestBase {

	private static String text(SettingActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private static Object itemText(ListView list, int position) {
		return ((Map) list.getAdapter().getItem(position)).get("text");
	}

	private static AlertDialog open(SettingActivity settings, int row) {
		settings.findViewById(row).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void areaPickerSetsSubArea() {
		SettingActivity settings = openSettings(0);
		AlertDialog dialog = open(settings, R.id.distance_layout);
		ListView first = (ListView) dialog.findViewById(R.id.first_list);
		ListView second = (ListView) dialog.findViewById(R.id.second_list);
		assertEquals("福州市", itemText(first, 0));
		assertEquals("鼓楼", itemText(first, 1));
		Adapter before = second.getAdapter();
		// Tapping 鼓楼 loads its sub-areas in the background, so the test waits until the second
		// list's adapter has been replaced.
		first.performItemClick(null, 1, 1);
		await(() -> second.getAdapter() != before);
		assertEquals(2, second.getAdapter().getCount());
		assertEquals("屏山", itemText(second, 1));
		// Picking 屏山, position 1 of the two sub-areas, sets the row text, stores the sub-area URL
		// as distance and closes the dialog.
		second.performItemClick(null, 1, 1);
		assertEquals("屏山", text(settings, R.id.distance_name));
		assertEquals("http://wap.58.com/fz/gulou/pingshan/", SearchFilter.getDistance());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newCityStartsAreaPickerWithItsOwnEntry() {
		// Runs the first test's steps, so a sub-area of 福州 is already chosen before the city is
		// switched.
		areaPickerSetsSubArea();
		SettingActivity settings = openSettings(1);
		assertEquals("厦门市", text(settings, R.id.distance_name));
		ListView second = (ListView) open(settings, R.id.distance_layout).findViewById(R.id.second_list);
		// The picker for 厦门 starts with only the city's own entry and nothing checked, so no
		// choice made for 福州 carries over.
		assertEquals(1, second.getAdapter().getCount());
		assertEquals("厦门市", itemText(second, 0));
		assertEquals(-1, second.getCheckedItemPosition());
		second.performItemClick(null, 0, 0);
		assertEquals("http://wap.58.com/xm/", SearchFilter.getDistance());
	}

	@Test
	public void noAreasShowsErrorAndReloadsInPlace() {
		// An empty results list with 福州 as the area makes Settings open with no areas, which shows
		// as a red dis_error row.
		SearchResultHolder.setResults(new ArrayList());
		SearchFilter.setArea("http://wap.58.com/fz/");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView row = (TextView) settings.findViewById(R.id.distance_name);
		assertEquals(settings.getString(R.string.dis_error), row.getText().toString());
		assertEquals(Color.RED, row.getCurrentTextColor());
		settings.findViewById(R.id.distance_layout).performClick();
		// Tapping the row reloads in place: the first area, 鼓楼, becomes the choice and the text
		// turns black.
		await(() -> row.getText().toString().equals("鼓楼"));
		assertEquals(Color.BLACK, row.getCurrentTextColor());
		assertEquals("http://wap.58.com/fz/gulou/", SearchFilter.getDistance());
	}

	@Test
	public void backOpensCityScreen() {
		SettingActivity settings = openSettings(0);
		settings.onBackPressed();
		assertEquals(CitySwitchActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void remindBoxStartsStopsAndSavesReminders() {
		Application app = RuntimeEnvironment.getApplication();
		String service = NotificationService.class.getName();
		SettingActivity settings = openSettings(0);
		CheckBox box = (CheckBox) settings.findViewById(R.id.remind_check);
		// The box starts checked, and opening Settings has already started the service.
		assertTrue(box.isChecked());
		assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());
		box.performClick();
		// Each toggle writes the preference and starts or stops the service to match.
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("notification", true));
		assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
		box.performClick();
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("notification", false));
		assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

		ListView prices = (ListView) open(settings, R.id.price_layout).findViewById(android.R.id.list);
		// Picking a price changes the search, which also unticks the box, saves false and stops
		// the service.
		prices.performItemClick(null, 2, 2);
		assertEquals("500-1000元", text(settings, R.id.price));
		// Position 2 maps to the value 500_1000, which UrlBuilder appends as minprice.
		assertEquals("500_1000", SearchFilter.getRental());
		assertFalse(box.isChecked());
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("notification", true));
		assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A new Settings screen reads the saved false back into the box.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.remind_check)).isChecked());
	}
}
