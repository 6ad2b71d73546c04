/*
 * End-to-end check of new-house reminders. Opening Settings for 福州 starts NotificationService,
 * which the test builds from the started intent, and a search then fills the list with 10 houses.
 * Two houses are appended to the site data, one in 福州 and one in 厦门. After the poller is woken,
 * there is exactly one notice, and it counts one new house. The notice's intent lists 11 houses
 * with the new one first and flagged; destroying the service clears the notice and lets the poller
 * thread end.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.renvanex.findhouse.activity.InfoListActivity;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.service.NotificationService;
import cn.renvanex.findhouse.task.NotificationPoller;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class NotificationServiceTest extends AppTestBase {

	@Test
	public void newMatchingHouseIsNotifiedAndShownNewOnTap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SettingActivity settings = openSettings(0);
		// The host runs the service that Settings started, on the search as it stands.
		ServiceController<NotificationService> service = Robolectric
				.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		settings.findViewById(R.id.head_local_btn).performClick();
		InfoListActivity list = next(settings, InfoListActivity.class);
		await(() -> ((ListView) list.findViewById(R.id.info_list)).getCount() == 10);

		Files.write(siteData, ("house\t1015\tfz/gulou/pingshan\tzhengzu\t0\t2\t2000\t屏山新上两室\t何先生\t13905910015\t2026-12-16\t新房源。\n"
				+ "house\t2003\txm/huli\tzhengzu\t0\t2\t2000\t湖里两室\t许先生\t13805920003\t2026-12-16\t别的城市。\n")
				.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		Field field = NotificationService.class.getDeclaredField("poller");
		field.setAccessible(true);
		// The poller is a private field, so reflection fetches it in order to wake it now and join
		// it later.
		NotificationPoller poller = (NotificationPoller) field.get(service.get());
		poller.interrupt(); // the poller's minute is up
		await(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("有1条新房源", shadowOf(notification).getContentText().toString());

		InfoListActivity tapped = Robolectric.buildActivity(InfoListActivity.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		ListView houses = (ListView) tapped.findViewById(R.id.info_list);
		// There are 11 rows: the 10 earlier houses plus the new 福州 one, while the 厦门 house falls
		// outside the search.
		assertEquals(11, houses.getCount());
		assertEquals("屏山新上两室 2000元", ((Map) houses.getAdapter().getItem(0)).get("text"));
		assertEquals(View.VISIBLE, houses.getAdapter().getView(0, null, houses).findViewById(R.id.new_flag).getVisibility());
		assertEquals(View.GONE, houses.getAdapter().getView(1, null, houses).findViewById(R.id.new_flag).getVisibility());

		service.destroy();
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		// Destroying the service asks the poller to stop, and another interrupt wakes it from its
		// wait, so join can confirm within five seconds that the thread has ended.
		poller.interrupt();
		poller.join(5000);
		assertTrue(!poller.isAlive());
	}
}
