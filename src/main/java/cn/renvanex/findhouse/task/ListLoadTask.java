/*
 * AsyncTask that fetches an option list with HouseScraper.parseOptions and shows it in a ListView
 * through a SingleChoiceAdapter. The adapter is built in the background with the current
 * PagingState index as its checked position, then attached on the UI thread. A null result instead
 * shows an error toast. The caller supplies the progress dialog, which is shown before the fetch
 * and dismissed after it.
 */
package cn.renvanex.findhouse.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.SingleChoiceAdapter;
import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.PagingState;

import java.util.List;

/**
 * 加载ListView异步任务类
 *
 */
public final class ListLoadTask extends AsyncTask {

	private Context context = null;
	private ProgressDialog dialog = null;
	private ListView listView = null;
	private List results = null;
	private SingleChoiceAdapter adapter = null;
	
	public ListLoadTask(final Context context, final ProgressDialog dialog, final ListView listView) {
		this.context = context;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		final String url = ((String [])params)[0];
		final String excludeValue = ((String [])params)[1];
		results = HouseScraper.parseOptions(url, excludeValue);
		
		// Only null counts as failure, so an empty list still yields an adapter and an empty
		// ListView.
		if(results == null) {
			return Integer.valueOf(2);
		}
		final String[] from = new String[] {"text"};
		final int[] to = new int[] { android.R.id.text1};
		
		adapter = new SingleChoiceAdapter(context, results, from, to, 2, PagingState.getCurrentIndex(), -1);
		return Integer.valueOf(1);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if(dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(((Integer)result).intValue() == 2) {
			Toast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT).show(); 
		} else {
			listView.setAdapter(adapter);
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// dialog must be non-null; one already on screen is left showing instead of being shown
		// again.
		if(!dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onPreExecute();
	}

}
