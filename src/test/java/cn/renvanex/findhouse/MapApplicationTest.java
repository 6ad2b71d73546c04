package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renvanex.findhouse.application.MapApplication;
import cn.renvanex.findhouse.application.MapErrorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapApplicationTest {

	@Test
	public void mapErrorsReachTheUser() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MapApplication);
		MapErrorListener listener = new MapErrorListener();
		listener.onGetNetworkState(2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				ShadowToast.getTextOfLatestToast());
		MapApplication.permissionOk = true;
		listener.onGetPermissionState(0);
		listener.onGetPermissionState(301);
		assertTrue(MapApplication.permissionOk);
		listener.onGetPermissionState(300);
		assertFalse(MapApplication.permissionOk);
	}
}
