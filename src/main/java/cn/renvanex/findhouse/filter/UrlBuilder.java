package cn.renvanex.findhouse.filter;

import cn.renvanex.findhouse.state.SearchFilter;

/**
 * 
 * 按当前过滤条件拼出房源列表地址
 *
 */
public final class UrlBuilder {

	public static String buildUrl() {
		// Path values carry their own trailing "/"; setFilter adds it to source.
		final String url = SearchFilter.getDistance() + SearchFilter.getHouseType()
				+ SearchFilter.getSource() + SearchFilter.getHouseLayout();
		return SearchFilter.isRentalEmpty() ? url : url + "?minprice=" + SearchFilter.getRental();
	}
}
