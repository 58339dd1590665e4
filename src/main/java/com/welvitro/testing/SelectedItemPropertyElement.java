/*
 * Adds wItemCount and wSelectedItem to objects for which getSelectType returns 1, answering them
 * with getLength and getSelectedIndex from SelectElementProperty.
 */
package com.welvitro.testing;

import java.util.UUID;

class SelectedItemPropertyElement extends SelectElementProperty
{
    /**
     * Same name as the list box matcher's count, but the two match different getSelectType
     * results, so one call can satisfy only one of them.
     */
    public static final String ITEM_COUNT = "wItemCount";
    public static final String SELECTED_ITEM = "wSelectedItem";
    private static final UUID id = UUID.fromString("849F0D9B-4E95-4015-AC00-CD500EA6206E");

    @Override
    public Object getValue(String name, TestObject o) throws UnknownPropertyException 
    {
        if (ITEM_COUNT.equalsIgnoreCase(name))
        {
            return getLength(name, o);
        }
        else if (SELECTED_ITEM.equalsIgnoreCase(name))
        {
            return getSelectedIndex(name, o);
        }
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
        return at == 1;
    }
    
    @Override
    public boolean hasProperty(String name)
    {
        return (ITEM_COUNT.equalsIgnoreCase(name) || 
                SELECTED_ITEM.equalsIgnoreCase(name));
    }

}
