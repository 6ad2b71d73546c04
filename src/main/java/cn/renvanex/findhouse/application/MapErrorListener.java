/*
 * Receives Baidu map SDK general callbacks: every network-state report shows a long network-error
 * toast through the application context, and a permission report of 300 clears
 * MapApplication.permissionOk.
 */
package cn.renvanex.findhouse.application;

import android.widget.Toast;

import cn.renvanex.findhouse.R;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图返回错误的监听类
 *
 */
public final class MapErrorListener implements MKGeneralListener {

	@Override
	public final void onGetNetworkState(int iError) {
			Toast.makeText(
					MapApplication.instance.getApplicationContext(),
					R.string.network_error,
					Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onGetPermissionState(int iError) {
		//300：授权key无效
		if (iError == 300) {
			MapApplication.permissionOk = false;
		}
	}
}
