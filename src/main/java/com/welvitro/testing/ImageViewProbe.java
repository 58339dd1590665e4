package com.welvitro.testing;

import android.view.View;
import android.widget.ImageView;

import java.util.UUID;

public class ImageViewProbe extends ProbeBase
{
   private static final String HAS_IMAGE_KEY = "wHasImage";
   private static final String SCALE_TYPE_KEY = "wScaleType";

   public ImageViewProbe()
   {
      super(UUID.fromString("72B29FBE-85CD-4B33-81E4-209C0235F15E"));
      supportedProperties.add(HAS_IMAGE_KEY);
      supportedProperties.add(SCALE_TYPE_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (v instanceof ImageView)
      {
         ImageView image = (ImageView)v;
         if (HAS_IMAGE_KEY.equalsIgnoreCase(propertyName))
         {
            result = image.getDrawable() != null;
         }
         else if (SCALE_TYPE_KEY.equalsIgnoreCase(propertyName))
         {
            result = image.getScaleType().name();
         }
      }
      return result;
   }
}
