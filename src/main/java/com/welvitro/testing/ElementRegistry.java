/*
 * Holds one matcher per UUID and answers a property read for a TestObject by asking every matcher
 * whether it applies, then handing the read to the first applicable one that claims the name. The
 * constructor fills the map once; register can add more, and a matcher whose id is already present
 * replaces the earlier one. Because the map is a HashMap, matchers are not tried in registration
 * order, so two applicable matchers claiming the same name have no fixed winner.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class ElementRegistry 
{
   /**
    * Keyed by getId; raw types, so values are cast back to ElementMatcher when read.
    */
   private HashMap elements = new HashMap();
   
   
   public ElementRegistry()
   {
       registerAll();
   }
   
   private void registerAll()
   {
       register(new ElementPropertyRegistry());
       register(new CheckedPropertyElement());
       register(new SelectedItemPropertyElement());
       register(new ListBoxElement());
       register(new TypeMatchSupport());   
       register(new CheckedStateProperty());
       register(new TextProperty());
  
       register(new AnchorElement());
       register(new AppletElementSpec());
       register(new AnchorElementSpec());
       register(new ButtonElementSpec());
       register(new DivElement());
       register(new ImageElementSpec());
       register(new FontElementSpec());
       register(new FormElementSpec());

       register(new ScriptElement());
       register(new ImageElement());
       register(new CheckableInputElement());
       register(new RangeInputElement());
       register(new LabelElement());
       register(new HeadingElement());
       register(new ListItemElement());
       register(new MeterElement());
       register(new ObjectElement());
       register(new ParagraphElement());
       register(new PreformattedElement());
       register(new ParamElement());
       register(new SelectElement());
       register(new TableCellElement());
       register(new TableElement());
       register(new TextInputElement());
   }
   
   /**
    * Throws UnknownPropertyException only when no applicable matcher claims the name; a claimed
    * read may still return null or throw from the accessor itself, and that exception passes
    * through unchanged.
    */
   public Object getValue (TestObject obj, String propertyName, TestObject runner) throws UnknownPropertyException
   {
       Object value = null;
       boolean found = false;
       ElementAccessor[] accessors = findMatching(obj);
       for (int i = 0, n = accessors.length; i < n; i++)
       {
           if (accessors[i].hasProperty(propertyName))
           {
               // Accessors needing context also get runner; plain ones get only the object.
               if (accessors[i] instanceof ContextualPropertyLookup)
               {
                   value = ((ContextualPropertyLookup) accessors[i]).getValue(propertyName, obj, runner);
               }
               else
               {
                   value = accessors[i].getValue(propertyName, obj);
               }
               
               found = true;
               // The first claimant wins, even if a later one would also answer.
               break;
           }
       }
       
       if (!found)
       {
           throw new UnknownPropertyException(propertyName);
       }
       return value;
   }

   void register(ElementMatcher elementMatcher)
   {
       // A null matcher is ignored rather than stored under a null key.
       if (elementMatcher != null)
       {
           UUID id = elementMatcher.getId();
           elements.put(id, elementMatcher);
       }
   }

   /**
    * Returns an empty array, not null, when nothing applies.
    */
   public ElementAccessor[] findMatching(TestObject object)
   {
       ArrayList matches = new ArrayList();
       for (Iterator i = this.elements.values().iterator(); i.hasNext(); )
       {
           ElementMatcher spec = (ElementMatcher) i.next();
           if (spec.matches(object))
           {
               matches.add(spec);
           }
       }
       
       int size = matches.size();
       ElementAccessor[] answer = new ElementAccessor[size];
       for (int i = 0; i < size; i++)
       {
           answer[i] = (ElementAccessor) matches.get(i);
       }
       
       return answer;
   }

    public UUID[] getMatchingIds(TestObject o)
	{
		ElementAccessor[] matching = findMatching(o);
		UUID[] ids = new UUID[matching.length];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = matching[i].getId();
		}
		return ids;
	}
}
