/*
 * Static store for the notification list and its counters; entries are maps that count as the same
 * house when their "text" and "value" strings are equal. mergeNotifications replaces the list,
 * dropping houses already in HouseCache, and prependNotifications puts unseen incoming houses at
 * the front while marking matched ones old and shown. countUnshown and collectUnshown read the
 * "isShow" flag, and collectUnshown also marks what it returns as shown.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 保存通知
 *
 */
public final class NotificationStore implements Serializable {
	private static List notifications = null;
	private static int unreadCount = 0;
	private static int pendingCount = 0;
	
	public static int getUnreadCount() {
		return unreadCount;
	}

	public static void setPendingCount(final int source) {
		pendingCount = source;
	}

	public static void mergeNotifications(final List source) {
		//本地缓存不为空
		if(HouseCache.getCache() != null) {
			Map house = null;
			Map house2 = null;
			// With source [A,B] and a cache holding B, the stored list becomes the new list [A];
			// when there is no cache, the source list object itself is stored.
			List list = new ArrayList();
			for(int i=0; i<source.size(); i++) {
				house = (Map) source.get(i);
				boolean isContain = false;
				for(int j=0; j<HouseCache.getCache().size(); j++) {
					house2 = (Map) HouseCache.getCache().get(j);
					if(((String)house.get("text")).equals(house2.get("text")) && ((String)house.get("value")).equals(house2.get("value"))) {
						isContain = true;
					}
				}
				if(!isContain) {
					list.add(house);
				}
			}
			notifications = list;
		} else {
			notifications = source;
		}
	}
	
	public static int getPendingCount() {
		return pendingCount;
	}
	
	public static void prependNotifications(final List source) {
		List list = new ArrayList();
		// Needs both the stored list and HouseCache to be non-null, and a house found in either of
		// them counts as present.
		list.addAll(notifications);
		list.addAll(HouseCache.getCache());
		Map house = null;
		Map house2 = null;
		for(int i=0; i<source.size(); i++) {
			house = (Map) source.get(i);
			boolean isContain = false;
			for(int j=0; j<list.size(); j++) {
				house2 = (Map) list.get(j);
				if(((String)house.get("text")).equals(house2.get("text")) && ((String)house.get("value")).equals(house2.get("value"))) {
					isContain = true;
					// This changes the shared map object, so the new flags show in whichever list
					// holds that map.
					house2.put("isNew", "old_info");
					house2.put("isShow", "showed");
				}
			}
			if(!isContain) {
				// Each unseen house goes to index 0, so incoming [A,B] with neither present ends
				// up as [B,A,...].
				notifications.add(0, house);
			}
		}		
	}
	
	public static List getNotifications() {
		return notifications;
	}
	
	//计算未读数目
	public static int countUnshown() {
		int count = 0;
		Map h = null;
		if(notifications != null) {
			for(int i=0; i<notifications.size(); i++) {
				h = (Map)notifications.get(i);
				// Only the exact value un_show is counted; entries without an isShow key are
				// skipped.
				if(h.get("isShow")!=null && ((String)h.get("isShow")).equals("un_show")) {
					count++;
				}
			}
			return count;
		}
		return 0;
	}
    public static List collectUnshown() {
        List houses = new ArrayList();
        Map h = null;
        if(notifications != null) {
            for(int i=0; i<notifications.size(); i++) {
                h = (Map)notifications.get(i);
                if(h.get("isShow")!=null && ((String)h.get("isShow")).equals("un_show")) {
                    // Marked before it is returned, so a second call returns only entries flagged
                    // un_show since the first call.
                    h.put("isShow", "showed");
                    houses.add(h);
                }
            }
            return houses;
        }
        return houses;
    }
}
