/*
 * Fetches pages over HTTP and picks link lists or text rows out of them with jsoup CSS selectors.
 * Each public method reports a failed request as null instead of throwing, so callers must tell
 * null (no page) apart from an empty list (a page with no matches). Link entries use the same
 * {"text","value"} map shape as FilterOptions, with value made absolute against the page URL.
 * parseLinks also writes the next-page address into SearchFilter's order-by slot.
 */
package cn.renvanex.findhouse.scrape;

import cn.renvanex.findhouse.state.SearchFilter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 抓取58.com的wap站点的页面，页面为UTF-8；取不到页面时返回null
 *
 */
public final class HouseScraper {

	/**
	 * 提交搜索关键字，返回跳转后的地址：找到城市时为城市页面，否则为url本身
	 */
	public static String searchKeyword(final String url, final String keyword) {
		try {
			final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			final OutputStream out = conn.getOutputStream();
			out.write(("key=" + URLEncoder.encode(keyword, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Reading the response follows any redirect, and getURL then reports the final
			// address; the body itself is thrown away.
			conn.getInputStream().close();
			return conn.getURL().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 页面中的区域链接{"text", "value"}，去掉文字等于exclude的一项
	 */
	public static List parseOptions(final String url, final String exclude) {
		final Document doc = fetch(url);
		if (doc == null) {
			return null;
		}
		final List options = new ArrayList();
		for (Element link : doc.select("div.area a")) {
			if (!link.text().equals(exclude)) {
				options.add(item(link));
			}
		}
		return options;
	}

	/**
	 * 页面中的房源链接{"text", "value"}，并把下一页地址记到SearchFilter.setOrderBy，没有下一页时为""
	 */
	public static List parseLinks(final String url) {
		final Document doc = fetch(url);
		if (doc == null) {
			return null;
		}
		final List houses = new ArrayList();
		for (Element link : doc.select("ul.list a")) {
			houses.add(item(link));
		}
		final Elements next = doc.select("a.next");
		// Only the first a.next link counts, and an empty string, not null, marks that there is no
		// further page.
		SearchFilter.setOrderBy(next.isEmpty() ? "" : next.first().absUrl("href"));
		return houses;
	}

	/**
	 * 房源详情页的各行文字
	 */
	public static List parseListings(final String url) {
		final Document doc = fetch(url);
		if (doc == null) {
			return null;
		}
		final List rows = new ArrayList();
		for (Element row : doc.select("div.detail p")) {
			rows.add(row.text());
		}
		return rows;
	}

	private static Map item(final Element link) {
		final Map map = new HashMap();
		map.put("text", link.text());
		map.put("value", link.absUrl("href"));
		return map;
	}

	private static Document fetch(final String url) {
		try {
			final InputStream in = new URL(url).openStream();
			try {
				// The page URL is passed as the base URI so that absUrl in item can resolve
				// relative hrefs; the stream is closed in finally even when parsing fails.
				return Jsoup.parse(in, "UTF-8", url);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
