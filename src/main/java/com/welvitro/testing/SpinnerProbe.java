/*
 * Reports the item count, the selected position and whether the drop-down is open for spinner-like
 * views. AbsSpinner views use the platform getters, and other views go through reflection. The
 * drop-down state always comes from a reflective read of an mPopup field and a call to its
 * isShowing method.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSpinner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SpinnerProbe extends ProbeBase
{

   /**
    * Public keys, matched case-insensitively in read.
    */
   public static final String ITEM_COUNT_KEY = "wItemCount";
   public static final String SELECTED_ITEM_KEY = "wSelectedItem";
   public static final String DROPDOWN_OPEN_KEY = "wIsDropDownOpened";

   public SpinnerProbe()
   {
      super(UUID.fromString("849F0D9B-4E95-4015-AC00-CD500EA6206E"));
      supportedProperties.add(DROPDOWN_OPEN_KEY);
      supportedProperties.add(ITEM_COUNT_KEY);
      supportedProperties.add(SELECTED_ITEM_KEY);
   }

   private int itemCount(View v)
   {
      int count = 0;
      if (v instanceof AbsSpinner)
      {
         count = ((AbsSpinner)v).getCount();
      }
      else
      {
         // This path expects the view to have an int getCount somewhere in its class hierarchy.
         Method m = ReflectionUtil.findMethod(v,  "getCount", null, Integer.TYPE);
         Integer I = (Integer)ReflectionUtil.invokeMethod(m, v, null);
         count = I.intValue();
      }
      return count;
   }

   private int selectedIndex(View v)
   {
      Integer result = 0;
      if (v instanceof AbsSpinner)
      {
         result = ((AbsSpinner)v).getSelectedItemPosition();
      }
      else
      {
         Method m = ReflectionUtil.findMethod(v, "getSelectedItemPosition", null, Integer.TYPE);
         // A missing getSelectedItemPosition gives null, which becomes 0.
         result = (Integer)ReflectionUtil.invokeMethod(m, v, null);
      }
      return (result != null) ? result.intValue() : 0;
   }

   private boolean isDropDownOpen(View Content)
   {
      Boolean result = false;
      // The field is looked up by name through the class hierarchy of the view, and without it the
      // result is false.
      Field f = ReflectionUtil.findField(Content, "mPopup");
      Object mPopup = ReflectionUtil.getFieldValue(f, Content);
      if (mPopup != null)
      {
         Method m = ReflectionUtil.findMethod(mPopup,  "isShowing", null, Boolean.TYPE);
         result = (Boolean) ReflectionUtil.invokeMethod(m, mPopup, null);
      }
      // A missing isShowing method or a failed call gives null, and so false.
      return (result != null) ? result.booleanValue() : false;
   }

   public Object read(View v, String propertyName, Object[] args)
   {
      Object result = null;
      if (DROPDOWN_OPEN_KEY.equalsIgnoreCase(propertyName))
      {
         result = isDropDownOpen(v);
      }
      else if (ITEM_COUNT_KEY.equalsIgnoreCase(propertyName))
      {
         result = itemCount(v);
      }
      else if (SELECTED_ITEM_KEY.equalsIgnoreCase(propertyName))
      {
         result = selectedIndex(v);
      }
      return result;
   }
}
