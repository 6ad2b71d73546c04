/*
 * Two-level picker shown inside an AlertDialog: the first list shows the passed data, and the
 * second shows entries under the chosen first-level row. Clicking a first-level row other than row
 * 0 starts a ListLoadTask that receives that row's value and text plus the second ListView, while
 * row 0 makes the second list hold only data's first entry. Clicking a second-level row writes its
 * text to the given TextView, stores its value in SearchFilter under flag, turns notifications off
 * and dismisses the dialog. PagingState keeps both chosen indexes and the second-level items
 * between openings.
 */
package cn.renvanex.findhouse.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.SingleChoiceAdapter;
import cn.renvanex.findhouse.state.PagingState;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.task.ListLoadTask;
import cn.renvanex.findhouse.filter.NotificationSetting;
import cn.renvanex.findhouse.service.NotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IosLinkListView extends RelativeLayout implements
		AdapterView.OnItemClickListener {

	private AlertDialog dialog;
	private Context context;
	private List data; // 第一次初始化ListView传入的数据data
	private TextView text; // 从第一次Listview中点击后，取得该Item的信息显示在页面的文本框中
	private String flag;
	private ListView firstList;
	private ListView secondList;
	private List list = new ArrayList();
	private SingleChoiceAdapter firstAdapter;
	private SingleChoiceAdapter secondAdapter;
	private CheckBox checkBox;

	public IosLinkListView(Context context, AlertDialog dialog, List datas,
			TextView text, String flag, CheckBox checkBox) {
		super(context);
		this.context = context;
		this.data = datas;
		this.text = text;
		this.dialog = dialog;
		this.flag = flag;
		this.checkBox = checkBox;
		LayoutInflater inflater = LayoutInflater.from(context);
		View relativelayout = inflater.inflate(
				R.layout.link_list_view, null);
		firstList = (ListView) relativelayout.findViewById(R.id.first_list);
		secondList = (ListView) relativelayout.findViewById(R.id.second_list);

		firstAdapter = new SingleChoiceAdapter(context, datas, new String[] { "text" },
				new int[] { android.R.id.text1 },
				1,
				PagingState.getCurrentIndex(), PagingState.getSelectedIndex());
		firstList.setAdapter(firstAdapter);
		// With no saved second-level items the second list starts with just the first data entry,
		// so datas must not be empty.
		if (PagingState.getFullList() == null) {
			list.add(datas.get(0));
		} else {
			list = PagingState.getFullList();
		}

		secondAdapter = new SingleChoiceAdapter(context, list,
				new String[] { "text" }, new int[] { android.R.id.text1 },
				2, PagingState
						.getCurrentIndex(), PagingState.getSelectedIndex());
		secondList.setAdapter(secondAdapter);

		firstList.setOnItemClickListener(this);
		secondList.setOnItemClickListener(this);

		// Index 0 and -1 are the defaults meaning no earlier pick; otherwise each list scrolls to
		// its saved row.
		if (!(PagingState.getCurrentIndex() == 0)) {
			firstList.setSelection(PagingState.getCurrentIndex());
		}
		if (!(PagingState.getSelectedIndex() == -1)) {
			secondList.setSelection(PagingState.getSelectedIndex());
		}
		this.addView(relativelayout);
	}

	/**
	 * true starts NotificationService and false stops it; this class only passes false.
	 */
	private void CtrlNotificationService(boolean flag) {
		Intent intent = new Intent(context, NotificationService.class);
		if (flag) {
			context.startService(intent);
			System.out.println("start");
		} else {
			System.out.println("stop");
			context.stopService(intent);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		switch (adapterview.getId()) {
		case R.id.first_list:
			firstAdapter.setSelectedPosition(position);
			// Reads the adapter installed on secondList at click time and clears its selection
			// before the first list highlights the new row.
			secondAdapter = (SingleChoiceAdapter) secondList.getAdapter();
			secondAdapter.clearSelection();
			secondAdapter.notifyDataSetChanged();
			firstAdapter.notifyDataSetChanged();
			if (position == 0) {
				list.clear();
				list.add(data.get(0));
				secondAdapter = new SingleChoiceAdapter(context, list,
						new String[] { "text" },
						new int[] { android.R.id.text1 },
						2, PagingState
								.getCurrentIndex(), -1);
				secondList.setAdapter(secondAdapter);
			} else {
				new ListLoadTask(context,
						new ProgressDialog(context), secondList)
						.execute(new String[] {
								((Map<String, String>) data
										.get(position)).get("value"),
								((Map<String, String>) data
										.get(position)).get("text") });
			}
			break;
		case R.id.second_list:
			secondAdapter = (SingleChoiceAdapter) secondList.getAdapter();
			// Saves the shown second-level items, the clicked row and the current first-level row
			// so the next dialog can restore both lists.
			PagingState.setFullListWithIndex(secondAdapter.getItems(), position);
			PagingState.setCurrentIndex(firstAdapter.getSelectedPosition());
			text.setText(secondAdapter.getText(position));
			SearchFilter.setFilter(flag, secondAdapter.getValue(position));
			// Dismiss errors are printed and swallowed so the notification steps below still run.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A changed filter switches notifications off: the stored setting, the running service
			// and the checkbox are all cleared together.
			NotificationSetting.setNotificationEnabled(context, false);
			this.CtrlNotificationService(false);
			checkBox.setChecked(false);
			secondAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
