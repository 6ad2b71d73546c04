/*
 * Startup screen: it starts and binds OriService, and WelcomeServiceConnection then hands this
 * activity to the service and starts locating. loadCities runs CitySearchTask with the city held
 * in LocationHolder, and setLogText shows a status string. The skip button goes straight to
 * CitySwitchActivity.
 */
package cn.renvanex.findhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.renvanex.findhouse.R;
import cn.renvanex.findhouse.navigation.ActivityTransitions;
import cn.renvanex.findhouse.service.OriService;
import cn.renvanex.findhouse.state.LocationHolder;
import cn.renvanex.findhouse.task.CitySearchTask;

/**
 * 应用程序启动的欢迎界面
 */
public class WelcomeActivity extends ActivityBase implements OnClickListener {

    /**
     * Set when the service connects and cleared when it disconnects.
     */
    OriService service;
    // 跳过按钮
    private Button skipButton;
    // 打印当前状态日志的区域
    private TextView logText;

    ServiceConnection serviceConnection = new WelcomeServiceConnection(this);

    /**
     * Uses whatever city LocationHolder holds at the moment of the call.
     */
    public final void loadCities() {
	new CitySearchTask(this)
		.execute(new String[] { "http://wap.58.com/searchcity.do", LocationHolder.getCity() });
    }

    public final void setLogText(int logRes) {
	logText.setText(logRes);
    }

    @Override
    public void onClick(View v) {
	// 点击按钮直接进入城市选择界面
	Intent intent = new Intent(this, CitySwitchActivity.class);
	ActivityTransitions.startSlideRight(this, intent);
	finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// 不显示标题栏
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.main);

	skipButton = (Button) findViewById(R.id.skip_btn);
	logText = (TextView) findViewById(R.id.show_log);

	skipButton.setOnClickListener(this);

	Intent locationIntent = new Intent(this, OriService.class);
	// Starting the service as well as binding it keeps it running after onDestroy unbinds it.
	startService(locationIntent);

	// 绑定定位service
	bindService(locationIntent, serviceConnection,
		Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
	// Matches the bindService call in onCreate.
	unbindService(serviceConnection);
	super.onDestroy();
    }

}
