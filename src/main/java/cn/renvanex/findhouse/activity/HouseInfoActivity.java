/*
 * Shows the details of one listing. It adds a bottom-aligned ad bar, gathers twelve detail text
 * views and their twelve row layouts into two lists in matching order, and passes them with the
 * hidden call button to DetailLoadTask along with the "url" extra. Clicking the call button dials
 * the number held by PhoneHolder. The header back button and the back key both start a new
 * InfoListActivity with a slide transition and finish this screen.
 */
package cn.renvanex.findhouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.navigation.ActivityTransitions;
import cn.renvanex.findhouse.state.PhoneHolder;
import cn.renvanex.findhouse.task.DetailLoadTask;
import cn.renvanex.findhouse.ui.HeadView;

import com.admogo.AdMogoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击列表item后的“接续页”
 */
public class HouseInfoActivity extends ActivityBase implements OnClickListener {

    // 详情的各项文本
    private TextView oneText, twoText, threeText, fourText, fiveText, sixText,
	    sevenText, eightText, nineText, tenText, elevenText, twelveText;
    // 各项所在的布局块
    private View oneLayout, twoLayout, threeLayout, fourLayout, fiveLayout,
	    sixLayout, sevenLayout, eightLayout, nineLayout, tenLayout,
	    elevenLayout, twelveLayout;
    private Button localButton, backButton;
    /**
     * Parallel lists: the text at index i sits inside the layout at index i, so the add order in
     * onCreate must stay the same for both.
     */
    private List textViews, layouts;
    private HeadView headView;

    // 返回房源列表
    private void backToInfoList() {
	// Opens a fresh list screen instead of relying on one already in the back stack, then closes
	// this one.
	Intent intent = new Intent(this, InfoListActivity.class);
	ActivityTransitions.startSlideLeft(this, intent);
	finish();
    }

    @Override
    public void onBackPressed() {
	backToInfoList();
	super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.head_btn_back:
	    backToInfoList();
	    break;
	case R.id.head_local_btn:
	    // ACTION_CALL places the call straight away without a dialer prompt, which requires the
	    // CALL_PHONE permission.
	    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
		    + PhoneHolder.getPhone()));
	    startActivityForResult(intent, 0);
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 不显示标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.house_info);

	// 添加浮动广告
	AdMogoLayout adMogoLayout = new AdMogoLayout(this,
		"YOUR_ADMOGO_APP_ID");
	// With full width, content height and bottom gravity, addContentView lays the ad bar over the
	// bottom edge of the layout set above.
	adMogoLayout.setId(0);
	LayoutParams adParams = new LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT,
		FrameLayout.LayoutParams.WRAP_CONTENT);
	adParams.bottomMargin = 0;
	adParams.gravity = Gravity.BOTTOM;
	addContentView(adMogoLayout, adParams);

	oneText = (TextView) findViewById(R.id.one);
	twoText = (TextView) findViewById(R.id.two);
	threeText = (TextView) findViewById(R.id.three);
	fourText = (TextView) findViewById(R.id.four);
	fiveText = (TextView) findViewById(R.id.five);
	sixText = (TextView) findViewById(R.id.six);
	sevenText = (TextView) findViewById(R.id.seven);
	eightText = (TextView) findViewById(R.id.eight);
	nineText = (TextView) findViewById(R.id.nine);
	tenText = (TextView) findViewById(R.id.ten);
	elevenText = (TextView) findViewById(R.id.eleven);
	twelveText = (TextView) findViewById(R.id.twelve);

	oneLayout = findViewById(R.id.one_layout);
	twoLayout = findViewById(R.id.two_layout);
	threeLayout = findViewById(R.id.three_layout);
	fourLayout = findViewById(R.id.four_layout);
	fiveLayout = findViewById(R.id.five_layout);
	sixLayout = findViewById(R.id.six_layout);
	sevenLayout = findViewById(R.id.seven_layout);
	eightLayout = findViewById(R.id.eight_layout);
	nineLayout = findViewById(R.id.nine_layout);
	tenLayout = findViewById(R.id.ten_layout);
	elevenLayout = findViewById(R.id.eleven_layout);
	twelveLayout = findViewById(R.id.twelve_layout);

	headView = (HeadView) findViewById(R.id.head_widget);
	headView.setAppText(R.string.house_info_title);
	backButton = headView.getBackBtn();
	localButton = headView.getLocalBtn();
	// 隐藏拨打电话按钮
	localButton.setVisibility(View.GONE);

	// The listener is attached while the button is hidden, so clicks work as soon as it is made
	// visible.
	localButton.setOnClickListener(this);
	backButton.setOnClickListener(this);

	// The "url" extra is put there by InfoItemClickListener from the clicked row's "value".
	String url = getIntent().getStringExtra("url");

	textViews = new ArrayList();
	layouts = new ArrayList();

	textViews.add(oneText);
	textViews.add(twoText);
	textViews.add(threeText);
	textViews.add(fourText);
	textViews.add(fiveText);
	textViews.add(sixText);
	textViews.add(sevenText);
	textViews.add(eightText);
	textViews.add(nineText);
	textViews.add(tenText);
	textViews.add(elevenText);
	textViews.add(twelveText);

	layouts.add(oneLayout);
	layouts.add(twoLayout);
	layouts.add(threeLayout);
	layouts.add(fourLayout);
	layouts.add(fiveLayout);
	layouts.add(sixLayout);
	layouts.add(sevenLayout);
	layouts.add(eightLayout);
	layouts.add(nineLayout);
	layouts.add(tenLayout);
	layouts.add(elevenLayout);
	layouts.add(twelveLayout);

	// With a missing or empty url nothing loads, and the fields keep whatever the layout shows.
	if (url != null && !url.equals(""))
	    new DetailLoadTask(this, textViews, layouts, localButton)
		.execute(new String[] { url });
    }
}
