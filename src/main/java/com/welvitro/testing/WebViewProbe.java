package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

import java.util.UUID;

public class WebViewProbe extends ProbeBase
{
   private static final String URL_KEY = "wUrl";
   private static final String TITLE_KEY = "wTitle";

   public WebViewProbe()
   {
      super(UUID.fromString("79D85CC3-E1D7-4F3D-92F8-0BB7702C74FB"));
      supportedProperties.add(TITLE_KEY);
      supportedProperties.add(URL_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      // The page is read through the agent's hook, which asks the WebView on the main thread;
      // a WebView that is not hooked gives null.
      ObjectSource page = (v instanceof WebView) ? ObjectSource.forWebView((WebView)v) : null;
      if (page != null)
      {
         if (URL_KEY.equalsIgnoreCase(propertyName))
         {
            result = page.getRoot().getUrl();
         }
         else if (TITLE_KEY.equalsIgnoreCase(propertyName))
         {
            result = page.getRoot().getTitle2();
         }
      }
      return result;
   }
}
