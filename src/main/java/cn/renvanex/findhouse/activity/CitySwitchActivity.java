/*
 * Lets the user pick a city, either by typing a name and starting CitySearchTask or by tapping a
 * hot-city row whose click handling CityAdapter supplies. The back key uses a two-press exit. The
 * first press sets backPressedOnce, shows a toast and schedules a CityExitTimerTask for 2000 ms on
 * exitTimer. That task clears the flag and sets timeExpired, and a second press before it runs
 * finishes the screen. exitTimer is created in onCreate and cancelled in onDestroy, so back
 * presses rely on onCreate having run.
 */
package cn.renvanex.findhouse.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.adapter.CityAdapter;
import cn.renvanex.findhouse.filter.FilterOptions;
import cn.renvanex.findhouse.task.CitySearchTask;
import cn.renvanex.findhouse.ui.HeadView;

import com.admogo.AdMogoManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 城市切换界面
 */
public class CitySwitchActivity extends ActivityBase implements
	OnClickListener {

    private EditText cityNameEdit;
    private Button switchButton;
    private ListView cityListView;
    private HeadView headView;

    /**
     * The timer thread writes both flags and the UI thread reads them, hence volatile; timeExpired
     * says the current exitTask has already run.
     */
    volatile boolean backPressedOnce, timeExpired;
    // 计时器用于指定时间内退出应用
    private Timer exitTimer;
    /**
     * The first exit window uses this task; onBackPressed swaps in a new one after it has fired.
     */
    TimerTask exitTask = new CityExitTimerTask(this);

    @Override
    public void onBackPressed() {
	if (backPressedOnce)
	    this.finish();
	else {
	    backPressedOnce = true;
	    // A TimerTask can be scheduled only once, and scheduling it again throws
	    // IllegalStateException; once one has run, timeExpired is true and each window gets a new task.
	    if (timeExpired)
		exitTask = new CityExitTimerTask(this);
	    // Example: a press at t=0 runs the task at t=2000 ms; a second press before then finishes,
	    // and a press after it starts a new window.
	    exitTimer.schedule(exitTask, 2000);
	    Toast.makeText(this, R.string.again_exit, 1000).show();
	}
    }

    @Override
    public void onClick(View v) {
	String cityName = cityNameEdit.getText().toString();
	// An empty name triggers no search: the field shakes and a toast asks for a city. Otherwise
	// the task gets the search endpoint and the typed name as its two parameters.
	if (cityName != null && !cityName.equals("")) {
	    new CitySearchTask(this)
		    .execute(new String[] { "http://wap.58.com/searchcity.do", cityNameEdit.getText().toString() });
	} else {
	    Animation animation = AnimationUtils.loadAnimation(this,
		    R.anim.shake);
	    cityNameEdit.startAnimation(animation);
	    Toast.makeText(this, R.string.city_null,
		    Toast.LENGTH_SHORT).show();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// 不显示标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.city);
	cityListView = (ListView) findViewById(R.id.city_list);
	headView = (HeadView) findViewById(R.id.head_widget);
	// 隐藏返回按钮
	headView.removeBtnBack();
	headView.removeLocalSpinner();
	// 设置title
	headView.setAppText(R.string.switch_city);
	cityNameEdit = (EditText) findViewById(R.id.city_name);
	switchButton = (Button) findViewById(R.id.btn_switch_city);
	switchButton.setOnClickListener(this);
	// Must exist before the first back press, since onBackPressed schedules on it without a null
	// check.
	exitTimer = new Timer();
	// The hot-city rows come from FilterOptions, and CityAdapter binds each row's "text" to the
	// city_name view.
	cityListView.setAdapter(new CityAdapter(this, FilterOptions
		.hotCityOptions(this), new String[] { "text" },
		new int[] { R.id.city_name }));
    }

    @Override
    protected void onDestroy() {
	// 清理广告
	AdMogoManager.clear();
	// Drops any pending exit task and ends the timer's thread along with the screen.
	exitTimer.cancel();
	super.onDestroy();
    }

}
