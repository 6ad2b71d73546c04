/*
 * Click listener that the Context-only HeadView constructor attaches to both head buttons; it
 * branches on the clicked view's id.
 */
package cn.renvanex.findhouse.ui;

import android.view.View;

import cn.renvanex.findhouse.R;

class BtnOnClickListener implements View.OnClickListener {
	final HeadView headView;

	BtnOnClickListener(HeadView headview) {
		headView = headview;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_btn_back:
			break;
		case R.id.head_local_btn:
			break;
		default:
			break;
		}
	}
}
