/*
 * Feeds view and activity events to an EventRecorder3 and sends the recording when a session ends.
 * Touch, key and menu events go straight to the recorder, and stop ends the session. Each attached
 * or detached view group gets a fresh ViewTreeRefreshTask posted to it, so its tree is recorded
 * later from the group's message queue. The session message is sent only while TestAgent.timeoutId
 * is positive.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;

/**
 * The default view event listener.
 */
class HookEventListener implements ViewEventListener {
    EventRecorder3 recorder;
    private ViewTreeRefreshTask refresher;

    public HookEventListener() {
        recorder = new EventRecorder3();
        refresher = new ViewTreeRefreshTask(this);
        recorder.registerHandlers();
    }

    /**
     * A pause ends the part recorded so far and sends it, as a stop does.
     */
    public void onStop() {
        onSessionEnd();
    }

    public void onActivityStarted(Activity a) {
        recorder.onActivityStarted();
    }

    @Override
    public void onKeyEvent(KeyEvent event, View v) {
        recorder.onKeyEvent(event, v);
    }

    @Override
    public void onMenuItemSelected(MenuItem item, int featureId) {
        recorder.onMenuItem(item, featureId);
    }

    @Override
    public void onActivityTouch(MotionEvent event, Activity a) {
        recorder.onActivityTouch(event, a);
    }

    @Override
    public void onViewTouch(MotionEvent event, View v) {
        // Callers must pass a ViewGroup; any other view throws ClassCastException here.
        ViewGroup vh = (ViewGroup) v;
        recorder.onTouchGroup(vh, event, false);
    }

    public void onViewCreated(View v) {
        ServiceLocator.getViewTracker().trackView(v);
    }

    @Override
    public void onViewFocusChanged(boolean gotFocus, View v) {
        if (!gotFocus) {
            final View[] vList = InputInjector.getViews();
            // Takes the last view from InputInjector.getViews(); an empty array throws here.
            final View focusView = vList[vList.length - 1];
            // Nothing happens when that last view is the one that lost focus.
            if (focusView.equals(v)) {
                return;
            }

            if (focusView instanceof ViewGroup) {
                ViewInterceptor.wrapRoot((ViewGroup) focusView);
            }
        }
    }

    @Override
    public void onStart() {
        recorder.startRecording();
    }

    public void onActivityResumed(Activity a) {
        ServiceLocator.getViewTracker().trackView(a.getWindow().getDecorView());
    }

    public void onViewAttached(View v) {
        // Only view groups have a tree to record; other views are ignored.
        if (!(v instanceof ViewGroup))
            return;

        ViewGroup vh = (ViewGroup) v;
        // Each post gets its own refresher, so a later window does not change what an earlier post records.
        refresher = new ViewTreeRefreshTask(this);
        // true makes the task wrap the group before building and recording its tree.
        refresher.setTarget(vh, true);
        vh.post(refresher);
    }

    @Override
    public void onResume() {
        recorder.resumeRecording();
    }

    public void onViewDetached(View v) {
        if (!(v instanceof ViewGroup))
            return;

        ViewGroup vh = (ViewGroup) v;
        refresher = new ViewTreeRefreshTask(this);
        // false skips the wrapping; the tree is still built and recorded.
        refresher.setTarget(vh, false);
        vh.post(refresher);
    }

    @Override
    public void onSessionEnd() {
        recorder.stopRecording();
        // Starts empty so a missing UTF-16LE charset drops the marker instead of failing.
        byte[] rcRec = new byte[0];

        try {
            rcRec = new String("<rec>").getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] recData = recorder.getRecordedData();
        byte[] lastSearchRes = TestAgent.lastSearchResult.serialize();
        // Example: a 10-byte marker ('<rec>' is 5 chars of 2 bytes), a 20-byte search result and
        // 100 recorded bytes give 130 bytes, with the parts starting at offsets 0, 10 and 30.
        byte[] messageData = new byte[recData.length + lastSearchRes.length + rcRec.length];
        System.arraycopy(rcRec, 0, messageData, 0, rcRec.length);
        System.arraycopy(lastSearchRes, 0, messageData, rcRec.length, lastSearchRes.length);
        System.arraycopy(recData, 0, messageData, rcRec.length + lastSearchRes.length, recData.length);

        // Sends only while timeoutId is positive, then sets it to -1, so a repeated stop without a
        // new id sends nothing.
        if (TestAgent.timeoutId > 0) {
            TestAgent.hookManager.send(messageData, TestAgent.timeoutId);
            TestAgent.timeoutId = -1;
        }
    }
}
