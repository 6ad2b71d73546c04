/*
 * Adapter for the hot-city list: each row gets a single-line background and a click listener that
 * carries that row's "value".
 */
package cn.renvanex.findhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.renvanex.findhouse.R;

import java.util.List;
import java.util.Map;

public final class CityAdapter extends SimpleAdapter {

    private List items;
    Context context;

    public CityAdapter(Context context, List data, String from[], int to[]) {
	super(context, data, R.layout.city_item, from, to);
	this.items = data;
	this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	View view = super.getView(position, convertView, parent);
	view.setBackgroundResource(R.drawable.single_line);
	// A new listener is built on each call because a recycled convertView may now show a different
	// city.
	view.setOnClickListener(new CityItemClickListener(this, (String) ((Map) items
		.get(position)).get("value")));
	return view;
    }

}
