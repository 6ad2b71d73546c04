/*
 * A city row click stores the row's value as the SearchFilter area, then runs CityLoadTask with
 * that value and an empty second parameter, showing a new progress dialog.
 */
package cn.renvanex.findhouse.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.task.CityLoadTask;

final class CityItemClickListener implements OnClickListener {

    final CityAdapter adapter;
    // 城市项对应的值
    private String value;

    public CityItemClickListener(CityAdapter adapter, String value) {
	this.adapter = adapter;
	this.value = value;
    }

    @Override
    public final void onClick(View v) {
	SearchFilter.setArea(value);
	new CityLoadTask(adapter.context, new ProgressDialog(
		adapter.context)).execute(new String[] { value, "" });
    }

}
