/*
 * Stores the reminder switch as the boolean "notification" in the private "setting" preferences,
 * written at once through commit.
 */
package cn.renvanex.findhouse.filter;

import android.content.Context;

/**
 * 
 * 保存是否接收新房源提醒，SettingActivity从"setting"中的"notification"读回
 *
 */
public final class NotificationSetting {

	public static void setNotificationEnabled(final Context context, final boolean enabled) {
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("notification", enabled).commit();
	}
}
