/*
 * Background service that keeps one NotificationPoller thread on the current search URL. Every
 * CHECK_MS on the main-thread Handler, it posts a status-bar notice while NotificationStore holds
 * unshown houses. The first start creates the poller and schedules run, and later starts only
 * retarget the poller, so run is not scheduled twice. run posts itself again each time, and this
 * loop ends only in onDestroy, which also stops the poller and clears the notice.
 */
package cn.renvanex.findhouse.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.activity.InfoListActivity;
import cn.renvanex.findhouse.filter.UrlBuilder;
import cn.renvanex.findhouse.state.NotificationStore;
import cn.renvanex.findhouse.task.NotificationPoller;

/**
 * 新房源提醒service：后台轮询当前搜索，有未读的新房源时在状态栏提醒
 */
public class NotificationService extends Service implements Runnable {

	private static final int NOTIFICATION_ID = 1;
	// 检查未读新房源的间隔
	private static final int CHECK_MS = 10000;

	private final Handler handler = new Handler();
	private NotificationPoller poller;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A later start hands the running poller the search as it stands now.
		if (poller == null) {
			poller = new NotificationPoller(UrlBuilder.buildUrl());
			poller.start();
			handler.postDelayed(this, CHECK_MS);
		} else {
			poller.setListUrl(UrlBuilder.buildUrl());
		}
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	/**
	 * Posts, or updates in place, the one notification while unseen new houses are stored.
	 */
	@Override
	public void run() {
		int count = NotificationStore.countUnshown();
		if (count > 0) {
			Intent intent = new Intent(this, InfoListActivity.class);
			intent.putExtra("source", "notification");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.new_house, count))
					.setContentIntent(PendingIntent.getActivity(this, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT))
					.setAutoCancel(true).getNotification();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
					NOTIFICATION_ID, notification);
		}
		handler.postDelayed(this, CHECK_MS);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		if (poller != null) {
			poller.stopPolling();
		}
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}
}
