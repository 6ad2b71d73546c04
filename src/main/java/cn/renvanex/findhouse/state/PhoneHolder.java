/*
 * Static holder for one phone number; it is null until DetailLoadTask or another caller sets it.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;

/**
 * 
 * 保存电话号码
 *
 */
public final class PhoneHolder implements Serializable {
	private static String phone;
	
	public static String getPhone() {
		return phone;
	}
	
	public static void setPhone(final String source) {
		phone = source;
	}
}
