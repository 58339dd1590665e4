/*
 * Wraps a WebView's existing WebViewClient so the ObjectSource hears about page and scale events.
 * Each override passes the call to the wrapped delegate, or to the WebViewClient base behaviour
 * when there is none. Only onPageStarted, onPageFinished and onScaleChanged tell the hook first;
 * every other override, including those returning a value, is a plain pass-through that returns
 * the delegate's answer unchanged.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientInterceptor extends WebViewClient {

    private ObjectSource hook;
    /**
     * May be null when the WebView had no client; every override then uses the WebViewClient
     * default.
     */
    private android.webkit.WebViewClient delegate;

    public WebViewClientInterceptor(ObjectSource hook, android.webkit.WebViewClient delegate) {
        this.hook = hook;
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate != null)
            delegate.doUpdateVisitedHistory(view, url, isReload);
        else
            super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (delegate != null)
            delegate.onFormResubmission(view, dontResend, resend);
        else
            super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null)
            delegate.onLoadResource(view, url);
        else
            super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The hook is told before the delegate runs, so it sees the finish even if the delegate
        // throws.
        hook.onPageFinished(url);

        if (delegate != null)
            delegate.onPageFinished(view, url);
        else
            super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Same order as onPageFinished: hook first, then delegate or default.
        hook.onPageStarted(url);

        if (delegate != null)
            delegate.onPageStarted(webView, url, favicon);
        else
            super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors go only to the delegate or default; the hook is not told here.
        if (delegate != null)
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        else
            super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (delegate != null)
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        else
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (delegate != null)
            delegate.onReceivedLoginRequest(view, realm, account, args);
        else
            super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors are left to the delegate; the base default cancels the load.
        if (delegate != null)
            delegate.onReceivedSslError(view, handler, error);
        else
            super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Only the new scale reaches the hook; the old one is just logged.
        hook.onScaleChanged(newScale);
        TcLog.debug("WebViewClientInterceptor", "[onScaleChanged] old:" + oldScale + " new:" + newScale);

        if (delegate != null)
            delegate.onScaleChanged(view, oldScale, newScale);
        else
            super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (delegate != null)
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        else
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null)
            delegate.onUnhandledKeyEvent(view, event);
        else
            super.onUnhandledKeyEvent(view, event);
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The delegate's response is returned unchanged; the default returns null, letting the
        // WebView load the resource itself.
        return delegate != null ? delegate.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return delegate != null ? delegate.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The delegate decides whether the app handles the URL; the default returns false and the
        // WebView loads it.
        return delegate != null ? delegate.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }
}
