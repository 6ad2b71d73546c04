/*
 * Static store of search filter values as strings, all starting empty. setFilter routes a named
 * key to its field and ignores unknown keys. setDistance resets rental, source, layout and type,
 * so choosing a distance starts a fresh filter set, while area and areaName are left as they are.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;

/**
 * 
 * 搜索过滤条件信息
 *
 */
public final class SearchFilter implements Serializable {
	private static String area = "";
	private static String areaName = "";
	private static String distance = "";
	private static String rental = "";
	private static String houseLayout = "";
	private static String houseType = "";
	private static String source = "";
	private static String orderBy = "";
	
	public static String getOrderBy() {
		return orderBy;
	}

	public static void setOrderBy(String orderBy) {
		SearchFilter.orderBy = orderBy;
	}

	/**
	 * key must be non-null, since equals is called on it.
	 */
	public static void setFilter(final String key, final String value) {
		if(key.equals("distance")) {
			distance = value;
		} else if(key.equals("rental")) {
			rental = value;
		} else if(key.equals("houseLayout")) {
			houseLayout = value;
		} else if(key.equals("houseType")) {
			houseType = value;
		} else if(key.equals("source")) {
			// A non-empty source is stored with a trailing slash, so "x" becomes "x/"; an empty or
			// null value is stored as given.
			if(value == null || value.equals("")) {
				source = value;
			} else {
				source = value + "/";
			}
		}
	}

	public static String getArea() {
		return area;
	}

	public static void setArea(final String source) {
		area = source; 
	}

	public static String getDistance() {
		return distance;
	}

	public static void setDistance(final String source) {
		//设置距离同时清除其他过滤条件
		distance = source;
		rental = "";
		SearchFilter.source = "";
		houseLayout = "";
		houseType = "";
	}

	public static String getRental() {
		return rental;
	}

	public static String getHouseLayout() {
		return houseLayout;
	}

	public static String getHouseType() {
		return houseType;
	}

	public static String getSource() {
		return source;
	}
	
	public static boolean isRentalEmpty() {
		return rental.equals("");
	}
	
}
