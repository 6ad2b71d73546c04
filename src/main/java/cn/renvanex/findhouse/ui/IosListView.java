/*
 * Single-level picker shown inside an AlertDialog, wrapping the given IosItemAdapter in a ListView
 * on a list background. A row click copies the row's text to the page's TextView, stores its value
 * in SearchFilter under flag, disables notifications in the stored setting, stops
 * NotificationService, unchecks the checkbox and closes the dialog.
 */
package cn.renvanex.findhouse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.IosItemAdapter;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.filter.NotificationSetting;
import cn.renvanex.findhouse.service.NotificationService;

public class IosListView extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * Only read and written through getPosition and setPosition; onItemClick's position parameter
	 * shadows it.
	 */
	private int position;
	private AlertDialog dialog;
	private Context context;
	private TextView showView;
	private String flag;
	private ListView listView;
	private IosItemAdapter adapter;
	private LayoutInflater inflater;
	private CheckBox checkBox;

	public IosListView(Context context, IosItemAdapter adapter,
			AlertDialog dialog, TextView textview, String flag, CheckBox checkBox) {
		super(context);
		this.adapter = adapter;
		this.showView = textview;
		this.dialog = dialog;
		this.flag = flag;
		this.context = context;
		this.checkBox = checkBox;

		this.inflater = LayoutInflater.from(context);
		View linearlayout = this.inflater.inflate(
				R.layout.list_view, null);
		listView = (ListView) linearlayout.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		linearlayout.setBackgroundResource(R.drawable.list);
		this.addView(linearlayout);
	}

	/**
	 * true starts NotificationService and false stops it; only false is passed here.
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

	/**
	 * Refreshes the list after the caller changes the adapter's data.
	 */
	public void NotifyDataChange() {
		adapter.notifyDataSetChanged();
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		showView.setText(adapter.getText(position)); // 在主页面设置对应查询项的中文
		SearchFilter.setFilter(flag, adapter.getValue(position));
		// The filter just changed, so notifications are turned off in the setting, the service and
		// the checkbox together.
		NotificationSetting.setNotificationEnabled(context, false);
		this.CtrlNotificationService(false);
		checkBox.setChecked(false);
		dialog.dismiss();
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
