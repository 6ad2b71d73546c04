/*
 * A house row click sets the row's "isNew" to "old_info", so InfoAdapter hides its new flag, and
 * redraws the list. It then opens HouseInfoActivity with the row's "value" as the "url" extra. The
 * context is cast to Activity, so the adapter must be built with an Activity.
 */
package cn.renvanex.findhouse.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.renvanex.findhouse.activity.HouseInfoActivity;
import cn.renvanex.findhouse.navigation.ActivityTransitions;

import java.util.Map;

/**
 * 房源列表项点击事件
 */
public final class InfoItemClickListener implements OnClickListener {

    final InfoAdapter adapter;
    // 当前点击的条目位置
    private int position;

    public InfoItemClickListener(InfoAdapter adapter, int position) {
	this.adapter = adapter;
	this.position = position;
    }

    @Override
    public final void onClick(View v) {
	// 更改当前点击项的图标为非new图标
	((Map) adapter.items.get(position)).put("isNew", "old_info");
	adapter.notifyDataSetChanged();
	Intent intent = new Intent(adapter.context, HouseInfoActivity.class);
	intent.putExtra("url", (String) (((Map) adapter.items.get(position))
		.get("value")));
	ActivityTransitions.startSlideRight((Activity) adapter.context, intent);
    }
}
