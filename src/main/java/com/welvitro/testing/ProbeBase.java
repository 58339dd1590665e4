package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Base of the property probes. A probe applies to the views whose class, or a superclass of it,
 * was delivered through onEntry; read goes to getProperty and then to invoke, so a subclass may
 * override whichever of the three it answers with.
 */
public abstract class ProbeBase implements ApplicableProbe, ProbeTarget
{
   private final UUID id;
   private final HashSet classes = new HashSet();

   protected final ArrayList supportedProperties = new ArrayList();
   /**
    * The same collection as supportedProperties, under the name some probes use.
    */
   protected final ArrayList properties = supportedProperties;

   public ProbeBase(UUID id)
   {
      this.id = id;
   }

   public UUID getId()
   {
      return id;
   }

   public boolean supports(String propertyName)
   {
      for (int i = 0; i < supportedProperties.size(); i++)
      {
         if (((String)supportedProperties.get(i)).equalsIgnoreCase(propertyName))
         {
            return true;
         }
      }
      return false;
   }

   public boolean matches(View view)
   {
      for (Class c = view.getClass(); c != null; c = c.getSuperclass())
      {
         if (classes.contains(c))
         {
            return true;
         }
      }
      return false;
   }

   public void reset()
   {
      classes.clear();
   }

   public void onEntry(Class probeView, boolean touched)
   {
      classes.add(probeView);
   }

   public Object read(View v, String propertyName, Object[] params)
   {
      return getProperty(v, propertyName, params);
   }

   public Object getProperty(View v, String propertyName, Object[] params)
   {
      return invoke(v, propertyName, params);
   }

   public Object invoke(View v, String methodName, Object[] methodParams)
   {
      return null;
   }
}
