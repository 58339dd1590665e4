/*
 * Hook for WebViews only. apply posts a WebViewAttachTask to the worker, so the single shared
 * WebEventHandler is attached asynchronously.
 */
package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

public class WebViewListenerInstaller extends WidgetHookBase
{
    WebEventHandler webEventHandler = new WebEventHandler(this);

    public boolean matches(View target)
    {
        return target instanceof WebView;
    }

    public void apply(View target)
    {
        ServiceLocator.getWorker().post(new WebViewAttachTask(this, (WebView)target));
    }
}
