/*
 * AsyncTask that resolves a city name to an address through HouseScraper.searchKeyword, then
 * chains into CityLoadTask with the same progress dialog. A null or empty result, or one equal to
 * the fixed search-page address, counts as failure. On failure it shows a toast whose text depends
 * on whether the context is WelcomeActivity.
 */
package cn.renvanex.findhouse.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.activity.WelcomeActivity;
import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.SearchFilter;

/**
 * 
 * 搜索城市异步任务类
 *
 */
public final class CitySearchTask extends AsyncTask {

	private Context context = null;
	private ProgressDialog dialog = null;
	
	public CitySearchTask(final Context context) {
		this.context = context;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		// execute must be given a String array holding the url and then the city name.
		final String url = ((String [])params)[0];
		final String cityName = ((String [])params)[1];
		return HouseScraper.searchKeyword(url, cityName);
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
		
		if(result == null || result.equals("http://wap.58.com/searchcity.do") || ((String)result).equals("")) {
			if(context.getClass().getName().equals(WelcomeActivity.class.getName())) {
				Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();	
			} else {
				Toast.makeText(context, R.string.city_error, Toast.LENGTH_SHORT).show(); 
			}
		} else {
			SearchFilter.setArea((String)result);
			// The dialog passed on has already been dismissed; CityLoadTask resets its message and
			// shows it again, with an empty exclude value.
			new CityLoadTask(context, dialog).execute(new String[]{(String)result, ""});
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.search_city));
		
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPreExecute();
	}

}
