/*
 * Reads the value, bounds and text of a view through reflection only. The numeric keys use
 * int-returning getValue, getMinValue and getMaxValue. The text comes from an mInputText field
 * holding an EditText, whose own mText field holds the text. A numeric key yields null when its
 * method is missing, while the text key falls back to an empty string.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class TextFieldProbe extends ProbeBase
{
   private final String positionKey = "wPosition";
   private final String minKey = "wMin";
   private final String maxKey = "wMax";
   private final String textKey = "wText";

   public TextFieldProbe()
   {
      super(UUID.fromString("9CE093CA-B898-4815-8108-C1E547E5475A"));
      supportedProperties.add(maxKey);
      supportedProperties.add(minKey);
      supportedProperties.add(positionKey);
      supportedProperties.add(textKey);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if(maxKey.equalsIgnoreCase(propertyName))
      {
         Method m = ReflectionUtil.findMethod(v, "getMaxValue", null, Integer.TYPE);
         result = ReflectionUtil.invokeMethod(m, v, null);
      }
      else if(minKey.equalsIgnoreCase(propertyName))
      {
         Method m= ReflectionUtil.findMethod(v, "getMinValue", null, Integer.TYPE);
         result = ReflectionUtil.invokeMethod(m, v, null);
      }
      else if(textKey.equalsIgnoreCase(propertyName))
      {
         Field mInputText = ReflectionUtil.findField(v, "mInputText");
         if(mInputText != null)
         {
            Object obj = ReflectionUtil.getFieldValue(mInputText, v);
            // The instanceof test also rejects null, and the object must be an EditText before its
            // mText field is read.
            if(obj != null && obj instanceof EditText)
            {
               // mText is looked up through the class hierarchy of the EditText, and its value is
               // converted with toString.
               Field mText = ReflectionUtil.findField(obj, "mText");
               if(mText != null)
               {
                  Object text = ReflectionUtil.getFieldValue(mText, obj);
                  if(text != null)
                  {
                     result = text.toString();
                  }
               }
            }
         }
         if(result == null)
         {
            // Any missing link in the chain gives an empty string instead of null.
            result = new String();
         }
      }
      else if(positionKey.equalsIgnoreCase(propertyName))
      {
         Method m = ReflectionUtil.findMethod(v, "getValue", null, Integer.TYPE);
         result = ReflectionUtil.invokeMethod(m, v, null);
      }
      return result;
   }
}
