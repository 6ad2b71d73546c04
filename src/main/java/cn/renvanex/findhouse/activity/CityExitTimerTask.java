package cn.renvanex.findhouse.activity;

import java.util.TimerTask;

final class CityExitTimerTask extends TimerTask {

    final CitySwitchActivity activity;
    
    CityExitTimerTask(CitySwitchActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	// Runs on the timer thread; it closes the two-press exit window.
	activity.backPressedOnce = false;
	activity.timeExpired = true;
    }

}
