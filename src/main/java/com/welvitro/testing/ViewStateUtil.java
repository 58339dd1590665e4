package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Reads the state of common widgets; views that are not of the expected type are read by
 * reflection where a getter of the same name may exist.
 */
public class ViewStateUtil
{
   public static boolean isChecked(View v)
   {
      if (v instanceof Checkable)
      {
         return ((Checkable)v).isChecked();
      }
      Object result = ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, "isChecked", null, Boolean.TYPE), v, null);
      return (result != null) && ((Boolean)result).booleanValue();
   }

   /**
    * A view without text gives an empty string.
    */
   public static String controlText(View v)
   {
      Object text = (v instanceof TextView) ? ((TextView)v).getText()
            : ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, "getText", null, CharSequence.class), v, null);
      return (text != null) ? text.toString() : "";
   }

   public static int itemCount(View v)
   {
      return (v instanceof ViewGroup) ? ((ViewGroup)v).getChildCount() : 0;
   }

   /**
    * Null when the view has no item at the index.
    */
   public static View itemAt(View v, int index)
   {
      return (v instanceof ViewGroup) ? ((ViewGroup)v).getChildAt(index) : null;
   }
}
