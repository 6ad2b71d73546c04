/*
 * On connect, casts the binder to OriBinder, stores its service in the activity, points the
 * service at this activity and starts locating. On disconnect it clears the field.
 */
package cn.renvanex.findhouse.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.renvanex.findhouse.service.OriBinder;

/**
 * 启动欢迎界面时连接定位service的ServiceConnection
 */
final class WelcomeServiceConnection implements ServiceConnection {

	final WelcomeActivity activity;

	WelcomeServiceConnection(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder service) {
		// The cast requires OriService's onBind to return an OriBinder.
		activity.service = ((OriBinder) service).getService();
		// 将service持有的界面换成本实例
		activity.service.setActivity(activity);
		activity.service.startLocating();
		System.out.println();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

}
