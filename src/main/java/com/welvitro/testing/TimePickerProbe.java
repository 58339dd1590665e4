/*
 * Answers wTime by reading the hour and minute through reflection and passing them to
 * TimeFormatter.format.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class TimePickerProbe extends ProbeBase
{
   private static final String TIME_KEY = "wTime";

   public TimePickerProbe()
   {
      super(UUID.fromString("9A123C4E-66B5-4895-B24E-1782CE56742B"));
      supportedProperties.add(TIME_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (TIME_KEY.equalsIgnoreCase(propertyName))
      {
        result = timeText(v);
      }
      return result;
   }

   String timeText(View v)
   {
      Integer hour = 0;
      Integer min = 0;
      // Requires a return type assignable to Integer, so a method returning a primitive int would
      // not match.
      Method m = ReflectionUtil.findMethod(v, "getCurrentHour", null, Integer.class);
      Object result = ReflectionUtil.invokeMethod(m, v, null);
      if (result != null)
         hour = ((Integer) result).intValue();
      m = ReflectionUtil.findMethod(v, "getCurrentMinute", null, Integer.class);
      result = ReflectionUtil.invokeMethod(m, v, null);
      if (result != null)
         min = ((Integer) result).intValue();
      // Missing values default to 0, and hour 14 with minute 5 gives format(14, 5, 0).
      return TimeFormatter.format(hour, min, 0);
   }
}
