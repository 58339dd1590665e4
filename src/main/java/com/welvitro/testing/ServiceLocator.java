package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Static access to the services TestAgent builds; getInstance adds the worker queue and the
 * per-root view ids.
 */
public class ServiceLocator {

	private static final ServiceLocator instance = new ServiceLocator();
	private static final WebHooks webHooks = new WebHooks();

	/**
	 * The last web action recorded, reused when a replayed touch finds no element.
	 */
	public static EventBase lastAction = null;

	/**
	 * Holds the hooks of the last web page updated while recording.
	 */
	public static class WebHooks {
		private Object hooks;

		public void update(Object hooks) {
			this.hooks = hooks;
		}
	}

	public static ServiceLocator getInstance() {
		return instance;
	}

	/**
	 * Queues the runnable on the worker thread.
	 */
	public void enqueue(Runnable runnable) {
		TestAgent.worker.post(runnable);
	}

	public ViewIds forRoot(View root) {
		return TestAgent.viewRegistry.getViewIds(root);
	}

	public static void postToMainThread(Runnable runnable) {
		TestAgent.postToMainThread(runnable);
	}

	public static void waitForMainThread() {
		TestAgent.waitForMainThread();
	}

	public static boolean isMainThread() {
		return TestAgent.isMainThread();
	}

	public static MessageQueue getMainQueue() {
		return Looper.getMainLooper().getQueue();
	}

	public static Application getApplication() {
		return TestAgent.application;
	}

	public static Activity getCurrentActivity() {
		return TestAgent.getCurrentActivity();
	}

	public static void addActivityListener(ViewLifecycleListener listener) {
		TestAgent.addActivityListener(listener);
	}

	public static void removeActivityListener(ViewLifecycleListener listener) {
		TestAgent.removeActivityListener(listener);
	}

	public static int register(ViewLifecycleListener object) {
		return TestAgent.register(object);
	}

	public static Stopwatch getObject(int id) {
		return (Stopwatch) TestAgent.getObject(id);
	}

	public static Object removeObject(int id) {
		return TestAgent.removeObject(id);
	}

	public static void dispatchTouchEvent(MotionEvent event, View root) {
		TestAgent.dispatchTouchEvent(event, root);
	}

	public static void dispatchKeyEventToView(KeyEvent event, View view) {
		TestAgent.listener.onKeyEvent(event, view);
	}

	public static void setViewFocus(boolean hasFocus, View view) {
		TestAgent.setViewFocus(hasFocus, view);
	}

	/**
	 * One finder per window view, each with a fresh tree.
	 */
	public static WindowFinder[] getViewElements() {
		View[] views = TestAgent.findWindowViews();
		WindowFinder[] finders = new WindowFinder[views.length];
		for (int i = 0; i < views.length; i++) {
			finders[i] = new WindowFinder();
			finders[i].setRootView(views[i]);
		}
		return finders;
	}

	public static WindowDialogHandler getWindowDialogHandler() {
		return TestAgent.windowDialogHandler;
	}

	public static WindowDialogHandler getDialogHandler() {
		return TestAgent.windowDialogHandler;
	}

	public static EventRecorder getEventRecorder() {
		return TestAgent.recorder;
	}

	public static EventRecorder getRecorder() {
		return TestAgent.recorder;
	}

	public static ProbeManager getIdleTracker() {
		return TestAgent.probeManager;
	}

	public static LastSearchResult getLastSearchResult() {
		return TestAgent.lastSearchResult;
	}

	public static ElementRegistry getObjectFinder() {
		return TestAgent.elementRegistry;
	}

	public static ViewTracker getViewTracker() {
		return TestAgent.actionBarHelper.viewTracker;
	}

	public static WebHooks getWebHookRegistry() {
		return webHooks;
	}

	public static RecordingThread getWorker() {
		return TestAgent.worker;
	}

	public static ViewRegistry getObjectIndexes() {
		return TestAgent.viewRegistry;
	}

	public static boolean isHookEnabled() {
		return TestAgent.isHookEnabled();
	}

	public static void activateHook() {
		TestAgent.activateHook();
	}

	public static void deactivateHook() {
		TestAgent.deactivateHook();
	}

	public static void disableHook() {
		TestAgent.disableHook();
	}

	public static void enableHook() {
		TestAgent.enableHook();
	}

	public static void lookupElement(String patch) {
		TestAgent.lookupElement(patch);
	}

	public static void setTimeoutId(int id) {
		TestAgent.setTimeoutId(id);
	}
}
