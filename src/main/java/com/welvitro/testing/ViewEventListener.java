/*
 * Callbacks for touches, keys, menu selections, views being created, attached, detached or
 * changing focus, activity start and resume, and start, stop, resume and session end.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

/**
 * A listener for view events
 */
interface ViewEventListener {
    public void onViewTouch(MotionEvent event, View v);

    public void onActivityTouch(MotionEvent event, Activity a);

    public void onKeyEvent(KeyEvent event, View v);

    public void onMenuItemSelected(MenuItem item, int featureId);

    public void onActivityStarted(Activity a);

    public void onStop();

    public void onStart();

    public void onActivityResumed(Activity a);

    public void onSessionEnd();

    public void onViewAttached(View v);

    public void onViewCreated(View v);

    public void onViewFocusChanged(boolean gotFocus, View v);

    void onViewDetached(View view);

    void onResume();
}
