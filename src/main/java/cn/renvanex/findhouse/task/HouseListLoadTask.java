/*
 * AsyncTask that refreshes the main house list and feeds the notification store. In the background
 * it fetches links, marks each fetched map old and shown, and stores the resulting list in
 * HouseCache. It passes that list to NotificationStore, merging when the store is empty and
 * prepending otherwise, and returns 1 on success or 2 when nothing was fetched. On the UI thread
 * it builds an InfoAdapter over the cache on the first load, or gives the existing adapter the new
 * items, or shows an error toast.
 */
package cn.renvanex.findhouse.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.InfoAdapter;
import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.HouseCache;
import cn.renvanex.findhouse.state.NotificationStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 该类负责刷新房源列表以及状态栏通知
 *
 */
public final class HouseListLoadTask extends AsyncTask {

	private ProgressDialog dialog = null;
	private InfoAdapter adapter = null;
	private ListView listView = null;
	private Context context = null;
	private List results = null;

	
	public HouseListLoadTask(final Context context, final InfoAdapter adapter, final ListView listView) {
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
	}
	
	public final InfoAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		String[] param = (String[]) params;
		
		final String url = param[0];
		
		//最新房源信息list
		results = HouseCache.getCache();
		
		//原始本地缓存为空
		if(results == null) {
			results = HouseScraper.parseLinks(url);
			if (results != null && results.size() > 0) {
				Map house = null;
				for (int i = 0; i < results.size(); i++) {
					house = (Map) results.get(i);
					// Marking them old and shown keeps fetched entries out of NotificationStore's
					// unshown count.
					house.put("isNew", "old_info");
					house.put("isShow", "showed");
				}
				HouseCache.setCache(results);
				if(NotificationStore.getNotifications()==null) {
					NotificationStore.mergeNotifications(results);
				} else {
					// HouseCache now holds this same list, so in prependNotifications each entry
					// matches itself there and is re-marked old and shown rather than added.
					NotificationStore.prependNotifications(results);
				}
				return Integer.valueOf(1);	//成功
			}
		} 
		//已有缓存数据
		else {
			// The shown adapter reads the cache list, so the fetched entries go to the front of a
			// copy, in fetch order (A and B become items 0 and 1); onPostExecute hands it on.
			List list = HouseScraper.parseLinks(url);
			if (list != null && list.size() > 0) {
				results = new ArrayList(results);
				int index = 0;
				Map house = null;
				for (int i = 0; i < list.size(); i++) {
					house = (Map) list.get(i);
					house.put("isNew", "old_info");
					house.put("isShow", "showed");
					results.add(index,house);
					index++;
				}
				HouseCache.setCache(results);
				if(NotificationStore.getNotifications()==null) {
					NotificationStore.mergeNotifications(results);
				} else {
					NotificationStore.prependNotifications(results);
				}
				return Integer.valueOf(1);
			}
		}
		return Integer.valueOf(2);//失败
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// dialog is created in onPreExecute, which runs before this method, so it is set here.
		if(dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (((Integer) result).intValue() == 1) {
			// The first success builds the adapter over the cached list; later runs hand the
			// existing adapter the refreshed list.
			if (adapter == null) {
				final String[] from = new String[] { "text" };
				final int[] to = new int[] { R.id.info_name };
				adapter = new InfoAdapter(context, HouseCache.getCacheOrEmpty(), from, to);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(results);
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.load_data));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPreExecute();
	}

}
