package com.welvitro.testing;

import android.view.View;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.UUID;

public class CalendarProbe extends ProbeBase
{
   private static final String DATE_KEY = "wDate";

   public CalendarProbe()
   {
      super(UUID.fromString("A6633BBB-4C42-477F-ADA5-6F7866474A9E"));
      supportedProperties.add(DATE_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (DATE_KEY.equalsIgnoreCase(propertyName) && v instanceof CalendarView)
      {
         Calendar c = Calendar.getInstance();
         c.setTimeInMillis(((CalendarView)v).getDate());
         // The month is 1-based here, as in the recorded date.
         result = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
      }
      return result;
   }
}
