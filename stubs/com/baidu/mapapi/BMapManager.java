/*
 * Stand-in for the Baidu map SDK's engine manager (the map SDK can't be had here): it starts no
 * engine, checks no key and reports nothing to the listener.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
