/*
 * Application subclass that publishes itself through a static instance, starts the Baidu map
 * manager with the key and an error listener, and destroys that manager on termination.
 */
package cn.renvanex.findhouse.application;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 百度地图
 *
 */
public class MapApplication extends Application {
	public static MapApplication instance = null;
	public BMapManager mapManager = null;
	public boolean mapReady =false;
	public static boolean permissionOk = true;
	//key 
	private final static String key = "YOUR_BAIDU_MAP_KEY"; 
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before init so listener callbacks can already reach a context through instance.
		instance = this;
		
		mapManager = new BMapManager(this);
		mapManager.init(key, new MapErrorListener());

	}
	
	//应用程序的终止
	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}

	
	
}
