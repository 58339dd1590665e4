package com.welvitro.testing;

import android.view.View;
import android.widget.Chronometer;

import java.util.UUID;

public class ChronometerProbe extends ProbeBase
{
   private static final String TEXT_KEY = "wText";
   private static final String BASE_KEY = "wBase";

   public ChronometerProbe()
   {
      super(UUID.fromString("9A9D19C6-E8DB-48C3-AD61-375154E20D42"));
      supportedProperties.add(BASE_KEY);
      supportedProperties.add(TEXT_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (v instanceof Chronometer)
      {
         Chronometer chronometer = (Chronometer)v;
         if (TEXT_KEY.equalsIgnoreCase(propertyName))
         {
            // The time as the chronometer shows it, e.g. "01:05".
            result = chronometer.getText().toString();
         }
         else if (BASE_KEY.equalsIgnoreCase(propertyName))
         {
            result = chronometer.getBase();
         }
      }
      return result;
   }
}
