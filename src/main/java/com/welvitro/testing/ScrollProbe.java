/*
 * Reports scroll position and range for any view. The position comes from getScrollX or
 * getScrollY, and the minimum is fixed at 0. The maximum is the result of the protected
 * compute*ScrollRange methods, reached by reflection, minus the visible size of the view. read
 * dispatches on the key, matched case-insensitively, and returns null for any other key.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class ScrollProbe extends ProbeBase
{
   private static final String POSITION_KEY = "wPosition";
   private static final String MIN_KEY = "wMin";
   private static final String MAX_KEY = "wMax";

   public ScrollProbe()
   {
      super(UUID.fromString("3F9DDCDD-FAA8-4f91-B80B-F8FFB9E0677C"));
      supportedProperties.add(MAX_KEY);
      supportedProperties.add(MIN_KEY);
      supportedProperties.add(POSITION_KEY);
   }

   private Integer scrollPosition(View v)
   {
      Integer value = 0;
      // The horizontal offset wins, and the vertical one is used only when the horizontal offset
      // is 0.
      value = v.getScrollX();
      if(value == 0)
      {
         value = v.getScrollY();
      }
      return value;
   }

   private Integer minScroll(View v)
   {
      return 0;
   }

   private Integer maxScroll(View v)
   {
      Integer maxScroll = 0;
      // Both directions are checked, so a view already scrolled to one end still counts as
      // scrollable.
      boolean canScrollH = v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
      if( canScrollH )
      {
         Method m = ReflectionUtil.findMethod(v, "computeHorizontalScrollRange", null, Integer.TYPE);
         if(m != null)
         {
            Integer range = (Integer)ReflectionUtil.invokeMethod(m, v, null);
            // If the reflective call yields null, maxScroll stays null and read returns null.
            maxScroll = range;
            if(range != null)
            {
               maxScroll = range - v.getWidth();
            }
         }
      }

      boolean canScrollV = v.canScrollVertically(1) || v.canScrollVertically(-1);
      // When both axes scroll, the vertical result replaces the horizontal one.
      if(canScrollV)
      {
         Method m = ReflectionUtil.findMethod(v, "computeVerticalScrollRange", null, Integer.TYPE);
         if(m != null)
         {
            Integer range = (Integer)ReflectionUtil.invokeMethod(m, v, null);
            maxScroll = range;
            if(range != null)
            {
               // Example: a vertical range of 2000 in a view 800 pixels high gives 1200.
               maxScroll = range - v.getHeight();
            }
         }
      }

      return maxScroll;
   }

   public Object read(View view, String propertyName, Object[] params)
   {
      Object result = null;
      if(MAX_KEY.equalsIgnoreCase(propertyName))
      {
         result = maxScroll(view);
      }
      else if(MIN_KEY.equalsIgnoreCase(propertyName))
      {
         result = minScroll(view);
      }
      else if(POSITION_KEY.equalsIgnoreCase(propertyName))
      {
         result = scrollPosition(view);
      }
      return result;
   }
}
