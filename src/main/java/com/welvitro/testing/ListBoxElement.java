/*
 * Adds wItemCount and wFocus to objects for which getSelectType returns 2, answering the count
 * with getLength and the focus with getSelectedIndex from SelectElementProperty.
 */
package com.welvitro.testing;

import java.util.UUID;

class ListBoxElement extends SelectElementProperty
{
    public static final String ITEM_COUNT = "wItemCount";
    public static final String FOCUS = "wFocus";
    /**
     * Static, so every instance shares one id and the registry keeps one entry for this kind.
     */
    private static final UUID id = UUID.fromString("CA136483-03B9-4a58-9B3C-C1491FE343C1");
    
    @Override
    public Object getValue(String name, TestObject element) throws UnknownPropertyException 
    {
        if (ITEM_COUNT.equalsIgnoreCase(name))
        {
            return getLength(name, element);
        }
        else if (FOCUS.equalsIgnoreCase(name))
        {
            return getSelectedIndex(name, element);
        }
        // Reached for any other name, including null.
        throw new UnknownPropertyException(name);
    }

    @Override
    public UUID getId() 
    {
        return id;
    }

    @Override
    public boolean matches(TestObject o) 
    {
        int at = getSelectType(o);
        return at == 2;
    }
    
    @Override
    public boolean hasProperty(String name)
    {
        return (ITEM_COUNT.equalsIgnoreCase(name) || 
                FOCUS.equalsIgnoreCase(name));
    }

}
