/*
 * Listens for the screen-off broadcast and does its follow-up work on a new thread, keeping
 * onReceive short.
 */
package com.cw.platform.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cw.platform.util.LogUtil;

//关屏广播接收者
public class ScreenOffReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action that reaches this receiver is ignored.
		if(action.equals(Intent.ACTION_SCREEN_OFF)){//如果屏幕关闭
			LogUtil.info("ScreenReceiver", "屏幕关闭");
			new Thread(){
				@Override
				public void run() {
					super.run();
					// dispatch(null) runs before AppLifecycle's onScreenOff on the same thread, so
					// the dispatch finishes before onScreenOff starts.
					RefreshDispatcher.getInstance().dispatch(null);
					AppLifecycle.get(context).onScreenOff();
				}
			}.start();
		}
	}
}
