package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class CompoundButtonProbe extends ProbeBase
{
   private static final String STATE_KEY = "wState";

   public CompoundButtonProbe()
   {
      super(UUID.fromString("770EB6D0-8BA7-4FB8-9EB5-3AA9E8CF0A39"));
      supportedProperties.add(STATE_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (STATE_KEY.equalsIgnoreCase(propertyName))
      {
         // 1 for checked and 0 for unchecked, as the recorder writes a compound button's state.
         result = ViewStateUtil.isChecked(v) ? 1 : 0;
      }
      return result;
   }
}
