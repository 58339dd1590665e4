/*
 * Acts as a WebView's chrome client in place of another client, the delegate, which may be null.
 * Alerts go through a chain: first the JsMessageHandler, which consumes script answers, then
 * JSEvent: messages, which are parsed into ScriptEvents for the listener. Any other alert is
 * reported to the dialog handler and then offered to the delegate. Confirm and prompt dialogs are
 * also reported to the dialog handler before reaching the delegate. Every other callback only
 * forwards to the delegate; without one, it returns null or false or does nothing.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebChromeClient that intercepts alerts.
 */
public class WebChromeClientInterceptor extends WebChromeClient {

    /**
     * Optional; each forwarding method checks it for null before calling it.
     */
    private WebChromeClient delegate;
    private JsMessageHandler messageHandler;
    private ScriptEventListener eventListener;
    /**
     * Passed to parsed events and to the dialog handler so they can refer to this page's elements.
     */
    private ObjectSource session;

    public WebChromeClientInterceptor(ObjectSource session, JsMessageHandler msgHandler,
                                      WebChromeClient delegate, ScriptEventListener eventListener) {
        messageHandler = msgHandler;
        this.delegate = delegate;
        this.eventListener = eventListener;
        this.session = session;
    }

    private boolean dispatchJsEvent(String message) {
        if (message != null && message.startsWith("JSEvent:")) {
            TcLog.debug("WebChromeClientInterceptor",message);
            // For "JSEvent:{...}", the prefix is stripped and the rest is parsed; malformed JSON
            // yields null, and that null is still handed to the listener.
            ScriptEvent event = ScriptEvent.parseEvent(session, message.replaceFirst("JSEvent:", ""));
            eventListener.handleEvent(event);
            // Reports the alert as consumed whatever the listener returns.
            return true;
        }
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (delegate != null) return delegate.getDefaultVideoPoster();
        else return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (delegate != null) return delegate.getVideoLoadingProgressView();
        else return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // Without a delegate the callback is never invoked.
        if (delegate != null) delegate.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (delegate != null) delegate.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (delegate != null) delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (delegate != null) return delegate.onConsoleMessage(consoleMessage);
        else return false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false means no new window is created.
        if (delegate != null)
            return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        else return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (delegate != null)
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (delegate != null) delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (delegate != null) delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (delegate != null) delegate.onHideCustomView();
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With no message handler, the method returns false before checking events, notifying the
        // dialog handler or asking the delegate.
        if (messageHandler == null) return false;

        // Script answers are checked first; the handler returns false for non-callback text, which
        // then falls through to event dispatch.
        if (messageHandler.handleMessage(message)) {
            // Returning true tells the WebView this client handles the dialog, so the alert must
            // be cancelled here or the page's script stays blocked on it.
            result.cancel();
            return true;
        }

        if (dispatchJsEvent(message)) {
            result.cancel();
            return true;
        }

        TcLog.debugFormatted("WebChromeClientInterceptor","Alert message: %s.", message);

        // Only alerts that are neither script answers nor events reach the dialog handler.
        ServiceLocator.getDialogHandler().onAlert(session, url, message);

        // A false return without a delegate leaves the WebView to handle the alert itself.
        if (delegate != null)
            return delegate.onJsAlert(view, url, message, result);
        else return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (delegate != null)
            return delegate.onJsBeforeUnload(view, url, message, result);
        else return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Every confirm dialog is reported before the delegate decides how to answer it; prompts
        // below follow the same order.
        ServiceLocator.getDialogHandler().onConfirm(session, url, message);
        if (delegate != null)
            return delegate.onJsConfirm(view, url, message, result);
        else return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        ServiceLocator.getDialogHandler().onPrompt(session, url, message, defaultValue);
        if (delegate != null)
            return delegate.onJsPrompt(view, url, message, defaultValue, result);
        else return false;
    }

    @Override
    public boolean onJsTimeout() {
        if (delegate != null) return delegate.onJsTimeout();
        else return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (delegate != null)
            delegate.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (delegate != null) delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (delegate != null) delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (delegate != null) delegate.onRequestFocus(view);
    }

    /**
     * The two onShowCustomView overloads forward separately, so a delegate receives whichever form
     * the WebView calls.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (delegate != null) delegate.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (delegate != null) delegate.onShowCustomView(view, callback);
    }

}
