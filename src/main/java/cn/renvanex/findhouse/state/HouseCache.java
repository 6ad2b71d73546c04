/*
 * Static holder for the latest house list, shared across screens and threads; getCacheOrEmpty
 * returns a fresh empty list while nothing is cached.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 缓存最新房源信息
 *
 */
public final class HouseCache implements Serializable {
	private static List cache = null;
	
	public static List getCache() {
		return cache;
	}
	
	//更新缓存区
	public static void setCache(final List source) {
		cache = source;
	}
	
	public static List getCacheOrEmpty() {
		return cache == null ? new ArrayList() : cache;
	}
}
