/*
 * Static store for location context shared across the app. Province and city start with fixed
 * defaults, while city name, map point and radius start as null or zero until their setters run.
 * City and the map point are the values exposed for reading.
 */
package cn.renvanex.findhouse.state;

import com.baidu.mapapi.GeoPoint;

import java.io.Serializable;

/**
 *
 * 保存位置信息
 *
 */
public final class LocationHolder implements Serializable {
    private static String province = "福建省";
	private static String city = "福州市";
    private static String cityName = null;
    private static GeoPoint location = null;
    private static int radius = 0;
    public static String serviceClass = "com.ebrowse.ecar.service.OriService";
	public static String getCity() {
		return city;
	}
    public static void setRadius(int radius) {
        LocationHolder.radius = radius;
    }
    public static void setLocation(GeoPoint location) {
        LocationHolder.location = location;
    }
    public static void setProvince(String province) {
        LocationHolder.province = province;
    }
    public static  GeoPoint getLocation() {
        return location;
    }
    public static void setCityName(String cityName) {
        LocationHolder.cityName = cityName;
    }

	public static void setCity(String city) {
		LocationHolder.city = city;
	}
}
