package com.welvitro.uibinder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welvitro.testing.TestAgent;

/**
 * Wraps the window callback of only one activity at a time: the one TestAgent reports as current.
 */
public class ActivityWindowHooks implements Application.ActivityLifecycleCallbacks, ViewChangeListener {
    
    private Application application;

    public ActivityWindowHooks(Application application) {
        this.application = application;
    }

    private void installCallback(Activity activity) {
        Window wnd = activity.getWindow();
        Window.Callback clbk = wnd.getCallback();
        // Keeps the previous callback inside the dispatcher so uninstallCallback can put it back.
        wnd.setCallback(new WindowCallbackDispatcher(clbk, wnd.getDecorView()));
    }

    private void uninstallCallback(Activity activity) {
        Window wnd = activity.getWindow();
        Window.Callback clbk = wnd.getCallback();
        // Restores only when our dispatcher is still installed, leaving any later replacement in
        // place.
        if (clbk instanceof WindowCallbackDispatcher){
            wnd.setCallback(((WindowCallbackDispatcher)clbk).getWrapped());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
       // Pauses of activities other than the current one are ignored.
       if (TestAgent.getCurrentActivity() != activity)
            return;
        
        TestAgent.onActivityPaused(activity);
        uninstallCallback(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Hooks only when no activity is current; onActivityPaused is expected to clear it first.
        if (TestAgent.getCurrentActivity() != null)
            return;

        installCallback(activity);
        TestAgent.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onViewAdded(View view) {
        TestAgent.onViewAttached(view);
    }

    @Override
    public void onViewRemoved(View view) {
        TestAgent.onViewRemoved(view);
    }
}
