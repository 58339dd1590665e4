/*
 * Answers the single property ControlText, matched case-insensitively, with the text that
 * ViewStateUtil.controlText reports for the view.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class ControlTextProbe extends ProbeBase
{

   private static final String CONTROL_TEXT_KEY = "ControlText";

   public ControlTextProbe()
   {
      super(UUID.fromString("5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86"));
      supportedProperties.add(CONTROL_TEXT_KEY);
   }
   
   public Object read(View view, String propertyName, Object[] args)
   {
      // Stays null for any other property name, so unsupported keys give null.
      Object result = null;
      if (CONTROL_TEXT_KEY.equalsIgnoreCase(propertyName))
      {
        result = ViewStateUtil.controlText(view);
      }
      return result;
   }
}
