/*
 * Starts one activity from another and, when the reported SDK level is at least Eclair, replaces
 * the pending transition with a left or right slide animation pair. Lower levels start the
 * activity without a custom animation.
 */
package cn.renvanex.findhouse.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import cn.renvanex.findhouse.R;

/**
 * 定义activity切换滑动动画
 * 
 */
public final class ActivityTransitions {
	public static void startSlideLeft(final Activity activity, final Intent intent) {
		// Build.VERSION.SDK holds the level as a string, so it is parsed first;
		// overridePendingTransition is called right after startActivity so that it applies to this
		// launch.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR) {
			activity.startActivity(intent);
			if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR) {
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		} else {
			activity.startActivity(intent);
		}
	}

	public static void startSlideRight(final Activity activity, final Intent intent) {
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR) {
			activity.startActivity(intent);
			if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR) {
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		} else {
			activity.startActivity(intent);
		}
	}

}
