package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;

import cn.renvanex.findhouse.filter.UrlBuilder;
import cn.renvanex.findhouse.state.SearchFilter;

import org.junit.Test;

public class UrlBuilderTest {

	@Test
	public void addressFollowsFiltersAndAreaClearsThem() {
		SearchFilter.setDistance("http://wap.58.com/fz/gulou/");
		SearchFilter.setFilter("houseLayout", "j2/");
		SearchFilter.setFilter("source", "0");
		SearchFilter.setFilter("houseType", "zhengzu/");
		assertEquals("http://wap.58.com/fz/gulou/zhengzu/0/j2/", UrlBuilder.buildUrl());
		SearchFilter.setFilter("rental", "500_1000");
		assertEquals("http://wap.58.com/fz/gulou/zhengzu/0/j2/?minprice=500_1000", UrlBuilder.buildUrl());
		SearchFilter.setDistance("http://wap.58.com/xm/");
		assertEquals("http://wap.58.com/xm/", UrlBuilder.buildUrl());
	}
}
