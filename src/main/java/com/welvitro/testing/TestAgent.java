package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.welvitro.uibinder.ActivityWindowHooks;
import com.welvitro.uibinder.ViewTreePoller;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Composition root and static facade of the agent. init runs from the Application's constructor,
 * before the base context is attached, so it builds plain objects only and touches no
 * Context-backed API; binding waits for the first resumed activity.
 */
public final class TestAgent {

	/**
	 * Runs the commands and the custom packets that PacketHandler receives.
	 */
	public static CommandDispatcher idleTrackerInstance = null;

	/**
	 * Sends the recording when the session ends.
	 */
	public static CommandDispatcher hookManager = null;

	public static LastSearchResult lastSearchResult = null;

	/**
	 * Message id of the pending mode_manage STOP or PAUSE; the recording is sent under it.
	 */
	public static int timeoutId = -1;

	private static final int POLL_INTERVAL_MS = 20;

	static Application application = null;
	static volatile Activity currentActivity = null;
	static ServiceConnectionManager connection = null;
	static RecordingThread worker = null;
	static ViewTreePoller poller = null;
	static Handler mainHandler = null;
	static ViewRegistry viewRegistry = null;
	static ProbeManager probeManager = null;
	static ElementRegistry elementRegistry = null;
	static WindowDialogHandler windowDialogHandler = null;

	static volatile ViewEventListener listener = new EmptyUiEventListener();
	static volatile EventRecorder recorder = null;
	static ActionBarHelper actionBarHelper = null;
	static volatile boolean hookEnabled = false;

	static final HashMap registered = new HashMap();
	static final ArrayList activityListeners = new ArrayList();
	static int nextObjectId = 1;

	private TestAgent() {
	}

	/**
	 * A second call with the same application does nothing; a new application (a new run in the
	 * same process) gets a new agent.
	 */
	public static synchronized void init(Application app) {
		if (application == app)
			return;
		if (poller != null)
			poller.stop();
		if (worker != null)
			worker.stop();

		application = app;
		currentActivity = null;
		mainHandler = new Handler(Looper.getMainLooper());

		PacketHandler packets = new PacketHandler();
		connection = new ServiceConnectionManager(packets, app);
		idleTrackerInstance.setTransport(connection);
		hookManager = idleTrackerInstance;

		worker = new RecordingThread();
		worker.start();

		viewRegistry = new ViewRegistry();
		probeManager = new ProbeManager();
		elementRegistry = new ElementRegistry();
		windowDialogHandler = new WindowDialogHandler();
		lastSearchResult = new LastSearchResult();
		listener = new EmptyUiEventListener();
		hookEnabled = false;

		ActivityWindowHooks hooks = new ActivityWindowHooks(app);
		app.registerActivityLifecycleCallbacks(hooks);
		poller = new ViewTreePoller();
		poller.addListener(hooks);
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * The window poller starts with the first resumed activity: before it there is no window, nor
	 * a window manager to read them from.
	 */
	public static void onActivityResumed(Activity activity) {
		poller.start(POLL_INTERVAL_MS);
		currentActivity = activity;
		connection.onActivityResumed(activity);
		listener.onActivityStarted(activity);
		listener.onActivityResumed(activity);
		ViewLifecycleListener[] list = lifecycleListeners();
		for (int i = 0; i < list.length; i++)
			list[i].onAttached(activity);
	}

	/**
	 * Clears the current activity, so that the next resumed activity is hooked.
	 */
	public static void onActivityPaused(Activity activity) {
		currentActivity = null;
		connection.onActivityPaused(activity);
		ViewLifecycleListener[] list = lifecycleListeners();
		for (int i = 0; i < list.length; i++)
			list[i].onDetached(activity);
	}

	/**
	 * Called from the window poller's thread too, so the work is posted to the main thread.
	 */
	public static void onViewAttached(final View view) {
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onViewCreated(view);
				listener.onViewAttached(view);
				ViewLifecycleListener[] list = lifecycleListeners();
				for (int i = 0; i < list.length; i++)
					list[i].onAttached(view);
			}
		});
	}

	public static void onViewDetached(final View view) {
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onViewDetached(view);
				ViewLifecycleListener[] list = lifecycleListeners();
				for (int i = 0; i < list.length; i++)
					list[i].onDetached(view);
			}
		});
	}

	public static void onViewRemoved(View view) {
		onViewDetached(view);
	}

	public static void dispatchTouchEvent(MotionEvent event, View root) {
		InputInjector.delivered++;
		listener.onViewTouch(event, root);
	}

	public static void dispatchKeyEvent(KeyEvent event) {
		Activity activity = currentActivity;
		listener.onKeyEvent(event, activity == null ? null : activity.getWindow().getDecorView());
	}

	public static void dispatchMenuItem(int featureId, MenuItem item) {
		listener.onMenuItemSelected(item, featureId);
	}

	public static void setViewFocus(boolean hasFocus, View view) {
		listener.onViewFocusChanged(hasFocus, view);
	}

	public static boolean isHookEnabled() {
		return hookEnabled;
	}

	/**
	 * Starts a recording session: a new listener with its own recorder, the widget hooks
	 * registered against that recorder (it must be set before the hooks copy it), then the
	 * windows already shown are tracked as new ones are.
	 */
	public static void activateHook() {
		HookEventListener hookListener = new HookEventListener();
		recorder = hookListener.recorder;
		TouchInterceptorRegistry.hooks.clear();
		TouchInterceptorRegistry.setRecorder(recorder);
		actionBarHelper = new ActionBarHelper();
		TouchInterceptorRegistry.registerHook(new ListenerHooker());
		TouchInterceptorRegistry.registerHook(new TextViewPatcher());
		TouchInterceptorRegistry.registerHook(new CheckableHook());
		TouchInterceptorRegistry.registerHook(new RadioGroupPatcher());
		TouchInterceptorRegistry.registerHook(new AbsSeekBarPatcher());
		TouchInterceptorRegistry.registerHook(new NumberPickerHook());
		TouchInterceptorRegistry.registerHook(new TimePickerPatcher());
		TouchInterceptorRegistry.registerHook(new DatePickerHook());
		TouchInterceptorRegistry.registerHook(new CalendarHook());
		TouchInterceptorRegistry.registerHook(new TabHostPatcher());
		TouchInterceptorRegistry.registerHook(new SearchViewPatcher());
		TouchInterceptorRegistry.registerHook(new SpinnerListenerPatcher());
		TouchInterceptorRegistry.registerHook(actionBarHelper);
		TouchInterceptorRegistry.registerHook(new ClickListenerInstaller());
		TouchInterceptorRegistry.registerHook(new WebViewListenerInstaller());

		listener = hookListener;
		hookEnabled = true;
		hookListener.onStart();
		View[] views = findWindowViews();
		for (int i = 0; i < views.length; i++) {
			hookListener.onViewCreated(views[i]);
			hookListener.onViewAttached(views[i]);
		}
	}

	/**
	 * Ends the session; the listener sends the recording under timeoutId.
	 */
	public static void deactivateHook() {
		ViewEventListener ended = listener;
		hookEnabled = false;
		listener = new EmptyUiEventListener();
		ended.onSessionEnd();
	}

	public static void disableHook() {
		hookEnabled = false;
		listener.onStop();
	}

	public static void enableHook() {
		hookEnabled = true;
		listener.onResume();
	}

	/**
	 * Applies the base64 name-mapping patch sent with START.
	 */
	public static void lookupElement(String patch) {
		lastSearchResult.load(patch);
	}

	public static void setTimeoutId(int id) {
		timeoutId = id;
	}

	public static View[] findWindowViews() {
		return InputInjector.getViews();
	}

	public static WindowDialogHandler getWindowDialogHandler() {
		return windowDialogHandler;
	}

	public static EventRecorder getEventRecorder() {
		return recorder;
	}

	/**
	 * Returns once the main thread has handled what was queued before; on the main thread itself
	 * there is nothing to wait for.
	 */
	public static void waitForMainThread() {
		if (!isMainThread())
			IdleWaiter.waitForIdle();
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void postToMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	static int register(ViewLifecycleListener object) {
		synchronized (registered) {
			int id = nextObjectId++;
			registered.put(id, object);
			return id;
		}
	}

	static Object getObject(int id) {
		synchronized (registered) {
			return registered.get(id);
		}
	}

	static Object removeObject(int id) {
		synchronized (registered) {
			return registered.remove(id);
		}
	}

	static void addActivityListener(ViewLifecycleListener object) {
		synchronized (registered) {
			activityListeners.add(object);
		}
	}

	static void removeActivityListener(ViewLifecycleListener object) {
		synchronized (registered) {
			activityListeners.remove(object);
		}
	}

	/**
	 * A copy, so that a listener may register or remove objects while being called.
	 */
	private static ViewLifecycleListener[] lifecycleListeners() {
		synchronized (registered) {
			ArrayList all = new ArrayList(registered.values());
			all.addAll(activityListeners);
			return (ViewLifecycleListener[]) all.toArray(new ViewLifecycleListener[all.size()]);
		}
	}
}
