/*
 * Shared matcher for element kinds described by data: an id, the cached type indexes it applies
 * to, and two name lists. matches looks up PageTreeBuilder's cached index for the object;
 * hasProperty and getValue search the two lists, and getValue turns each hit into a getProperty or
 * getAttributes call, mapping unset replies to fixed strings and timeouts to
 * UnknownPropertyException.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Base accessor built from a type list and two name lists. The second list is read with
 * getProperty and the third with getAttributes. All name matching ignores case.
 */
public abstract class HtmlElementBase implements ElementMatcher {
    private final UUID id; 
    
    /**
     * Protected so the node-type subclass can compare getTagCode against it.
     */
    protected final int[] supportedTypes;
    private final String[] propertyNames;
    private final String[] attributeNames;  
    /**
     * Names whose unset value is reported as a fixed marker string instead of an empty string; the
     * check uses the caller's spelling with case ignored.
     */
    private final String[] booleanAttributes;

    public HtmlElementBase(UUID id,
                           int[] supportedTypes, 
                           String[] propertyNames, 
                           String[] attributeNames) {
        this.id = id;
        this.supportedTypes = supportedTypes;
        this.propertyNames = propertyNames;
        this.attributeNames = attributeNames;
        
        this.booleanAttributes = new String[]
                                 {
                                     "checked"
                                     , "disabled"
                                     , "readOnly"
                                     , "maxLength"
                                     , "size"
                                     , "colSpan"
                                     , "rowSpan"
                                 };
    }
    
    /**
     * Returns the first index whose name equals the argument ignoring case, or -1 for null or no
     * match.
     */
    private int findPropertyIndex(String name) {
        if (name == null) {
            return -1;
        }

        for (int i = 0; i < propertyNames.length; i++) {
            if (name.equalsIgnoreCase(propertyNames[i])) {
                return i;
            }
        }
        
        return -1;
    }
    
    private int findAttributeIndex(String name) {
        if (name == null) {
            return -1;
        }
        
        for (int i = 0; i < attributeNames.length; i++) {
            if (name.equalsIgnoreCase(attributeNames[i])) {
                return i;
            }
        }
        
        return -1;
    }

    
    /**
     * The third name list is checked before the second, so a name present in both is always read
     * through getAttributes.
     */
    @Override
    public Object getValue(String name, TestObject element)  
                                                    throws UnknownPropertyException  {
        if ((name == null) || (element == null)) {
            throw new UnknownPropertyException(name);
        }
        
        int index = findAttributeIndex(name);
        if (index != -1) {
            String value = "";
            try {
                // One name is requested, so only result[0] is read.
                String[] result = element.getAttributes(new String[] {attributeNames[index]});
                       
                if (isBooleanAttribute(name)) {   // an unset attribute of this kind reports the null object
                   // For example an unset "disabled" gives the marker, while an unset "align"
                   // takes the else branch and gives an empty string.
                   return result[0] != null && ! "null".equals(result[0]) ? result[0] : "TestComplete.CONST.NULL$OBJECT";
                } else {
                   // Here the string "null" is compared with case, unlike the getProperty branch
                   // below.
                   value = (result[0] != null && ! "null".equals(result[0]) ? result[0] : value);
                }
                 
            } catch (TimeoutException e) {
                  throw new UnknownPropertyException(name);
            }
            
            return value;   
        }
        
        index = findPropertyIndex(name);
        if (index != -1) {
             try {
                  String result = element.getProperty(propertyNames[index]);
                  // A "null" reply in any case becomes an empty string; an actual null reply is
                  // returned as null.
                  return "null".equalsIgnoreCase(result) ? "" : result;
             } catch (TimeoutException e) {
                  throw new UnknownPropertyException(name);
             }
        }
        
        throw new UnknownPropertyException(name);
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public boolean matches(TestObject element) {
        // Subclasses that match by tag code or tag name override this lookup.
        int type = PageTreeBuilder.getCachedIndex(element);
        for (int i = 0; i < supportedTypes.length; i++) {
            if (type == supportedTypes[i]) {
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    public boolean hasProperty(String name) {
        // Mirrors getValue, so any name claimed here reaches a getAttributes or getProperty call
        // there for a non-null element.
        if (findAttributeIndex(name) != -1) {
            return true;
        }
        
        return findPropertyIndex(name) != -1;
    }
    
    
    /**
     * Expects a non-null name; getValue checks for null before reaching it.
     */
    public boolean isBooleanAttribute(String propertyName) {
        for (int i = 0; i < booleanAttributes.length; i++) {
            if (propertyName.equalsIgnoreCase(booleanAttributes[i])) {
                return true;
            }
        }
        
        return false;
    }
}
