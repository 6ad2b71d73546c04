/*
 * Checks HouseScraper against the local site. parseOptions drops the entry whose text equals the
 * excluded name and returns absolute links, and each method gives null when the site cannot serve
 * the page.
 */
package cn.renvanex.findhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.renvanex.findhouse.scrape.HouseScraper;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HouseScraperTest extends AppTestBase {

	@Test
	public void optionsLeaveOutTheExcludedArea() {
		List areas = HouseScraper.parseOptions("http://wap.58.com/fz/taijiang/", "台江");
		assertEquals(2, areas.size());
		assertEquals("万达广场", ((Map) areas.get(0)).get("text"));
		assertEquals("http://wap.58.com/fz/taijiang/wanda/", ((Map) areas.get(0)).get("value"));
	}

	@Test
	public void pagesThatCannotBeHadGiveNull() {
		assertNull(HouseScraper.parseOptions("http://wap.58.com/xx/", ""));
		assertNull(HouseScraper.parseLinks("http://wap.58.com/fz/nowhere/"));
		assertNull(HouseScraper.parseListings("http://wap.58.com/fz/chuzu/9999x.shtml"));
		// With the server stopped the POST cannot connect, and searchKeyword turns that failure
		// into null.
		site.stop(0);
		assertNull(HouseScraper.searchKeyword("http://wap.58.com/searchcity.do", "福州"));
	}
}
