package com.welvitro.testing;

import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Reads a named property of a view through the registered probes, or calls a method of that name.
 */
public class PropertyFinder
{
   /**
    * The first probe that applies to the view and supports the name answers, even with null.
    * Throws NoSuchElementException when no such probe exists.
    */
   public static Object getProperty(String name, View v, Object[] params) throws NoSuchElementException
   {
      PropertyProbe[] probes = ServiceLocator.getIdleTracker().findProbes(v);
      for (int i = 0; i < probes.length; i++)
      {
         if (probes[i].supports(name))
         {
            return probes[i].read(v, name, params);
         }
      }
      throw new NoSuchElementException(name);
   }

   /**
    * Asks the probes first, then calls the view's public method of that name whose parameter count
    * fits params. Throws NoSuchElementException when the view has no method of that name.
    */
   public static Object find(String name, View v, Object[] params) throws NoSuchElementException
   {
      try
      {
         return getProperty(name, v, params);
      }
      catch (NoSuchElementException e) {}

      ArrayList methods = new ArrayList();
      Method[] all = v.getClass().getMethods();
      for (int i = 0; i < all.length; i++)
      {
         if (all[i].getName().equals(name))
         {
            methods.add(all[i]);
         }
      }
      if (methods.isEmpty())
      {
         throw new NoSuchElementException(name);
      }
      return ReflectionUtil.invokeMatching((Method[])methods.toArray(new Method[methods.size()]), v, params);
   }
}
