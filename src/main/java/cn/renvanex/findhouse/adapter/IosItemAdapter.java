/*
 * Adapter for option lists shown in dialogs: it binds each map item to the ios_item layout, and
 * getText and getValue return an item's "text" and "value" by position.
 */
package cn.renvanex.findhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.renvanex.findhouse.R;

import java.util.List;
import java.util.Map;

/**
 * 用于IosListView的适配器
 */
public final class IosItemAdapter extends SimpleAdapter {

    private List items;

    public IosItemAdapter(Context context, List items, String from[],
	    int to[]) {
	super(context, items, R.layout.ios_item, from, to);
	this.items = items;
    }
    
    public final String getValue(int position) {
	return (String) ((Map) items.get(position)).get("value");
    }
    
    public final String getText(int position) {
	return (String) ((Map) items.get(position)).get("text");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	return super.getView(position, convertView, parent);
    }
}
