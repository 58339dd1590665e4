/*
 * Reports the current tab index and the tab count. TabHost views are read directly, and other
 * views by reflection on getCurrentTab, getTabWidget and getTabCount. read dispatches on the key,
 * matched case-insensitively, and returns null for any other key.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.lang.reflect.Method;
import java.util.UUID;

public class TabHostProbe extends ProbeBase
{
   private static final String TAB_COUNT_KEY = "wTabCount";
   private static final String FOCUSED_TAB_KEY = "wFocusedTab";

   public TabHostProbe()
   {
      super(UUID.fromString("32C1FC79-956C-42e7-A75C-0E72A2696D57"));
      supportedProperties.add(FOCUSED_TAB_KEY);
      supportedProperties.add(TAB_COUNT_KEY);
   }

   private int focusedTab(View v)
   {
      Integer focused = null;
      if (v instanceof TabHost)
      {
         focused = ((TabHost)v).getCurrentTab();
      }
      else
      {
         // The reflective lookup requires an int return type.
         Method m = ReflectionUtil.findMethod(v, "getCurrentTab", null, Integer.TYPE);
         focused = (Integer) ReflectionUtil.invokeMethod(m, v, null);
      }
      return focused;
   }

   private int tabCount(View v)
   {
      Integer tabCount = 0;
      if (v instanceof TabHost)
      {
         TabWidget widget = ((TabHost)v).getTabWidget();
         // A TabHost without a tab widget reports 0 tabs.
         if (widget != null)
         {
            tabCount = widget.getTabCount();
         }
      }
      else
      {
         // The null return type accepts whatever getTabWidget returns, and getTabCount is then
         // looked up on the class of that returned object.
         Method m = ReflectionUtil.findMethod(v,  "getTabWidget", null, null);
         Object tabs = ReflectionUtil.invokeMethod(m, v, null);
         if (tabs != null)
         {
            m = ReflectionUtil.findMethod(tabs, "getTabCount", null, Integer.TYPE);
            tabCount = (Integer)ReflectionUtil.invokeMethod(m, tabs, null);
         }
      }
      // A missing getTabWidget, a null widget or a failed getTabCount all give 0.
      return (tabCount != null) ? tabCount.intValue() : 0;
   }

   public Object read(View v, String propertyName, Object[] args) 
   {
      Object result = null;
      if (FOCUSED_TAB_KEY.equalsIgnoreCase(propertyName))
      {
         result = focusedTab(v);
      }
      else if(TAB_COUNT_KEY.equalsIgnoreCase(propertyName)) 
      {
         result = tabCount(v);
      }
      return result;
   }
}
