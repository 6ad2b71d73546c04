/*
 * Binder returned from OriService.onBind, so that a bound screen can reach the service instance
 * through getService.
 */
package cn.renvanex.findhouse.service;

import android.os.Binder;

/**
 * 定位service绑定时交给界面的Binder
 */
public final class OriBinder extends Binder {

	private final OriService service;

	OriBinder(final OriService service) {
		this.service = service;
	}

	public final OriService getService() {
		return service;
	}
}
