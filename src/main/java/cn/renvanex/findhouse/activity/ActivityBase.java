package cn.renvanex.findhouse.activity;

import android.app.Activity;

/**
 * 所有界面的基类
 */
public class ActivityBase extends Activity {
}
