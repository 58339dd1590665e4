/*
 * Reports the item count and the selected position of list-like views. It calls AbsListView
 * directly and uses reflection for other views. The item count leaves out header and footer views
 * whenever the view exposes counts for them. read dispatches on the property name, matched
 * case-insensitively, and returns null for any other key.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Method;
import java.util.UUID;

public class ListViewProbe extends ProbeBase
{
   private static final String ITEM_COUNT_KEY = "wItemCount";
   private static final String FOCUS_KEY = "wFocus";
   /**
    * Parameter types for the reflective getPositionForView(View) lookup, shared by every call.
    */
   private static Class[] viewParamTypes = {View.class};

   public ListViewProbe()
   {
      super(UUID.fromString("CA136483-03B9-4a58-9B3C-C1491FE343C1"));
      supportedProperties.add(ITEM_COUNT_KEY);
      supportedProperties.add(FOCUS_KEY);
   }

   private int countItems(View lv)
   {
      int count = 0;
      if (lv instanceof AbsListView)
      {
         count = ((AbsListView)lv).getCount();
      }
      else
      {
         // On this path a view without an int-returning getCount yields null here, which becomes a
         // count of 0.
         Method m = ReflectionUtil.findMethod(lv, "getCount", null, Integer.TYPE);
         Integer I = (Integer)ReflectionUtil.invokeMethod(m, lv, null);
         count = (I != null) ? I : 0;
      }
      // Example: getCount of 12 with one header and one footer gives 10.
      return count - headerFooterCount(lv);
   }

   private int headerFooterCount(View lv)
   {
      int count = 0;
      // Views without these methods add nothing, because findMethod returns null and invokeMethod
      // then returns null.
      Method m = ReflectionUtil.findMethod(lv, "getHeaderViewsCount", null, Integer.TYPE);
      Integer I = (Integer)ReflectionUtil.invokeMethod(m, lv, null);
      if (I != null)
      {
         count += I.intValue();
      }
      m = ReflectionUtil.findMethod(lv, "getFooterViewsCount", null, Integer.TYPE);
      I = (Integer)ReflectionUtil.invokeMethod(m, lv, null);
      if (I != null)
      {
         count += I.intValue();
      }
      return count;
   }

   private int selectedIndex(View lv)
   {
      // Stays -1 when no view is selected, while a null from the reflective position call becomes
      // 0 instead.
      Integer I = -1;
      if (lv instanceof AbsListView)
      {
         AbsListView alv = (AbsListView)lv;
         View selected = alv.getSelectedView();
         if (selected != null)
            I = alv.getPositionForView(selected);
      }
      else
      {
         Method m = ReflectionUtil.findMethod(lv, "getSelectedView", null, View.class);
         View selected = (View)ReflectionUtil.invokeMethod(m, lv, null);
         if (selected != null)
         {
            m = ReflectionUtil.findMethod(lv, "getPositionForView", viewParamTypes, Integer.TYPE);
            I = (Integer)ReflectionUtil.invokeMethod(m, lv, new Object[] {selected});
         }
      }
      return (I != null) ? I.intValue() : 0;
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (ITEM_COUNT_KEY.equalsIgnoreCase(propertyName))
      {
         result = countItems(v);
      }
      else if (FOCUS_KEY.equalsIgnoreCase(propertyName))
      {
         result = selectedIndex(v);
      }
      return result;
   }
}
