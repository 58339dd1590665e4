/*
 * Reflection helpers that find fields and methods by walking from a class up through its
 * superclasses, mark what they find accessible, and call it while turning failures into null.
 * Lookups start at the runtime class of the instance and stop at the first class that declares a
 * match, so a subclass member hides the one in its superclass. Callers chain findMethod or
 * findField into invokeMethod or getFieldValue, which accept a null member and then return null.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionUtil
{
   private static final Class[] NO_PARAMS = {};

   public static Object getFieldValue(Field field, Object instance)
   {
      Object result = null;
      if(field != null)
      {
         try
         {
            // A static field ignores the instance, and a wrong instance type or an inaccessible
            // field gives null.
            result = field.get(instance);
         }
         catch (IllegalArgumentException e) {}
         catch (IllegalAccessException e) {}
      }
      return result;
   }

   public static Object invokeMethod(Method m, Object instance, Object[] args)
   {
      Object result = null;
      if(m != null)
      {
         try
         {
            // Any exception, including one thrown by the called method, is swallowed, so a null
            // result cannot tell a failure apart from a null return value.
            result = m.invoke(instance, args);
         }
         catch (Exception e) {}
      }
      return result;
   }

   public static Object invokeMatching(Method[] methods, Object instance, Object[] args)
   {
      // Calls the first method whose parameter count equals the argument count and whose call
      // succeeds. Failures move on to the next candidate, and null comes back if none succeeds.
      int numArgs = (args == null) ? 0 : args.length;
      for (int i = 0; i < methods.length; i++)
      {
         Class[] paramTypes = methods[i].getParameterTypes();
         if (paramTypes.length == numArgs)
         {
            try
            {
               return methods[i].invoke(instance, args);
            }
            catch (IllegalArgumentException e) {}
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}
         }
      }
      return null;
   }

   public static Field findField(Object instance,  String name)
   {
      Field f = null;
      Class cls = instance.getClass();
      // Keeps searching upward until a declaring class is found or the chain runs out past Object.
      while(cls != null && f == null)
      {
         try
         {
            f = cls.getDeclaredField(name);
            f.setAccessible(true);
         }
         catch (NoSuchFieldException e) {}
         cls = cls.getSuperclass();
      }
      return f;
   }

   public static Method findMethod(Object instance, String name, Class[] args, Class returnType)
   {
      Method m = null;
      Class cls = instance.getClass();
      if(args == null)
      {
         // A null args array means a method with no parameters.
         args = NO_PARAMS;
      }
      while(cls != null)
      {
         try
         {
            m = cls.getDeclaredMethod(name, args);
            // A match with an incompatible return type does not end the search, and superclasses
            // are still tried. Example: with returnType Integer.TYPE, a method returning int
            // matches but one returning Integer does not.
            if(returnsCompatible(m, returnType))
            {
               m.setAccessible(true);
               return m;
            }
            m = null;
         }
         catch (NoSuchMethodException e) {}
         cls = cls.getSuperclass();
      }
      return m;
   }

   static private boolean returnsCompatible(Method m, Class type)
   {
      boolean compatible = true;
      // A null type accepts any return type.
      if (type != null)
      {
         compatible = type.isAssignableFrom(m.getReturnType());
      }
      return compatible;
   }

   public static Method[] findMethods(Object instance, String name, Class returnType, int paramCount)
   {
      Method m = null;
      Class cls = instance.getClass();
      ArrayList result = new ArrayList();
      while(cls != null)
      {
         // With zero parameters, only the nearest declaring class counts and the return type is
         // not checked. Each class that lacks the method prints a stack trace.
         if(paramCount == 0)
         {
            try
            {
               m = cls.getDeclaredMethod(name, NO_PARAMS);
               m.setAccessible(true);
               result.add(m);
               return (Method[])result.toArray(new Method[result.size()]);
            }
            catch (NoSuchMethodException e)
            {
               e.printStackTrace();
            }
         }
         else
         {
            Method[] methods = cls.getDeclaredMethods();
            for(int i = 0; i < methods.length; i++)
            {
               m = methods[i];
               if(m.getName().equals(name) && m.getParameterTypes().length == paramCount)
               {
                  // returnType must be non-null on this path. Matches are collected from every
                  // class in the hierarchy, so an overridden method can appear more than once.
                  if(returnType.isAssignableFrom(m.getReturnType()))
                  {
                     result.add(methods[i]);
                     methods[i].setAccessible(true);
                  }
               }
            }
         }
         cls = cls.getSuperclass();
      }
      return (Method[])result.toArray(new Method[result.size()]);
   }
}
