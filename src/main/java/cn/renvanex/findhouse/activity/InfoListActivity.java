/*
 * Shows the house list and decides in onResume where its rows come from. When the "source" extra
 * is "notification", it records the unread count as pending. It then prepends NotificationStore's
 * unshown items to the current or cached list, or builds an adapter from those items alone.
 * Otherwise it runs HouseListLoadTask on the URL from UrlBuilder. When scrolling stops on the last
 * row, another load task runs with SearchFilter.getOrderBy, reusing the first loader's adapter.
 * Leaving opens SettingActivity and clears HouseCache.
 */
package cn.renvanex.findhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.InfoAdapter;
import cn.renvanex.findhouse.filter.UrlBuilder;
import cn.renvanex.findhouse.navigation.ActivityTransitions;
import cn.renvanex.findhouse.state.HouseCache;
import cn.renvanex.findhouse.state.NotificationStore;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.task.HouseListLoadTask;
import cn.renvanex.findhouse.ui.HeadView;

/**
 * 房源列表界面
 */
public class InfoListActivity extends ActivityBase implements OnClickListener,
	OnScrollListener {

    private HeadView headView;
    private InfoAdapter infoAdapter;
    private Button backButton;
    private ListView listView;

    // 列表的异步加载类
    private HouseListLoadTask houseLoader;

    // 返回设置页面
    private void openSettings() {
	Intent intent = new Intent(this, SettingActivity.class);
	ActivityTransitions.startSlideLeft(this, intent);
	// With the cache cleared, a later notification-started list finds no cached rows to merge
	// into.
	HouseCache.setCache(null);
	finish();
    }

    @Override
    public void onBackPressed() {
	openSettings();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.head_btn_back:
	    openSettings();
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 不显示标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.info_list);
	headView = (HeadView) findViewById(R.id.head_widget);
	backButton = headView.getBackBtn();
	backButton.setOnClickListener(this);
	headView.removeLocalSpinner();
	headView.setAppText(R.string.house_list_title);
	listView = (ListView) findViewById(R.id.info_list);
	// 打印当前的搜索地址
	System.out.println(UrlBuilder.buildUrl());
	listView.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
	String source = getIntent().getStringExtra("source");
	// Rows from a notification are merged locally, and no network load is started on this path.
	if (source != null && source.equals("notification")) {
	    // 记录未读消息的数量
	    NotificationStore.setPendingCount(NotificationStore.getUnreadCount());
	    // 如果缓存不是空的，或者列表的适配器不是空的, 则把新的数据插入原始的列表中
	    if (HouseCache.getCache() != null || listView.getAdapter() != null) {
		// A new screen has no adapter yet: the cached list gets one first.
		if (listView.getAdapter() == null)
		    listView.setAdapter(new InfoAdapter(this, HouseCache.getCache(),
			    new String[] { "text" }, new int[] { R.id.info_name }));
		// prependItems inserts the new items at the top, keeping their order; notifyDataSetChanged
		// then redraws the list.
		infoAdapter = (InfoAdapter) listView.getAdapter();
		infoAdapter.prependItems(NotificationStore
			.collectUnshown());
		infoAdapter.notifyDataSetChanged();
	    } else {
		infoAdapter = new InfoAdapter(this, NotificationStore
			.collectUnshown(), new String[] { "text" },
			new int[] { R.id.info_name });
		listView.setAdapter(infoAdapter);
	    }
	} else {
	    // On this path infoAdapter is null unless an earlier notification resume set it, and the
	    // task also receives the list view.
	    houseLoader = new HouseListLoadTask(this, infoAdapter, listView);
	    houseLoader.execute(new String[] { UrlBuilder.buildUrl() });
	}
	super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
	    // 判断是否滚动到底部
	    boolean scrollEnd = false;
	    // Example: with 20 rows, a last visible position of 19 equals count minus 1, so the list
	    // is at its end.
	    if (view.getLastVisiblePosition() == view.getCount() - 1) {
		scrollEnd = true;
	    }

	    // The next load needs a non-empty getOrderBy value and a loader that already has an
	    // adapter, so nothing loads before the first list load has produced one.
	    if (scrollEnd && SearchFilter.getOrderBy() != null
		    && !SearchFilter.getOrderBy().equals("")
		    && houseLoader != null
		    && houseLoader.getAdapter() != null) {
		new HouseListLoadTask(this, houseLoader.getAdapter(), listView)
			.execute(new String[] { SearchFilter.getOrderBy() });
	    }
	}
    }
}
