/*
 * Turns paired string-array resources into filter choice lists. Each public method names one text
 * array and one value array, and options zips them by index into a list of maps with the keys
 * "text" and "value", in resource order. Each call reads the resources again and returns a new
 * list.
 */
package cn.renvanex.findhouse.filter;

import android.content.Context;

import cn.renvanex.findhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 筛选选项，每项为{"text", "value"}
 *
 */
public final class FilterOptions {

	public static List hotCityOptions(final Context context) {
		return options(context, R.array.hot_city_names, R.array.hot_city_values);
	}

	public static List rentalOptions(final Context context) {
		return options(context, R.array.rental_names, R.array.rental_values);
	}

	public static List houseLayoutOptions(final Context context) {
		return options(context, R.array.house_layout_names, R.array.house_layout_values);
	}

	public static List houseTypeOptions(final Context context) {
		return options(context, R.array.house_type_names, R.array.house_type_values);
	}

	public static List sourceOptions(final Context context) {
		return options(context, R.array.source_names, R.array.source_values);
	}

	private static List options(final Context context, final int textsId, final int valuesId) {
		final String[] texts = context.getResources().getStringArray(textsId);
		final String[] values = context.getResources().getStringArray(valuesId);
		final List list = new ArrayList();
		// The loop runs over texts, so values needs at least as many entries or values[i] throws;
		// any extra values are dropped.
		for (int i = 0; i < texts.length; i++) {
			final Map option = new HashMap();
			option.put("text", texts[i]);
			option.put("value", values[i]);
			list.add(option);
		}
		return list;
	}
}
