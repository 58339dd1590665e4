/*
 * Default ElementMatcher base that keeps a fixed UUID and reports no properties at all, so
 * subclasses override getValue and hasProperty for the names they serve.
 */
package com.welvitro.testing;

import java.util.UUID;

public abstract class BasePropertyHandler implements ElementMatcher {
    private final UUID id;

    public BasePropertyHandler(UUID id) {
        this.id = id;
    }

    @Override
    public Object getValue(String propertyName, TestObject element) throws UnknownPropertyException {
        throw new UnknownPropertyException(propertyName);
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public boolean hasProperty(String propertyName) {
        return false;
    }

}
