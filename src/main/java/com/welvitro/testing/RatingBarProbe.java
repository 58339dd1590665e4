package com.welvitro.testing;

import android.view.View;
import android.widget.RatingBar;

import java.util.UUID;

public class RatingBarProbe extends ProbeBase
{
   private static final String POSITION_KEY = "wPosition";
   private static final String MIN_KEY = "wMin";
   private static final String MAX_KEY = "wMax";

   public RatingBarProbe()
   {
      super(UUID.fromString("E840C9AB-4A7F-4E38-A8B5-2F0A0DB65E7A"));
      supportedProperties.add(MAX_KEY);
      supportedProperties.add(MIN_KEY);
      supportedProperties.add(POSITION_KEY);
   }

   private int intValue(View v, String getter)
   {
      // A view that is not a RatingBar is read by reflection, and a missing getter gives 0.
      Object value = ReflectionUtil.invokeMethod(ReflectionUtil.findMethod(v, getter, null, Integer.TYPE), v, null);
      return (value != null) ? ((Integer) value).intValue() : 0;
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (MAX_KEY.equalsIgnoreCase(propertyName))
      {
         result = (v instanceof RatingBar) ? ((RatingBar)v).getMax() : intValue(v, "getMax");
      }
      else if (POSITION_KEY.equalsIgnoreCase(propertyName))
      {
         // The position is the integer progress, the value the recorder writes for a rating bar.
         result = (v instanceof RatingBar) ? ((RatingBar)v).getProgress() : intValue(v, "getProgress");
      }
      else if (MIN_KEY.equalsIgnoreCase(propertyName))
      {
         result = 0;
      }
      return result;
   }
}
