package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;

import java.util.UUID;

/**
 * Reports the max, min and progress of progress-style views. It calls the platform getters when
 * the view has the matching type, and otherwise looks up int-returning getMax, getMin or
 * getProgress by reflection. Any lookup that fails or returns null gives 0. read dispatches on the
 * key, matched case-insensitively, and returns null for any other key.
 */
public class SeekBarProbe extends ProbeBase
{

   private static final String POSITION_KEY = "wPosition";
   private static final String MIN_KEY = "wMin";
   private static final String MAX_KEY = "wMax";

   public SeekBarProbe()
   {
      super(UUID.fromString("ADD0919D-179B-4981-9C53-3F8AA7EB383A"));
      supportedProperties.add(MAX_KEY);
      supportedProperties.add(MIN_KEY);
      supportedProperties.add(POSITION_KEY);
   }

   private int maxValue(View v)
   {
      int maxValue = 0;
      // Every ProgressBar, not only seek bars, takes the direct getMax path.
      if (v instanceof ProgressBar)
      {
         maxValue = ((ProgressBar)v).getMax();
      }
      else
      {
         Object result = ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, "getMax", null, Integer.TYPE), v, null);
         maxValue = (result != null)? ((Integer) result).intValue(): maxValue;
      }
      return maxValue;
   }

   private int minValue(View v)
   {
      int minValue = 0;
      // AbsSeekBar views always report 0 here without calling any getter, and other views use a
      // reflective getMin.
      if (v instanceof AbsSeekBar) 
      {
         minValue = 0;
      }
      else 
      {
         Object result = ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, "getMin", null, Integer.TYPE), v, null);
         minValue = (result != null)? ((Integer) result).intValue(): minValue;
      }
      return minValue;
   }

   private int progressValue(View v) 
   {
      int result = 0;
      // Progress is read directly only for AbsSeekBar, so a plain ProgressBar goes through
      // reflection for getProgress.
      if (v instanceof AbsSeekBar) 
      {
         result = ((AbsSeekBar)v).getProgress();
      }
      else 
      {
         Object value = ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, "getProgress", null, Integer.TYPE), v, null);
         result = (value != null)? ((Integer) value).intValue(): 0;
      }
      return result;
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (MAX_KEY.equalsIgnoreCase(propertyName))
      {
         result = maxValue(v);
      }
      else if(POSITION_KEY.equalsIgnoreCase(propertyName)) 
      {
         result = progressValue(v);
      }
      else if (MIN_KEY.equalsIgnoreCase(propertyName))
      {
         result = minValue(v);
      }
      return result;
   }
}
