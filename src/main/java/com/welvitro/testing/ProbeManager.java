/*
 * Registers a fixed set of probes keyed by their UUID. The class serves as the registry that finds
 * the probes applying to a view, and as the sink that routes decoded entries to the probe whose id
 * matches. reset and onEntry cast stored probes to ProbeTarget, so every registered probe must
 * implement that interface as well.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class ProbeManager implements ProbeRegistry, ProbeSink
{
   /**
    * Maps each UUID to its probe, and a later probe with the same id replaces the earlier one.
    */
   private HashMap probesById;

   public ProbeManager()
   {
      probesById = new HashMap();
      register(new ActionBarPropertyProvider());
      register(new CompoundButtonProbe());
      register(new RatingBarProbe());
      register(new DatePickerProbe());
      register(new CalendarProbe());
      register(new ChronometerProbe());
      register(new ImageViewProbe());
      register(new WebViewProbe());
      register(new ListViewProbe());
      register(new TextFieldProbe());
      register(new CheckedProbe());
      register(new SelectionProbe());
      register(new ScrollProbe());
      register(new SeekBarProbe());
      register(new SpinnerProbe());
      register(new TabHostProbe());
      register(new ControlTextProbe());
      register(new TimePickerProbe());
      register(new EmptyResultExtension());
      register(new ViewInfoProbe());
      register(new SearchQueryProbe());
      register(new NullResultExtension());
   }

   private void register(ApplicableProbe probe)
   {
      // A null probe is ignored.
      if (probe != null)
      {
         probesById.put(probe.getId(), probe);
      }
   }

   public void reset()
   {
      Collection values = probesById.values();
      Iterator iter = values.iterator();
      while(iter.hasNext())
      {
         ProbeTarget target = (ProbeTarget)iter.next();
         target.reset();
      }
   }

   public void onEntry(UUID probeId, Class probeView, boolean touched)
   {
      // Entries for ids that were never registered are dropped.
      ApplicableProbe probe = (ApplicableProbe)probesById.get(probeId);
      if (probe != null)
      {
         ((ProbeTarget)probe).onEntry(probeView, touched);
      }
   }

   public PropertyProbe[] findProbes(View v)
   {
      ArrayList results = new ArrayList();
      Collection probes = probesById.values();
      PropertyProbe[] probeArr;
      // Iteration follows HashMap order, so the returned array is not in registration order.
      for(Iterator iter = probes.iterator(); iter.hasNext();)
      {
         ApplicableProbe probe = (ApplicableProbe)iter.next();
         if(probe.matches(v))
         {
            results.add(probe);
         }
      }
      probeArr = new PropertyProbe[results.size()];
      for(int i = 0; i < probeArr.length; i++)
      {
         probeArr[i] = (PropertyProbe)results.get(i);
      }
      return probeArr;
   }

   public UUID[] findProbeIds(View v)
   {
      // The ids line up, index by index, with the probes returned by findProbes.
      PropertyProbe[] probes = findProbes(v);
      UUID[] results = new UUID[probes.length];
      for (int i = 0; i < results.length; i++)
      {
         results[i] = probes[i].getId();
      }
      return results;
   }
}
