/*
 * Answers the single property wChecked, matched case-insensitively, by asking ViewStateUtil
 * whether the view is checked.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class CheckedProbe extends ProbeBase
{

   private static final String CHECKED_KEY = "wChecked";

   public CheckedProbe()
   {
      super(UUID.fromString("EF45D85C-3588-4f98-9140-405DEFA13445"));
      supportedProperties.add(CHECKED_KEY);
   }

   public Object read(View view, String propertyName, Object[] params)
   {
      // Any other property name leaves the result null.
      Object result = null;
      if(CHECKED_KEY.equalsIgnoreCase(propertyName))
      {
         result = ViewStateUtil.isChecked(view);
      }
      return result;
   }
}
