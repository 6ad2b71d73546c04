/*
 * Static holder for the latest city option list; CityLoadTask stores only non-empty results here.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 保存搜索城市结果
 *
 */
public final class SearchResultHolder implements Serializable {
	public static List results = null;
	
	public static List getResults() {
		return results;
	}
	
	public static void setResults(final List source) {
		results = source;
	}
	
}
