/*
 * Background thread that polls a listing URL about once a minute and adds unseen houses to
 * NotificationStore flagged new and unshown. Each pass sleeps, logs the unshown count, and then
 * either seeds the store from a first fetch or puts fetched houses found in neither the store nor
 * HouseCache at its front. It then writes the list back through mergeNotifications. stopPolling
 * ends the loop after the current pass, and setListUrl changes the address for the next fetch.
 */
package cn.renvanex.findhouse.task;

import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.HouseCache;
import cn.renvanex.findhouse.state.NotificationStore;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通知状态栏线程类
 * 当前线程一定要放在后台执行！在一定时间后判断是否有新房源，
 * 没有就继续睡眠，有就放到notifications中
 *
 */
public final class NotificationPoller extends Thread {
	
	private List notifications = null;
	private int intervalMs = 60000;	//1 min
	/**
	 * volatile so that a stop requested from another thread is seen by run.
	 */
	private volatile boolean running = true;
	private String listUrl = null;
	
	public NotificationPoller(String listUrl) {
		this.listUrl = listUrl;
	}
	
	public final void stopPolling() {
		this.running = false;
	}
	
	public final void setListUrl(final String listUrl) {
		this.listUrl = listUrl;
	}
	
	@Override
	public final void run() {
		while(running) {
			try {
				sleep(intervalMs);
			} catch (InterruptedException e) {
				// An interrupt only logs; the loop ends only when running turns false.
				e.printStackTrace();
			}
			System.out.println("notification new number:" + NotificationStore.countUnshown());
			notifications = NotificationStore.getNotifications();
			//从未采集站点信息
			if(notifications == null) {
				notifications = HouseScraper.parseLinks(listUrl);
				if (notifications != null && notifications.size() > 0) {
					Map house = null;
					for (int i = 0; i < notifications.size(); i++) {
						house = (Map) notifications.get(i);
						house.put("isNew", "new_info");
						house.put("isShow", "un_show");
					}
					NotificationStore.mergeNotifications(notifications);
				}
			} 
			//已采集站点信息
			else {
				List list = HouseScraper.parseLinks(listUrl);
				if(list != null && list.size()>0) {
					int index = 0;
					Map house = null;
					for(int i=0; i<list.size(); i++) {
						house = (Map) list.get(i);
						if(isNewHouse(house, notifications)) {
							house.put("isNew", "new_info");
							house.put("isShow", "un_show");
							// notifications is the store's own list, and new houses go in at a
							// rising index, so fetched [A,B], both new, become [A,B,...older].
							notifications.add(index,house);
							index++;
						}
					}
					// mergeNotifications rebuilds the store from this list, dropping entries found
					// in HouseCache.
					NotificationStore.mergeNotifications(notifications);
				}
			}
		}
	}
	
	/*
	 * 判断是否是新房源，先同通知列表中数据相比较，如果不是再同主列表中
	 * 的房源比较
	 */
	private static boolean isNewHouse(final Map map, final List newHouses) {
		//比较通知列表
		Map h = null;
		for(int i=0; i<newHouses.size(); i++) {
			h = (Map)newHouses.get(i);
			if( ((String)h.get("text")).equals(map.get("text")) && ((String)h.get("value")).equals(map.get("value")) ) {
				return false;
			}
		}
		
		//比较主列表缓存
		if(HouseCache.getCache() != null) {
			for(Iterator it= HouseCache.getCache().iterator(); it.hasNext();) {
				h = (Map)it.next();
				if( ((String)h.get("text")).equals(map.get("text")) && ((String)h.get("value")).equals(map.get("value")) ) {
					return false;
				}
			}
		} else {
			// With no cache, a house missing from the notification list counts as new.
			return true;
		}
		return true;
	}
}
