/*
 * AsyncTask that fetches a city's option list in the background and then either updates the open
 * SettingActivity or opens it. doInBackground takes a url and an excluded value, stores a
 * non-empty result in SearchResultHolder and returns 1, or returns 2. onPostExecute dismisses the
 * progress dialog, then shows an error toast for 2, or applies the first option and the whole list
 * to SearchFilter and PagingState.
 */
package cn.renvanex.findhouse.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.activity.SettingActivity;
import cn.renvanex.findhouse.navigation.ActivityTransitions;
import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.PagingState;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.state.SearchResultHolder;

import java.util.List;
import java.util.Map;

/**
 * 更改城市异步任务类
 * 
 */
public final class CityLoadTask extends AsyncTask {

	private ProgressDialog dialog = null;
	private Context context = null;
	private List results = null;
	
	public CityLoadTask(final Context context, final ProgressDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		final String [] strs = (String[])params;
		// Fewer than two strings is reported with the same code 2 as an empty result.
		if(strs == null || strs.length <2) {
			return Integer.valueOf(2);
		}
		final String url = strs[0];
		final String excludeValue = strs[1];
		results = HouseScraper.parseOptions(url, excludeValue);
		
		if(results == null || results.size() == 0) {
			return Integer.valueOf(2);
		} else {
			SearchResultHolder.setResults(results);
		}

		return Integer.valueOf(1);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		//应小心空结果！！！
		if(dialog != null) {
			// The dialog may be the one shared by CitySearchTask, so it is dismissed only while
			// showing, and a failing dismiss is caught so the result is still handled.
			if(dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();					
				}
			}
		}
		if(((Integer)result).intValue() == 2) {
			Toast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT).show(); 
		} else if(context.getClass().getName().equals(SettingActivity.class.getName())) {
			//更改城市列表
			((SettingActivity) context).setDistanceText((String)((Map) (results.get(0))).get("text"));
			// The first option becomes both the shown distance text and the stored distance, which
			// also clears the other filters.
			SearchFilter.setDistance((String)((Map) (results.get(0))).get("value"));
			PagingState.setFullListWithIndex(results, -1);
		} else {
			// From any other screen, results become the paging items, the last city's saved
			// sub-areas and selection are cleared, SettingActivity opens with a right slide, and
			// this screen finishes; context must be an Activity.
			PagingState.setItems(results);
			PagingState.setFullListWithIndex(null, -1);
			Intent intent = new Intent(context, SettingActivity.class);
			ActivityTransitions.startSlideRight((Activity)context, intent);
			((Activity) context).finish();
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		if(dialog!=null) {
			// The message is reset even on a reused dialog, so it reads as city loading rather
			// than the earlier search.
			dialog.setMessage(context.getString(R.string.load_city));
			if(!dialog.isShowing()) {
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		super.onPreExecute();
	}

}
