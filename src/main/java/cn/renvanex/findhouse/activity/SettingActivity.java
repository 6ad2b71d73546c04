/*
 * Lets the user set the search filters (distance, price, layout, type and source) and turn
 * new-listing reminders on or off. onCreate reads the distance options from SearchResultHolder and
 * the rest from FilterOptions, shows the first option of each and stores the first distance value,
 * or "", in SearchFilter. It also starts or stops NotificationService to match the saved
 * preference. Each row click opens a new AlertDialog holding an IosListView or IosLinkListView
 * built from that row's options. When there are no distance options, the distance row shows a red
 * error and a click reloads cities with CityLoadTask instead. The header search button opens
 * InfoListActivity, and back opens CitySwitchActivity.
 */
package cn.renvanex.findhouse.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.IosItemAdapter;
import cn.renvanex.findhouse.filter.FilterOptions;
import cn.renvanex.findhouse.filter.NotificationSetting;
import cn.renvanex.findhouse.navigation.ActivityTransitions;
import cn.renvanex.findhouse.service.NotificationService;
import cn.renvanex.findhouse.state.LocationHolder;
import cn.renvanex.findhouse.state.SearchFilter;
import cn.renvanex.findhouse.state.SearchResultHolder;
import cn.renvanex.findhouse.task.CityLoadTask;
import cn.renvanex.findhouse.ui.HeadView;
import cn.renvanex.findhouse.ui.IosLinkListView;
import cn.renvanex.findhouse.ui.IosListView;

import com.admogo.AdMogoLayout;

import java.util.List;
import java.util.Map;

/**
 * 开始筛选房源界面，可以设置距离，价格，户型，来源，是否开启提醒
 */
public class SettingActivity extends ActivityBase implements OnClickListener {

    private View distanceLayout, priceLayout, houseLayoutRow, houseTypeRow,
	    sourceLayout;
    private TextView distanceText, priceText, houseLayoutText, houseTypeText,
	    sourceText;
    private HeadView headView;
    private CheckBox remindCheckBox;
    private Button localButton, backButton;
    /**
     * Each list holds maps whose "text" is shown and whose "value" is used as the filter value;
     * entry 0 is the default shown at start.
     */
    private List distanceOptions, priceOptions, houseLayoutOptions,
	    houseTypeOptions, sourceOptions;

    private void openCitySwitch() {
	Intent intent = new Intent(this, CitySwitchActivity.class);
	ActivityTransitions.startSlideLeft(this, intent);
	finish();
    }

    /**
     * Brings the service in line with the checkbox; starting a service that is already running
     * reuses its instance instead of creating a second one.
     */
    private void toggleNotificationService() {
	Intent serviceIntent = new Intent(this, NotificationService.class);
	if (remindCheckBox.isChecked()) {
	    startService(serviceIntent);
	    System.out.println("start");
	} else {
	    System.out.println("stop");
	    stopService(serviceIntent);
	}
    }
    
    /**
     * Also turns the text black again, undoing the red set in onCreate for the error message.
     */
    public final void setDistanceText(String text) {
	distanceText.setText(text);
	distanceText.setTextColor(Color.BLACK);
    }
    
    @Override
    public void onBackPressed() {
	openCitySwitch();
    }
    
    @Override
    public void onClick(View v) {
	// A new dialog is built on every click; only the option-row cases give it a view and show it.
	AlertDialog dialog = new AlertDialog.Builder(this).create();
	switch (v.getId()) {
	case R.id.head_btn_back:
	    openCitySwitch();
	    break;
	case R.id.head_local_btn:
	    Intent intent = new Intent(this, InfoListActivity.class);
	    // Unlike back, this leaves the settings screen in the back stack.
	    ActivityTransitions.startSlideRight(this, intent);
	    break;
	case R.id.distance_layout:
	    // While the row shows the error text, a click retries the city load with SearchFilter's
	    // area and LocationHolder's city, showing a progress dialog.
	    if ((distanceText.getText() == null)
		    || distanceText.getText().equals(
			    getString(R.string.dis_error))) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.load_city));
		new CityLoadTask(this, progressDialog).execute(new String[] { SearchFilter.getArea(),
			LocationHolder.getCity() });
		break;
	    } else {
		// Rereads SearchResultHolder here, so a city load that finishes after onCreate still shows
		// up in the list.
		dialog.setView(new IosLinkListView(this, dialog,
			SearchResultHolder.getResults(),
			distanceText, "distance", remindCheckBox));

		dialog.show();
	    }
	    break;
	case R.id.price_layout:
	    // Each option dialog gets its adapter, the dialog, the text view showing the choice, a key
	    // naming the filter, and the reminder checkbox.
	    IosItemAdapter priceAdapter = new IosItemAdapter(this,
		    priceOptions, new String[] { "text" },
		    new int[] { R.id.name });
	    dialog.setView(new IosListView(this, priceAdapter, dialog,
		    priceText, "rental", remindCheckBox));
	    dialog.show();
	    break;
	case R.id.houselayout_layout:
	    IosItemAdapter houseLayoutAdapter = new IosItemAdapter(this,
		    houseLayoutOptions, new String[] { "text" },
		    new int[] { R.id.name });
	    dialog.setView(new IosListView(this, houseLayoutAdapter, dialog,
		    houseLayoutText, "houseLayout", remindCheckBox));
	    dialog.show();
	    break;
	case R.id.house_type_layout:
	    IosItemAdapter typeAdapter = new IosItemAdapter(this,
		    houseTypeOptions, new String[] { "text" },
		    new int[] { R.id.name });
	    dialog.setView(new IosListView(this, typeAdapter, dialog,
		    houseTypeText, "houseType", remindCheckBox));
	    dialog.show();
	    break;
	case R.id.source_layout:
	    IosItemAdapter sourceAdapter = new IosItemAdapter(this,
		    sourceOptions, new String[] { "text" },
		    new int[] { R.id.name });
	    dialog.setView(new IosListView(this, sourceAdapter, dialog,
		    sourceText, "source", remindCheckBox));
	    dialog.show();
	    break;
	case R.id.remind_check:
	    // The new checkbox state is saved through NotificationSetting before the service is
	    // started or stopped.
	    boolean checked = remindCheckBox.isChecked();
	    NotificationSetting.setNotificationEnabled(this, checked);
	    toggleNotificationService();
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 不显示标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.setting);

	// 添加广告悬浮条
	AdMogoLayout adMogoLayout = new AdMogoLayout(this,
		"YOUR_ADMOGO_APP_ID");
	adMogoLayout.setId(0);
	LayoutParams adParams = new LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT,
		FrameLayout.LayoutParams.WRAP_CONTENT);
	adParams.bottomMargin = 0;
	adParams.gravity = Gravity.BOTTOM;
	addContentView(adMogoLayout, adParams);
	distanceText = (TextView) findViewById(R.id.distance_name);
	priceText = (TextView) findViewById(R.id.price);
	houseLayoutText = (TextView) findViewById(R.id.houselayout);
	houseTypeText = (TextView) findViewById(R.id.house_type);
	sourceText = (TextView) findViewById(R.id.source_name);

	distanceLayout = findViewById(R.id.distance_layout);
	priceLayout = findViewById(R.id.price_layout);
	houseLayoutRow = findViewById(R.id.houselayout_layout);
	houseTypeRow = findViewById(R.id.house_type_layout);
	sourceLayout = findViewById(R.id.source_layout);

	headView = (HeadView) findViewById(R.id.head_widget);

	// 是否接收新房源提醒
	remindCheckBox = (CheckBox) findViewById(R.id.remind_check);
	// With no saved value the default is true, so on first launch reminders are on and the service
	// is started at the end of onCreate.
	SharedPreferences prefs = getSharedPreferences("setting",
		MODE_PRIVATE);
	// 从配置中读取当前是否接收提醒
	boolean isToRemind = prefs.getBoolean("notification", true);
	remindCheckBox.setChecked(isToRemind);
	remindCheckBox.setOnClickListener(this);

	backButton = headView.getBackBtn();
	localButton = headView.getLocalBtn();
	localButton.setText(R.string.search);
	headView.setAppText(R.string.setting_title);
	localButton.setOnClickListener(this);
	backButton.setOnClickListener(this);
	distanceLayout.setOnClickListener(this);
	priceLayout.setOnClickListener(this);
	houseLayoutRow.setOnClickListener(this);
	houseTypeRow.setOnClickListener(this);
	sourceLayout.setOnClickListener(this);

	// 加载设置中的选项数据
	distanceOptions = SearchResultHolder.getResults();
	priceOptions = FilterOptions.rentalOptions(this);
	houseLayoutOptions = FilterOptions.houseLayoutOptions(this);
	houseTypeOptions = FilterOptions.houseTypeOptions(this);
	sourceOptions = FilterOptions.sourceOptions(this);

	// 如果距离选项为0的话，则设置查询不到城市提示
	if (distanceOptions.size() == 0) {
	    // The red error text is also the condition the distance click tests to take the reload
	    // path.
	    distanceText.setText(R.string.dis_error);
	    distanceText.setTextColor(Color.RED);
	} else {
	    // 设置默认距离选项
	    distanceText.setText((CharSequence) ((Map) distanceOptions.get(0))
		    .get("text"));
	}
	// 设置默认价格选项
	priceText.setText((CharSequence) ((Map) priceOptions.get(0))
		.get("text"));
	// 设置默认户型选项
	houseLayoutText.setText((CharSequence) ((Map) houseLayoutOptions.get(0))
		.get("text"));
	// 设置默认房屋类型选项
	houseTypeText.setText((CharSequence) ((Map) houseTypeOptions.get(0))
		.get("text"));
	// 设置默认来源选项
	sourceText.setText((CharSequence) ((Map) sourceOptions.get(0))
		.get("text"));

	// Keeps SearchFilter in step with the default shown: the first option's value, or "" when the
	// list is empty.
	SearchFilter.setDistance(distanceOptions.size() == 0 ? ""
		: (String) ((Map) distanceOptions.get(0)).get("value"));
	// Applies the saved reminder setting each time the screen is created.
	toggleNotificationService();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

}
