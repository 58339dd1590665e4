package com.welvitro.testing;

import android.view.View;
import android.widget.DatePicker;

import java.util.UUID;

public class DatePickerProbe extends ProbeBase
{
   private static final String DATE_KEY = "wDate";

   public DatePickerProbe()
   {
      super(UUID.fromString("8001F9FA-3E9F-418C-83E5-9B1480EE88A5"));
      supportedProperties.add(DATE_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (DATE_KEY.equalsIgnoreCase(propertyName) && v instanceof DatePicker)
      {
         DatePicker picker = (DatePicker)v;
         // The month is 1-based here, as in the recorded date.
         result = String.format("%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
      }
      return result;
   }
}
