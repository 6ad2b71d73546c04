/*
 * AsyncTask that loads a house's detail strings through HouseScraper.parseListings and writes them
 * into a caller-supplied list of TextViews. The first result fills view 0, the last fills view 11,
 * and the results between them fill views 1 upward. A line with a phone field also stores the
 * number in PhoneHolder and reveals the call button. Afterwards, each row in the parallel list of
 * row views is hidden where its text is still empty.
 */
package cn.renvanex.findhouse.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.scrape.HouseScraper;
import cn.renvanex.findhouse.state.PhoneHolder;

import java.util.List;

/**
 * 加载房屋详细信息异步任务类
 *
 */
public final class DetailLoadTask extends AsyncTask {

	private ProgressDialog dialog = null;
	private Context context = null;
	private List results = null;
	private List views = null;
	private List rowViews = null;
	private Button callButton;
	
	public DetailLoadTask(final Context context, final List views, final List rowViews, final Button callButton) {
		this.context = context;
		this.views = views;
		this.rowViews = rowViews;
		this.callButton = callButton;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		final String url = ((String[])params)[0];
		results = HouseScraper.parseListings(url);
		if(results==null || results.size() == 0) {
			return Integer.valueOf(2);
		} else {
			return Integer.valueOf(1);
		}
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
		
		// On failure the views keep their earlier text and every row stays visible.
		if(((Integer)result).intValue() != 1) {
			//出错了
		} else {
			((TextView)views.get(0)).setText((CharSequence)results.get(0));
			((TextView)views.get(11)).setText((CharSequence)results.get(results.size()-1));
			for(int i=1; i<results.size()-1; i++) {
				((TextView) views.get(i)).setText((CharSequence)results.get(i));
				// The text after the 电话: label, up to the first "(", is the number, so "电话:123(a)"
				// yields "123"; without a "(" nothing is stored.
				final String [] values = ((String)results.get(i)).split("电话:");
				if(values.length >=2) {
					final String [] values2 = values[1].split("[(]");
					if(values2.length>=2) {
						PhoneHolder.setPhone(values2[0]);
						callButton.setText(R.string.call);
						callButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// views and rowViews must be index-aligned, with rowViews at least as long as views.
			for(int i=0; i<views.size(); i++) {
				if( ((TextView)views.get(i)).getText() == null || ((TextView)views.get(i)).getText().equals("")) {
					((View)rowViews.get(i)).setVisibility(View.GONE);
				}
			}
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getText(R.string.load_data));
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
