/*
 * Lets a caller wait, after triggering an action, until the app either starts another activity or
 * finishes the current one. startTracking snapshots the application's activity list and registers
 * a non-blocking ActivityMonitor for each activity the package declares, using the Instrumentation
 * read from the activity by reflection. stopTracking removes those monitors, notes whether any was
 * hit and reads the activity's finished flag. waitForActivity then decides whether to block on the
 * latch that onAttached(Activity) signals. The calls must come in that order, since
 * waitForActivity returns at once unless stopTracking has succeeded.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityChangeWaiter implements ViewLifecycleListener {
	/**
	 * Bound on each latch wait in waitForActivity; after 7000 ms the call returns whether or not a
	 * signal came.
	 */
	private static final int TIMEOUT_MS = 7000; // Interval for method completion timeout.
	private Instrumentation instrumentation; // Instrumentation of pointed
												// activity.
	
		
	private boolean started = false;
	
	private boolean stopFlag = false; // Copy of the activity's finished state.
										// Copying is needed because tracking is
										// stopped before the wait happens.
	private Activity activity = null; // Pointer to activity.
	/**
	 * Filled by startTracking; stopTracking reads each monitor's hit count and removes it from the
	 * instrumentation.
	 */
	private List monitors = new LinkedList<Instrumentation.ActivityMonitor>();
	private boolean tracking = false; // If 'false' tracking is not started.
	private boolean stopped = false; // If false, than tracking has been never
										// stopped.
	private List backstack = null;
	/**
	 * Starts unsignaled and is reset by startTracking; a signal that arrives before
	 * waitForActivity is kept, so that wait returns at once.
	 */
	private BooleanLatch lock = new BooleanLatch(false);
	
	public ActivityChangeWaiter(Activity act) {
		activity = act;
	}
	
	/**
	 * Lists the class name of each activity declared in the package, as PackageManager reports it;
	 * an unknown package yields an empty list, so no monitors get registered.
	 */
	private List getActivityNames(Activity activity) {
		List names = new LinkedList();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			for (int i=0; i<packageInfo.activities.length; ++i) {
				names.add(packageInfo.activities[i].name);
				TcLog.debug("ActivityChangingWaiter", "Activity %d %s.", i, packageInfo.activities[i].name);
			}
		} catch (PackageManager.NameNotFoundException notFound) {
		}
		
		
		return names;
	}


	/**
	 * Walks up from the concrete subclass to android.app.Activity because getDeclaredFields sees
	 * only a class's own fields, then reads its private mInstrumentation field; returns null if
	 * the chain never reaches Activity, the field is absent or unreadable, or its value is not an
	 * Instrumentation.
	 */
	private Instrumentation getInstrumentation(Activity activity) {
		if (activity == null) // If activity is undefined, we can not get original instrumentation.
			return null;

		try {
			Class currentClass = activity.getClass();
			while (currentClass != null
					&& !currentClass.getName().equals(
							"android.app.Activity")) {
				currentClass = currentClass.getSuperclass();
			}
			if (currentClass == null)
				return null;
			Field declaredFields[] = currentClass.getDeclaredFields();
			Field o = null;
			for (int i = 0; i < declaredFields.length; i++) {
				if (declaredFields[i].getName().equals("mInstrumentation")) {
					o = declaredFields[i];
					break;
				}
			}
			if (o != null) {
				o.setAccessible(true);
				Object instrumentationObject = (Object) o.get(activity);
				if (instrumentationObject instanceof Instrumentation)
					return (Instrumentation) instrumentationObject;
				else
					return null;
			} else {
				return null;
			}

		} catch (IllegalArgumentException iae) {
			return null;
		} catch (IllegalAccessException iac) {
			return null;
		}
	}

	/**
	 * Reads the private mFinished boolean of android.app.Activity with the same superclass walk;
	 * null makes stopTracking fail.
	 */
	private Boolean getFinishedFlag(Activity activity) {
		if (this.activity == null) // If activity is undefined, we can not read
									// its state.
			return null;

		try {
			Class currentClass = activity.getClass();
			while (currentClass != null && !currentClass.getName().equals("android.app.Activity"))
				currentClass = currentClass.getSuperclass();

			if (currentClass == null)
				return null;

			Field declaredFields[] = currentClass.getDeclaredFields();
			Field field = null;
			for (int i = 0; i < declaredFields.length; i++) {
				if (declaredFields[i].getName().equals("mFinished")) {
					field = declaredFields[i];
					break;
				}
			}
			if (field != null) {
				field.setAccessible(true);
				return field.getBoolean(activity);
			} else {
				return null;
			}

		} catch (IllegalArgumentException iae) {
			return null;
		} catch (IllegalAccessException iac) {
			return null;
		}
	}
	
	/**
	 * Check: Is last activity closing now?
	 * @return If true, we can not wait until activity will be closed. Because it will not be closed.
	 */
	private boolean isLastActivityClosing() {
		// Example: the snapshot holds only [MainActivity], this activity is MainActivity and its
		// finished flag was true, so nothing would attach afterwards and waiting would only run
		// into the timeout.
		if (tracking && stopped) {
			if (backstack != null
					&& stopFlag
					&& backstack.size() <= 1
					&& backstack
							.contains(this.activity.getClass().getName())) {
				TcLog.debug("ActivityChangingWaiter", "Last activity closing.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Follows Application.mLoadedApk, then mActivityThread, then the mActivities map by
	 * reflection, and returns the class name of the activity held by each record; a null or empty
	 * map, or any reflective failure, returns null rather than a partial list.
	 */
	private List getBackstackActivities(Activity activity) {
		Application app = activity.getApplication();
		List actList = new LinkedList();

		try {
			Class currentClass = app.getClass();
			while (currentClass != null
					&& !currentClass.getName().equals("android.app.Application"))
				currentClass = currentClass.getSuperclass();
			if (currentClass == null) {
				TcLog.error("ActivityChangingWaiter", "Cannot find application object class.");
				return null;
			}

			// We need to go iterating on internal structures.
			// The activity list is kept in 'ActivityThread'.

			// Get the application's 'mLoadedApk' instance, which is needed
			// to reach the activity list.
			Field mLoadedApkField = currentClass.getDeclaredField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			Object mLoadedApkObject = mLoadedApkField.get(app);

			// Get 'activityThread' from 'mLoadedApk'
			Field mActivityThreadField = mLoadedApkObject.getClass()
					.getDeclaredField("mActivityThread");
			mActivityThreadField.setAccessible(true);
			Object activityThreadObject = mActivityThreadField
					.get(mLoadedApkObject);

			// Get 'mActivities' from 'activityThread'.
			Field mActivitiesField = activityThreadObject.getClass()
					.getDeclaredField("mActivities");
			mActivitiesField.setAccessible(true);
			Map activitiesObject = (Map) mActivitiesField
					.get(activityThreadObject);
			
			if (activitiesObject == null || (activitiesObject.values().size() == 0)) {
				TcLog.error("ActivityChangingWaiter", "Zero length activities list.");
				return null;
			}

			TcLog.debug("ActivityChangingWaiter", "Backstack activities:");
			
			for (int i=0; i<activitiesObject.values().size(); ++i) {
				 // Each record keeps the activity instance in its private 'activity' field.
				 Object o = (Object)activitiesObject.values().toArray()[i];
				 
				 Field mActivityField = o.getClass().getDeclaredField("activity");
				 mActivityField.setAccessible(true);
				 Activity resumedAct =  (Activity)mActivityField.get(o);
				 actList.add(resumedAct.getClass().getName());
				 TcLog.debug("ActivityChangingWaiter", "    %s", resumedAct.getClass().getName());
			}
		} catch (Exception e) {
			TcLog.error("ActivityChangingWaiter", "Exception: %s.", e.toString());
			return null;
		}

		return actList;
	}

	@Override
	public void onAttached(Activity a) {
		if (a!=null) {
			TcLog.debug("ActivityChangingWaiter", "Activity %s has been hooked.", a.toString());
		}
		
		// onAttached is not synchronized, so it can signal while waitForActivity holds this
		// object's monitor.
		lock.signal();
	}


	
	@Override
	public void onAttached(View v) {
	}

	/**
	 * Returns false on a null activity, when tracking is already on, or when either reflective
	 * lookup fails; the flags are cleared first so a previous run's results do not steer the next
	 * wait.
	 */
	public synchronized boolean startTracking() {
		if (activity == null) {
			TcLog.debug("ActivityChangingWaiter", "Can not start tracking of null activity.");
			return false;
		}
		
		TcLog.debug("ActivityChangingWaiter", "Starting tracking for activity [%s].", activity.toString());

		if (tracking) {
			TcLog.debug("ActivityChangingWaiter", "Tracking is already launched.");
			return false;
		}

		started = false;
		stopFlag = false;
		stopped = false;
		// Taken before any monitor exists, so the snapshot lists the activities present before the
		// tracked action; waitForActivity uses it to spot the last closing activity.
		backstack = getBackstackActivities(activity);
		if (backstack == null) {
			TcLog.error("ActivityChangingWaiter", "Cannot access application stack.");
			return false;
		}

		// If we have no instrumentation we will not be able to track changing
		// of activities.
		instrumentation = getInstrumentation(activity);
		if (instrumentation == null) {
			TcLog.error("ActivityChangingWaiter", "Instrumentation is unavalible in current activity.");
			return false;
		}
		
		// Create an activity monitor for every activity of the package.
		
		
		List list = getActivityNames(activity);
		for (int i=0; i<list.size(); ++i) {
		
			Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor((String)list.get(i), null, false);
			instrumentation.addMonitor(monitor);
			monitors.add(monitor);
			TcLog.debug("ActivityChangingWaiter", "New monitor registered for activity [%s].", list.get(i));
		}

		tracking = true;
		// Reset last, which drops any signal from attaches that came before tracking began.
		this.lock.reset();
		TcLog.debug("ActivityChangingWaiter", "Tracking has been started.");
		return true;
	}

	@Override
	public void onDetached(Activity a) {
		if (a!=null) {
			TcLog.debug("ActivityChangingWaiter", "Activity %s has been unhooked.", a.toString());
		}
	}

	@Override
	public void onDetached(View v) {
	}

	/**
	 * Returns false if tracking is off or the finished flag cannot be read; in that case the
	 * monitors are already removed but stopped stays false, so waitForActivity will not wait.
	 */
	public synchronized boolean stopTracking() { // Stopping of tracking.
		if (!tracking) {
			TcLog.debug("ActivityChangingWaiter", "Tracking is already stoped.");
			return false;
		}

		TcLog.debug("ActivityChangingWaiter", "Stoping tracking for activity [%s].", activity.toString());
		
		// Remove monitor.
		for (int i=0; i<monitors.size(); ++i) {
			Instrumentation.ActivityMonitor monitor = (Instrumentation.ActivityMonitor)monitors.get(i);
			TcLog.debug("ActivityChangingWaiter", "Monitor %d hits: %d removed", i, monitor.getHits());
			// A hit means a matching activity was started after startTracking; this decides that
			// waitForActivity waits for an attach.
			if (monitor.getHits() > 0)
				started = true;
			instrumentation.removeMonitor(monitor);
		}

		// Get finished state from activity.
		Boolean stoped = getFinishedFlag(activity);
		if (stoped == null) // in case if stoped is undefined.
		{
			TcLog.error("ActivityChangingWaiter", "Property 'mStopped' is unaccessable.");
			return false;
		}

		stopFlag = stoped;
		TcLog.debug("ActivityChangingWaiter", "Activity stop flag: %s.", Boolean.toString(stopFlag));
		

		TcLog.debug("ActivityChangingWaiter", "Tracking has been stoped.");
		stopped = true;
		return true;
	}


	/**
	 * Holds this object's monitor while blocked, so startTracking and stopTracking on other
	 * threads wait too. A monitor hit waits up to TIMEOUT_MS; no hit and an unfinished activity
	 * returns at once; a finished activity that is the only one stacked returns at once; any other
	 * finished activity waits up to TIMEOUT_MS for the next attach.
	 */
	public synchronized void waitForActivity() {
		if (!stopped)
			return;
		
		if (started) {
			TcLog.debug("ActivityChangingWaiter", "Waiting for start activity.");
			
			try {
				// An interrupt ends the wait, with only a printed stack trace.
				lock.awaitTimeout(TIMEOUT_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		
		if (stopFlag)
			TcLog.debug("ActivityChangingWaiter", "Waiting for close activity.");
		else {
			TcLog.debug("ActivityChangingWaiter", "Waiting for activity is not nedded.");
			return;
		}
		
		if (isLastActivityClosing()) {//If this is last closing activity -> waiting is not needed. 
			TcLog.debug("ActivityChangingWaiter", "The Last activity closing, don't wait.");
			return;
		}
		
		try {
			lock.awaitTimeout(TIMEOUT_MS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean isTracking() {
		return tracking;
	}
}
