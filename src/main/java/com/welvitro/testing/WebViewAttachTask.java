/*
 * Runnable that registers the installer's shared WebEventHandler with the WebView's ObjectSource.
 * When no source is available for the WebView, nothing is attached.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class WebViewAttachTask implements Runnable
{
    final WebViewListenerInstaller owner;
    private WebView webView;

    public WebViewAttachTask(WebViewListenerInstaller parent, WebView target)
    {
        owner = parent;
        webView = target;
    }

    @Override
    public void run()
    {
        ObjectSource source = ObjectSource.fromWebView(webView);

        if (null != source)
            source.addListener(owner.webEventHandler);
    }
}
