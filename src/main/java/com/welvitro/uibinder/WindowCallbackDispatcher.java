package com.welvitro.uibinder;

import android.graphics.Rect;
import android.os.Parcel;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;

import com.welvitro.testing.ClickEventTask;
import com.welvitro.testing.KeyEventReplayTask;
import com.welvitro.testing.ServiceLocator;
import com.welvitro.testing.TestAgent;
import com.welvitro.testing.ViewBounds;
import com.welvitro.testing.ViewHitTester;
import com.welvitro.testing.ViewNode2;
import com.welvitro.testing.WindowFinder;

import java.util.List;

/**
 * Wraps an activity window's callback: forwards every call to the wrapped one, reports touch, key,
 * menu and focus events to TestAgent, and with the hook enabled replays WebView input as queued
 * tasks.
 */
public class WindowCallbackDispatcher implements Window.Callback {
    private Window.Callback wrapped;
    private static String TAG = "WindowCallbacksDispatcher";
    private View decorView = null;
    /**
     * Gesture states set by GestureStateListener; only STATE_SINGLE_TAP_UP is checked here.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWN = 1;
    private static final int STATE_SHOW_PRESS = 2;
    private static final int STATE_SINGLE_TAP_UP = 3;
    private static final int STATE_SCROLL = 4;
    private static final int STATE_LONG_PRESS = 5;
    private static final int STATE_FLING = 6;
    /**
     * Package-visible so GestureStateListener can write it directly using the same numbers.
     */
    int gestureState = 0;
    private GestureDetector gestureDetector;
    private boolean touchingWebView = false;
    private WebView touchedWebView = null;

    public WindowCallbackDispatcher(Window.Callback wrapped, View decorView) {
        this.wrapped = wrapped;
        this.decorView = decorView;
    }

    /**
     * Returns the focused WebView, or the WebView parent of a focused WebTextView; otherwise null.
     */
    private WebView findFocusedWebView() {
        View focused = decorView.findFocus();
        if (focused == null)
            return null;
        if (focused instanceof WebView)
            return (WebView) focused;
        else if (focused.getClass().getSimpleName().equals("WebTextView")) {
            if (focused.getParent() instanceof WebView)
                return (WebView) focused.getParent();
        }
        return null;
    }

    public Window.Callback getWrapped() {
        return wrapped;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return wrapped.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // TestAgent sees every key event, even ones later consumed by replay.
        TestAgent.dispatchKeyEvent(event);

        boolean sent = false;
        if(TestAgent.isHookEnabled()) {
            WebView focused = findFocusedWebView();
            // Key events for a focused WebView are serialized and queued rather than dispatched;
            // the wrapped callback is skipped and true is returned.
            if (focused != null) {
                Parcel privateEvent = Parcel.obtain();
                privateEvent.writeValue(event);
                ServiceLocator.getInstance().enqueue(new KeyEventReplayTask(focused, privateEvent.marshall(), wrapped));
                // The marshalled bytes are taken before recycle, so the queued task holds its own
                // copy.
                privateEvent.recycle();
                sent = true;
            }
        }
        return sent ? sent : wrapped.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return wrapped.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return wrapped.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Decides on ACTION_DOWN whether the whole gesture targets a WebView; later events reuse that
     * choice until the next down.
     */
    private boolean handleWebViewTouch(MotionEvent event){
        if (gestureDetector == null){
            gestureDetector = new GestureDetector(decorView.getContext(), new GestureStateListener(this));
        }

        if (event.getAction()==MotionEvent.ACTION_DOWN){
            gestureState = STATE_NONE;

            WindowFinder finder = new WindowFinder();
            finder.setRootView(decorView);
            ViewNode2 webViewNode = null;

            Rect decorBounds = ViewBounds.boundsOnScreen(decorView);
            int absX, absY;
            // Event coordinates are relative to the window, so the decor view's screen offset is
            // added, e.g. x 10 with left 100 gives 110.
            absX = (int) (event.getX() + decorBounds.left);
            absY = (int) (event.getY() + decorBounds.top);
            ViewNode2 hitView = ViewHitTester.findAt(finder.getRootNode(), absX, absY);
            if (hitView != null && hitView.getView() instanceof WebView) {
                webViewNode = hitView;
                touchedWebView = (WebView) webViewNode.getView();
                touchingWebView = true;
            } else {
                touchedWebView = null;
                touchingWebView = false;
            }
        }
        boolean handled = false;
        if (touchingWebView){
            // Fed before the UP check so a tap seen on this event has already set gestureState.
            gestureDetector.onTouchEvent(event);

            Parcel privateEvent = Parcel.obtain();
            privateEvent.writeValue(event);

            ClickEventTask action = null;

            //emulate click
            switch(event.getAction() & MotionEvent.ACTION_MASK){
                // Down creates a task tied to the touched WebView; a single-tap UP creates one
                // flagged true; every other event gets a plain task.
                case MotionEvent.ACTION_DOWN:
                    action = new ClickEventTask(wrapped, privateEvent.marshall(), touchedWebView);
                    break;
            }

            switch(event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_UP:
                    if (gestureState == STATE_SINGLE_TAP_UP)
                        action = new ClickEventTask(wrapped, privateEvent.marshall(), true);
                    break;
            }

            if (action == null)
                action = new ClickEventTask(wrapped, privateEvent.marshall(), null);

            privateEvent.recycle();

            ServiceLocator.getInstance().enqueue(action);
            // Touches on a WebView are consumed here and never reach the wrapped callback.
            handled = true;

        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // TestAgent sees every touch, even ones replayed through the queue.
        TestAgent.dispatchTouchEvent(event, decorView);

        boolean sent = false;
        if(TestAgent.isHookEnabled()) {
            sent = handleWebViewTouch(event);
        }
        return sent ? sent:wrapped.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return wrapped.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        wrapped.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        wrapped.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        wrapped.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        wrapped.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return wrapped.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return wrapped.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        // Reports the decor view to TestAgent before forwarding detachment.
        TestAgent.onViewDetached(decorView);
        wrapped.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        TestAgent.dispatchMenuItem(featureId, item);
        return wrapped.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrapped.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        wrapped.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return wrapped.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return wrapped.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attributes) {
        wrapped.onWindowAttributesChanged(attributes);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // TestAgent is told of the focus change before the wrapped callback runs.
        TestAgent.setViewFocus(hasFocus, decorView);
        wrapped.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrapped.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return wrapped.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return wrapped.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        wrapped.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        wrapped.onPointerCaptureChanged(hasCapture);
    }
}
