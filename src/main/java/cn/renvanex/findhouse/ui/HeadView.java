/*
 * Custom header bar: each constructor inflates the head_view layout, adds it as the only child
 * stretched to full width, and caches the title text view and two buttons. The Context-only
 * constructor also attaches a BtnOnClickListener to both buttons, while the XML-attribute
 * constructor sets a background drawable and attaches none. Callers change the title, hide either
 * button, or fetch the buttons to attach their own listeners, and sendBroadcast announces city_id
 * to broadcast receivers.
 */
package cn.renvanex.findhouse.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvanex.findhouse.R;

public class HeadView extends LinearLayout {
	private TextView appView;
	private Button btnBack;
	private Button localBtn;
	private Context context;
	private int city_id;

	public HeadView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout root's own layout parameters, so width and
		// height are set explicitly before adding it.
		View headview = inflater.inflate(
				R.layout.head_view, null);
		headview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(headview);
		appView = (TextView) headview.findViewById(R.id.head_app_txt);
		localBtn = (Button) headview.findViewById(R.id.head_local_btn);
		btnBack = (Button) headview.findViewById(R.id.head_btn_back);
		localBtn.setOnClickListener(new BtnOnClickListener(this));
		btnBack.setOnClickListener(new BtnOnClickListener(this));
	}

	public HeadView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View headview = inflater.inflate(
				R.layout.head_view, null);
		headview.setBackgroundResource(R.drawable.search_bg_backup);
		headview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(headview);
		appView = (TextView) headview.findViewById(R.id.head_app_txt);
		localBtn = (Button) headview.findViewById(R.id.head_local_btn);
		btnBack = (Button) headview.findViewById(R.id.head_btn_back);
	}

	public String getAppText() {
		return appView.getText().toString();
	}

	public Button getBackBtn() {
		return btnBack;
	}

	public Button getLocalBtn() {
		return localBtn;
	}

	public void removeBtnBack() {
		// INVISIBLE hides the button but still reserves its space in the layout.
		btnBack.setVisibility(Button.INVISIBLE);
	}

	public void removeLocalSpinner() {
		localBtn.setVisibility(Button.INVISIBLE);
	}

	/**
	 * Sends the action city.change with an int extra named cityId holding city_id.
	 */
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("city.change");
		intent.putExtra("cityId", city_id);
		context.sendBroadcast(intent);
	}

	public void setAppText(int resId) {
		appView.setText(resId);
	}

	public void setAppText(CharSequence charsequence) {
		appView.setText(charsequence);
	}
}
