package cn.renvanex.findhouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import cn.renvanex.findhouse.R;

import java.util.List;
import java.util.Map;

/**
 * 列表的适配器
 */
public final class InfoAdapter extends SimpleAdapter {

    List items;
    // Activity上下文
    Context context;

    public InfoAdapter(Context context, List items, String from[], int to[]) {
	super(context, items, R.layout.info_item, from, to);
	this.items = items;
	this.context = context;
    }
    
    /**
     * SimpleAdapter keeps the list given to the constructor, so rows, clicks and flags all read that
     * list: a different list is copied into it. Callers must call notifyDataSetChanged afterwards.
     */
    public final void setItems(List items) {
	if (items != this.items) {
	    this.items.clear();
	    this.items.addAll(items);
	}
    }

    /**
     * 往适配器中插入数据，新数据添加在表头
     * @param needInsert 需要插入的数据对象
     */
    public final void prependItems(List needInsert) {
	// Each item goes in at its own index, so the batch keeps its order ahead of old rows: [a,b]
	// onto [x] gives [a,b,x]. Callers must call notifyDataSetChanged afterwards.
	for (int i = 0; i < needInsert.size(); i++) {
	    items.add(i, needInsert.get(i));
	}
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	View view = super.getView(position, convertView, parent);
	Button flag = (Button) view.findViewById(R.id.new_flag);
	// 只有isNew不等于空并且值等于new_info才显示为new的图标
	if (((Map) items.get(position)).get("isNew") != null
		&& ((String) ((Map) items.get(position)).get("isNew"))
			.equals("new_info")) {
	    flag.setVisibility(View.VISIBLE);
	} else {
	    flag.setVisibility(View.GONE);
	}
	// The listener captures the position at bind time.
	view.setOnClickListener(new InfoItemClickListener(this, position));
	return view;
    }
}
