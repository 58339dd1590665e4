/*
 * Installs the ObjectSource's client and chrome interceptors on its WebView, adjusts the WebView's
 * settings, then signals the latch for the waiting caller. Each interceptor is rebuilt around
 * whatever client the WebView currently has, unless the WebView already uses the owner's current
 * interceptor, so repeated runs do not wrap an interceptor in another.
 */
package com.welvitro.testing;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

class WebViewSetupTask implements Runnable {
    final ObjectSource owner;
    final AtomicBoolean success;
    final BooleanLatch callback;

    WebViewSetupTask(ObjectSource owner, AtomicBoolean success, BooleanLatch callback) {
        this.owner = owner;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Object webViewClientNative = WebViewReflection.getWebViewClient(owner.webView);
            // Example: on a second run getWebViewClient returns owner.clientInterceptor itself, so
            // nothing changes; if another client was set meanwhile, a new interceptor wraps that
            // client.
            if (owner.clientInterceptor == null || webViewClientNative != owner.clientInterceptor) {
                owner.clientInterceptor = new WebViewClientInterceptor(owner, (WebViewClient) webViewClientNative);
                try {
                    owner.webView.setWebViewClient(owner.clientInterceptor);
                } catch (ClassCastException e) {
                    // When the public setter throws ClassCastException, the owner installs the
                    // interceptor by reflection, typed as WebViewClient.
                    owner.setClientByReflection(owner.webView, owner.clientInterceptor, WebViewClient.class);
                }
            }
            final Object webChromeClientNative = WebViewReflection.getWebChromeClient2(owner.webView);
            if (owner.chromeInterceptor == null || webChromeClientNative != owner.chromeInterceptor) {
                owner.chromeInterceptor = new WebChromeClientInterceptor(owner, owner.chromeListener, (WebChromeClient) webChromeClientNative, owner);
                try {
                    owner.webView.setWebChromeClient(owner.chromeInterceptor);
                } catch (ClassCastException e) {
                    owner.setClientByReflection(owner.webView, owner.chromeInterceptor, WebChromeClient.class);
                }
            }
        } catch (InvocationTargetException e1) {
            // A lookup failure sets success to false; the settings below still run and the latch
            // is signalled again at the end.
            success.set(false);
            callback.signal();
        }
        //Filling webview settings
        final WebSettings webSettings = owner.webView.getSettings();
        // Each setting is written only when it differs, except render priority, which is always
        // set.
        if (!webSettings.getJavaScriptEnabled())
            webSettings.setJavaScriptEnabled(true);
        if (!webSettings.getJavaScriptCanOpenWindowsAutomatically())
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (!webSettings.getDomStorageEnabled())
            webSettings.setDomStorageEnabled(true);
        if (webSettings.getLayoutAlgorithm() != WebSettings.LayoutAlgorithm.NORMAL)
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Universal file-URL access needs API 16 or later; when it is switched on, the page is
        // reloaded after the change.
        if (ObjectSource.isFileUrlAccessEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !webSettings.getAllowUniversalAccessFromFileURLs()) {
                webSettings.setAllowUniversalAccessFromFileURLs(true);
                owner.webView.reload();
            }
        }
        callback.signal();
    }
}
