/*
 * Answers generic view properties: whether the view is in a window, its simple and full class
 * name, and every property name that ViewPropertyResolver lists. read asks the resolver first, so
 * a resolver property takes precedence over the three keys here. Those keys are checked only when
 * the resolver reports nothing found.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

public class ViewInfoProbe extends ProbeBase
{
   public static final String EXISTS_KEY = "Exists";
   public static final String CLASS_NAME_KEY = "JavaClassName";
   public static final String FULL_CLASS_NAME_KEY = "JavaFullClassName";

   public ViewInfoProbe()
   {
      super(UUID.fromString("2CFFDC9E-4E91-4ea7-8A9F-5AEAF90A47D2"));
      supportedProperties.add(EXISTS_KEY);
      supportedProperties.add(CLASS_NAME_KEY);
      supportedProperties.add(FULL_CLASS_NAME_KEY);
      // Adds each name ViewPropertyResolver reports, so supportedProperties covers them too.
      String[] viewProperties = ViewPropertyResolver.getPropertyNames();
      for (int i = 0; i < viewProperties.length; i++)
      {
         supportedProperties.add(viewProperties[i]);
      }
   }

   private static boolean isInWindow(View v)
   {
      // Calls TestAgent.waitForMainThread before inspecting the view hierarchy.
      TestAgent.waitForMainThread();

      // A view with no parent counts as not being in any window.
      if (v.getParent() == null)
         return false;

      View[] views = TestAgent.findWindowViews();
      boolean found = false;
      View rootView = v.getRootView();
      for (int i = 0; i < views.length; i++)
      {
         // The view exists if its root view is the root of one of the window views from
         // TestAgent.findWindowViews.
         if (rootView == views[i].getRootView())
         {
            found = true;
            break;
         }

      }
      return found;
   }

   private static String simpleClassName(View v)
   {
       return probeClass(v).getSimpleName();
   }

   private static String fullClassName(View v)
   {
       return probeClass(v).getName();
   }
   
   private static Class probeClass(View v)
   {
      Class probeClass;
      // The content root of the app is reported as ViewGroup instead of its own class.
      if (ViewClassifier.isAppContentRoot(v)) {
          probeClass = ViewGroup.class;
      } else {
          probeClass = v.getClass();
      }
      return probeClass;
   }
   
   public Object read(View v, String propertyName, Object[] params)
   {
      PropertyResult viewPropertyResult = ViewPropertyResolver.getViewProperty(v, propertyName);
      Object result = null;
      if (viewPropertyResult.found)
      {
         result = viewPropertyResult.value;
      }
      else if (EXISTS_KEY.equalsIgnoreCase(propertyName))
      {
         result = Boolean.valueOf(isInWindow(v));
      }
      else if (CLASS_NAME_KEY.equalsIgnoreCase(propertyName))
      {
         result = simpleClassName(v);
      }
      else if (FULL_CLASS_NAME_KEY.equalsIgnoreCase(propertyName))
      {
         result = fullClassName(v);
      }
      return result;
   }
}
