/*
 * Answers a fixed set of generic property names with static lookups: getProperty reads a
 * TestObject and getPageProperty reads a PageInfoReader and its host. getProperty compares names
 * ignoring case and gives false, an empty string or 0 when the object is null; getPageProperty
 * compares names exactly and can defer to ViewPropertyResolver.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

public class PropertyReader 
{
    /**
     * Returns null for a name outside the chain and for any lookup that times out; the name itself
     * must not be null.
     */
    public static Object getProperty(String name, TestObject obj)
    {
        Object answer = null;
        
        try
        {
            // Each branch reads the TestObject method it names, so Visible comes from isSelected,
            // VisibleOnScreen from isReady and Exists from isDisplayed.
            if (name.equalsIgnoreCase("Visible"))
            {
                answer = (obj != null) ? 
                ((obj.isSelected()) ? true : false) :
                    false;    
            }
            else if (name.equalsIgnoreCase("VisibleOnScreen"))
            {
                answer = (obj != null) ? 
                         ((obj.isReady()) ? true : false) :
                         false;
            }
            else if (name.equalsIgnoreCase("Exists"))
            {
                answer = (obj != null) ? 
                         ((obj.isDisplayed()) ? true : false) :
                         false;
            }
            else if (name.equalsIgnoreCase("Enabled"))
            {
                answer = (obj != null) ? 
                         ((obj.isEnabled()) ? true : false) :
                         false;
            }
            else if (name.equalsIgnoreCase("InnerHTML"))
            {
                answer = (obj != null) ? 
                         obj.getValue() : "";    
            }
            else if (name.equalsIgnoreCase("OuterHTML"))
            {
                answer = (obj != null) ? 
                         obj.getName() : "";    
            }
            else if (name.equalsIgnoreCase("idStr"))
            {
                answer = (obj != null) ? 
                         obj.getId() : "";    
            }
            else if (name.equalsIgnoreCase("tagName"))
            {
                answer = (obj != null) ? 
                         obj.getTagName() : "";
            }
            else if (name.equalsIgnoreCase("nodeName"))
            {
                answer = (obj != null) ? 
                         obj.getNodeName() : "";
            }
            else if (name.equalsIgnoreCase("namePropStr"))
            {
               if(obj == null) 
               {
                  answer = "";
               }
               else
               {
                  // NodeUtil may return null, which becomes an empty string, so this name never
                  // yields null.
                  String value = NodeUtil.getName(obj);
                  answer = (value != null) ? value : "";    
               }
            }
            else if (name.equalsIgnoreCase("ControlText"))
            {
                  answer = (obj != null) ? 
                         obj.getType() : "";
            }
            else if(name.equalsIgnoreCase("IsFocused"))
            {
                answer = (obj != null) ? 
                        (obj.isFocused() ? true : false): 
                        false;
            }
            else if(name.equalsIgnoreCase("Height"))
            {
                // Bounds are cast to an android Rect; for left 10, top 20, right 110, bottom 70,
                // Height gives 50 and Width 100.
                answer = (obj != null) ?
                        (Integer)((Rect)obj.getBounds()).height() :
                        (Integer)0;
            }
            else if(name.equalsIgnoreCase("Width"))
            {    
                answer = (obj != null) ?
                      (Integer)((Rect)obj.getBounds()).width() :
                      (Integer)0;
            }
            else if(name.equalsIgnoreCase("Height"))
            {   
                answer = (obj != null) ?
                      (Integer)((Rect)obj.getBounds()).height() :
                      (Integer)0;
            }
            else if (name.equalsIgnoreCase("Left") || name.equalsIgnoreCase("ScreenLeft"))
            {
                // Left and ScreenLeft give the same value, the bounds' left edge; Top and
                // ScreenTop likewise share top.
                answer = (obj != null) ? 
                        (Integer)((Rect)obj.getBounds()).left : 
                        (Integer)0;
            }
            else if (name.equalsIgnoreCase("Top") || name.equalsIgnoreCase("ScreenTop"))
            {
                answer = (obj != null) ?
                        (Integer)((Rect)obj.getBounds()).top :
                        (Integer)0;
            }
        }
        catch(TimeoutException e)
        {
            answer = null;
        }
        
        return answer;
    }    


    /**
     * Unlike getProperty, names here match with case, so "url" matches no branch.
     */
    public static Object getPageProperty(String name, PageInfoReader source)
    {
        Object answer = null;
        if ("URL".equals(name))
        {
            answer = source.getUrl();    
        }
        else if ("Title".equals(name))
        {
            answer = source.getTitle2();    
        }
        else if ("Exists".equals(name))
        {
            answer = Boolean.TRUE;    
        }
        else if ("IsLoaded".equals(name))
        {
            answer = source.isReady() ? Boolean.TRUE : Boolean.FALSE;    
        }
        else if("Enabled".equals(name))
        {
            answer = Boolean.TRUE;
        }
        
        // This if starts a new chain rather than continuing the one above, so a name such as URL
        // also reaches the chain below.
        if("Visible".equals(name))
        {
            answer = Boolean.TRUE;
        }
        if ("VisibleOnScreen".equals(name))
        {
            answer = Boolean.TRUE;
        }
        else if ("IsFocused".equals(name))
        {
            answer = Boolean.FALSE;
            try
            {
                // FALSE stays if reading the host's elements times out; one focused element is
                // enough for TRUE.
                TestObject[] elements = source.getHost().getElements();
                for(int i=0,  n=elements.length; i < n; i++)
                {
                    if(elements[i].isFocused())
                    {
                        answer = Boolean.TRUE; 
                        break;
                    }
                }
            }
            catch(TimeoutException e)
            {
               
            }
        }
        else
        {
            // Every name except VisibleOnScreen and IsFocused arrives here, including those
            // answered above; when the resolver reports found, its value replaces the earlier
            // answer, otherwise the earlier answer, or null, is kept.
            PropertyResult result = ViewPropertyResolver.getViewProperty(source.getHost().getView(), name);
            if (result.found)
            {
                answer = result.value;
            }
        }
        
        return answer;
    }    
}
