/*
 * Answers wText with the query text of any view that has a getQuery method returning a
 * CharSequence, found by reflection.
 */
package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.UUID;

public class SearchQueryProbe extends ProbeBase
{
   private static final String TEXT_KEY = "wText";

   public SearchQueryProbe()
   {
      super(UUID.fromString("D0764FDB-109A-40e7-95C1-B6E28EB4444A"));
      supportedProperties.add(TEXT_KEY);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      Object result = null;
      if (TEXT_KEY.equalsIgnoreCase(propertyName))
      {
         result = queryText(v);
      }
      return result;
   }

   public String queryText(Object v)
   {
      // The return-type check accepts CharSequence or any type that implements it.
      Method getQueryMethod = ReflectionUtil.findMethod(v, "getQuery",  null, CharSequence.class);
      Object result = ReflectionUtil.invokeMethod(getQueryMethod, v,  null);
      // A missing method and a null query both give an empty string, so this method never returns
      // null.
      String text = (result != null) ? result.toString() : null;
      if( text == null )
      {
         text = "";
      }
      return text;
   }
}
