/*
 * Serves the single property wState for elements whose cached index is 6, reporting whether the
 * element's checked attribute reads "true", ignoring case.
 */
package com.welvitro.testing;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

class CheckedStateProperty extends BasePropertyHandler {
    public static final String CHECKED_PROPERTY = "wState";

    public CheckedStateProperty() {
        super(UUID.fromString("50C4E358-BC07-4fa5-B0BD-5B878F34815D"));
    }


    @Override
    public Object getValue(String propertyName, TestObject element) throws UnknownPropertyException {
        if(CHECKED_PROPERTY.equalsIgnoreCase(propertyName)){
            try {
                // Yields a Boolean; any other attribute value, including null, gives false, and a
                // timeout becomes UnknownPropertyException.
                return "true".equalsIgnoreCase(element.getProperty("checked"));
            } catch (TimeoutException e) {
                throw new UnknownPropertyException(propertyName);
            }
        }else{
            throw new UnknownPropertyException(propertyName);
        }
    }

    @Override
    public boolean matches(TestObject element) {
        return PageTreeBuilder.getCachedIndex(element) == 6;
    }

    @Override
    public boolean hasProperty(String s) {
        // The name check ignores case, so "WSTATE" is accepted just like wState.
        return CHECKED_PROPERTY.equalsIgnoreCase(s);
    }
}
