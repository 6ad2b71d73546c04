/*
 * Drives the house list from Settings. The search helper opens Settings for 福州, picks a layout if
 * asked, taps search and waits for the list adapter. The tests check that the chosen layout
 * filters the rows and that back opens Settings. They also check that scrolling to the end pages
 * in more rows until the next-page address is empty, and that a tapped row opens a detail screen
 * with text rows, visible or hidden lines and a call button.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvanex.findhouse.activity.HouseInfoActivity;
import cn.renvanex.findhouse.activity.InfoListActivity;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.state.HouseCache;
import cn.renvanex.findhouse.state.SearchFilter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InfoListActivityTest extends AppTestBase {

	/** Settings for 福州, a layout chosen when rooms > 0, then the search button. */
	private static InfoListActivity search(int rooms) {
		SettingActivity settings = openSettings(0);
		if (rooms > 0) {
			// The layout dialog is clicked with rooms as both position and id; 2 picks the
			// two-room layout that the expected rows show.
			settings.findViewById(R.id.houselayout_layout).performClick();
			((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list))
					.performItemClick(null, rooms, rooms);
		}
		settings.findViewById(R.id.head_local_btn).performClick();
		InfoListActivity list = next(settings, InfoListActivity.class);
		// Waiting for a non-null adapter lets the background scrape of the first page finish.
		await(() -> houses(list).getAdapter() != null);
		return list;
	}

	private static ListView houses(InfoListActivity list) {
		return (ListView) list.findViewById(R.id.info_list);
	}

	private static void scrollToEnd(InfoListActivity list) {
		ListView view = houses(list);
		// Selecting the last row and idling the looper lays the list out there; the scroll-idle
		// callback is then called by hand, as a real scroll would trigger it.
		view.setSelection(view.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void searchListsChosenFiltersAndBackOpensSettings() {
		InfoListActivity list = search(2);
		ListView view = houses(list);
		assertEquals(5, view.getCount());
		assertEquals("五里亭两室一厅 2300元", ((Map) view.getAdapter().getItem(0)).get("text"));
		assertEquals("东街口两室一厅精装修 2600元", ((Map) view.getAdapter().getItem(4)).get("text"));
		list.onBackPressed();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scrollingToEndLoadsNextPageUntilTheLast() throws Exception {
		InfoListActivity list = search(0);
		assertEquals(10, houses(list).getCount());
		// A full first page holds 10 rows and leaves the page-2 address in SearchFilter's order-by
		// slot.
		assertEquals("http://wap.58.com/fz/?page=2", SearchFilter.getOrderBy());
		scrollToEnd(list);
		// The loader's thread fills the cache; the shown rows change only on the main thread.
		for (int i = 0; i < 500 && HouseCache.getCache().size() != 14; i++)
			Thread.sleep(10);
		// The cache already holds all 14 houses, but the adapter still reports 10 because the main
		// looper has not run yet.
		assertEquals(10, houses(list).getAdapter().getCount());
		await(() -> houses(list).getCount() == 14);
		// Page 2 was the last page, so the next-page address is now empty.
		assertEquals("", SearchFilter.getOrderBy());
		Dialog lastLoad = ShadowDialog.getLatestDialog();
		scrollToEnd(list);
		// A further scroll opens no new dialog, because with no next page nothing more is loaded.
		assertSame(lastLoad, ShadowDialog.getLatestDialog());
	}

	@Test
	public void houseDetailShowsRowsAndCalls() {
		InfoListActivity list = search(2);
		ListView view = houses(list);
		view.getAdapter().getView(0, null, view).performClick();
		HouseInfoActivity house = next(list, HouseInfoActivity.class);
		await(() -> ((TextView) house.findViewById(R.id.one)).getText().length() > 0);
		assertEquals("五里亭两室一厅", ((TextView) house.findViewById(R.id.one)).getText().toString());
		assertEquals("电话:13905910011(福州市)", ((TextView) house.findViewById(R.id.eight)).getText().toString());
		assertEquals("近公交站。", ((TextView) house.findViewById(R.id.twelve)).getText().toString());
		assertEquals(View.GONE, house.findViewById(R.id.ten_layout).getVisibility());
		assertEquals(View.VISIBLE, house.findViewById(R.id.nine_layout).getVisibility());
		View call = house.findViewById(R.id.head_local_btn);
		assertEquals(View.VISIBLE, call.getVisibility());
		// The call button dials the number from the detail row directly, using ACTION_CALL.
		call.performClick();
		Intent dial = shadowOf(house).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13905910011", dial.getDataString());
		// Back from the detail screen starts the list screen explicitly and finishes itself.
		house.onBackPressed();
		assertEquals(InfoListActivity.class.getName(),
				shadowOf(house).getNextStartedActivity().getComponent().getClassName());
		assertTrue(house.isFinishing());
	}
}
