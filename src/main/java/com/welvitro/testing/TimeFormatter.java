package com.welvitro.testing;

/**
 * Formats a time of day as "hh:mm:ss", e.g. 9, 5, 0 as "09:05:00".
 */
public class TimeFormatter
{
   public static String format(Integer hours, Integer minutes, int seconds)
   {
      return String.format("%02d:%02d:%02d", hours, minutes, seconds);
   }
}
