/*
 * Static paging state for a list screen. setCurrentIndex and setItems both save the old current
 * index into previousIndex before changing it, and setItems also resets the index to 0.
 * setFullListWithIndex stores a list with a selected position, where -1 means no selection.
 */
package cn.renvanex.findhouse.state;

import java.io.Serializable;
import java.util.List;

/**
 * ListView分页
 * fullList：结果列表
 * currentIndex：当前页码
 * selectedIndex：选中item下标
 *
 */
public final class PagingState implements Serializable {
	private static int currentIndex = 0;
	private static int previousIndex = 0;
	private static List items = null;
	private static List fullList = null;
	private static int selectedIndex = -1;
	
	public static List getFullList() {
		return fullList;
	}

	public static void setCurrentIndex(final int index) {
		previousIndex = currentIndex;
		currentIndex = index;
	}

	public static void setItems(final List source) {
		previousIndex = currentIndex;
		items = source;
		currentIndex = 0;
	}
	
	public static void setFullListWithIndex(final List source, final int index) {
		fullList = source;
		selectedIndex = index;
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}
	
	public static int getSelectedIndex() {
		return selectedIndex;
	}
	
}
