/*
 * Base for element kinds recognised by the tag code from getTagCode instead of the cached index
 * the base uses; an object matches when its code equals any entry of supportedTypes.
 */
package com.welvitro.testing;

import java.util.UUID;

abstract class AbstractNodeTypeElement extends HtmlElementBase {
    /**
     * Arguments reach the base by position, so the third array becomes the list read with
     * getProperty and the fourth the list read with getAttributes.
     */
    public AbstractNodeTypeElement(UUID id,
                                   int[] supportedTypes, 
                                   String[] attributeNames, 
                                   String[] propertyNames) {
        super(id, supportedTypes, attributeNames, propertyNames);
    }

    @Override
    public boolean matches(TestObject element) {
        int type = element.getTagCode();
        for (int i = 0; i < supportedTypes.length; i++) {
            if (type == supportedTypes[i]) {
                return true;
            }
        }
        return false;
    }
}
