/*
 * Holds one listener in each of three static slots (tab, tip, auto-login) that other code sets and
 * clears. Each notify method reads its slot once into a local and, when it is non-null, calls
 * onRefresh on a new background thread. Listeners therefore must not touch views directly, and
 * clearing a slot does not stop a notification already started.
 */
package com.cw.platform.sdk;

import java.util.ArrayList;
import java.util.List;

public class RefreshNotifier {

	protected static List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
	//Tab 刷新监听
	private static RefreshListener tabListener = null;
	//TIP 刷新监听
	private static RefreshListener tipListener = null;
	//自动登陆状态列表监听
	private static RefreshListener autoLogListener = null;

	/**
	 * Overwrites any earlier listener; only one auto-login listener can be registered at a time.
	 */
	public static void setAutoLogListener(RefreshListener autoLogListener){
		RefreshNotifier.autoLogListener = autoLogListener;
	}
	public static void clearAutoLogListener(){
		autoLogListener = null;
	}

	public static void setTabListener(RefreshListener listener) {
		tabListener = listener;
	}

	public static void clearTabListener() {
		tabListener = null;
	}
	public static void setTipListener(RefreshListener listener) {
		tipListener = listener;
	}

	public static void clearTipListener() {
		tipListener = null;
	}

	/**
	 * 通知Tab
	 */
	public static void notifyTab(final RefreshType refreshType) {
		// The value is captured before the thread starts, so a clear that happens afterwards does
		// not null the listener inside run.
		final RefreshListener listener = tabListener;
		if (listener != null) {
			// A new thread per call means the caller never blocks, and two quick notifications may
			// arrive in either order.
			new Thread() {
				@Override
				public void run() {
					listener.onRefresh(refreshType);
				};
			}.start();
		}
	}
	
	/**
	 * 通知Tip
	 */
	public static void notifyTip(final RefreshType refreshType) {
		final RefreshListener listener = tipListener;
		if (listener != null) {
			new Thread() {
				@Override
				public void run() {
					listener.onRefresh(refreshType);
				};
			}.start();
		}
	}

	/**
	 * 通知自动登陆状态刷新列表
	 */
	public static void notifyAutoLog(final RefreshType refreshType) {
		final RefreshListener listener = autoLogListener;
		if (listener != null) {
			new Thread() {
				@Override
				public void run() {
					listener.onRefresh(refreshType);
				};
			}.start();
		}
	}

	/**
	 * 刷新类型
	 */
	public enum RefreshType {
	
		/**
		 * Values from tab_recommend to tab_down_count are for the tab listener; tip_bind is for
		 * the tip listener, though any slot may receive any value.
		 */
		tab_recommend,
		tab_log_change,
		tab_log_err, 
		tab_down_count, 
		tip_bind
	}

	/**
	 * Implementations are called on a background thread and receive the RefreshType passed to
	 * notify.
	 */
	public interface RefreshListener {
		public void onRefresh(RefreshType type);
	}
	
	
}
