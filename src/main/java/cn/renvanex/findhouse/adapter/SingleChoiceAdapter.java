/*
 * Single-choice list with two tracked positions. In mode 1 only the row at selectedPosition is
 * checked, and in mode 2 only the row at secondPosition. In any other mode, rows keep the check
 * state of the inflated or recycled view. Items are maps with "text" and "value".
 */
package cn.renvanex.findhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SimpleAdapter;

import cn.renvanex.findhouse.R;

import java.util.List;
import java.util.Map;

/**
 * 单选列表的适配器
 */
public final class SingleChoiceAdapter extends SimpleAdapter {

    // 当前选中的项
    private int selectedPosition;
    private List items;
    // 为1时使用第1个选中项，为2时使用第2个选中项
    private int mode;
    // 第2个选项的当前选中项
    private int secondPosition;

    public SingleChoiceAdapter(Context context, List items, String from[],
	    int to[], int mode, int selectedPosition, int secondPosition) {
	super(context, items,
		android.R.layout.simple_list_item_single_choice, from,
		to);
	this.items = items;
	this.mode = mode;
	this.selectedPosition = selectedPosition;
	this.secondPosition = secondPosition;
    }
    
    /**
     * -1 matches no row, so in mode 2 every row draws unchecked from the next redraw;
     * selectedPosition is left as it was.
     */
    public final void clearSelection() {
	secondPosition = -1;
    }
    
    /**
     * Applies only to rows drawn after this call.
     */
    public final void setSelectedPosition(int position) {
	this.selectedPosition = position;
    }
    
    public final int getSelectedPosition() {
	return selectedPosition;
    }
    
    public final String getText(int position) {
	return (String) ((Map) items.get(position)).get("text");
    }
    
    public final String getValue(int position) {
	return (String) ((Map) items.get(position)).get("value");
    }
    
    public final List getItems() {
	return items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	// The cast holds because the platform single-choice layout's root is a CheckedTextView.
	CheckedTextView view = (CheckedTextView) super.getView(position,
		convertView, parent);
	view.setText((CharSequence) ((Map) items.get(position)).get("text"));
	view.setTextColor(Color.BLACK);
	view.setTextSize(17.0f);
	// Each row's check state is set explicitly because recycled views keep their old state.
	// Example: mode 1 with selectedPosition 2 checks row 2 and unchecks rows 0, 1 and 3.
	if (this.mode == 1 && this.selectedPosition == position) {
	    view.setChecked(true);
	} else if (this.mode == 1 && this.selectedPosition != position) {
	    view.setChecked(false);
	}
	// Mode 2 works the same way with secondPosition, which after clearSelection is -1 and checks
	// no row.
	if (this.mode == 2 && this.secondPosition == position) {
	    view.setChecked(true);
	} else if (this.mode == 2 && this.secondPosition != position) {
	    view.setChecked(false);
	}
	// 设置选中项的复选框图标
	view.setCheckMarkDrawable(R.drawable.ios_button_check);
	return view;
    }
}
