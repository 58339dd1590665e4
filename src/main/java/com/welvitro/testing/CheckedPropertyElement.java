/*
 * Adds the derived wChecked property to objects whose cached type index is 20, turning the string
 * from getProperty("checked") into a Boolean.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class CheckedPropertyElement implements ElementMatcher {
    public static final String PROPERTY_NAME = "wChecked";

    private final UUID id;

    public CheckedPropertyElement() {
        this.id = UUID.fromString("EF45D85C-3588-4f98-9140-405DEFA13445");
    }

    public Object getValue(String propertyName, TestObject object) throws UnknownPropertyException {
        if (!PROPERTY_NAME.equalsIgnoreCase(propertyName)) {
            throw new UnknownPropertyException(propertyName);
        }
        
        try {
            // Only a "true" reply, in any case, gives TRUE; null, "false" or anything else gives
            // FALSE.
            return Boolean.valueOf("true".equalsIgnoreCase(object.getProperty("checked")));
        } catch (TimeoutException e) {
            // A timed-out read is reported as an unknown property, the same as a wrong name.
            throw new UnknownPropertyException(propertyName);
        }
    }


    public UUID getId() {
        return this.id;
    }


    public boolean hasProperty(String name) {
        return PROPERTY_NAME.equalsIgnoreCase(name);
    }


    public boolean matches(TestObject object) {
        int typeId = PageTreeBuilder.getCachedIndex(object);
        return typeId == 20; 
    }
}
