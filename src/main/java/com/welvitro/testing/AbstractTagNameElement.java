/*
 * Base for element kinds recognised by tag name compared ignoring case, so "li" and "LI" both
 * match; the type array is stored but this matches never reads it.
 */
package com.welvitro.testing;

import java.util.UUID;

abstract class AbstractTagNameElement extends HtmlElementBase {
    private final String tagName;
    
    /**
     * By position, the third array becomes the base's getProperty list and the fourth its
     * getAttributes list.
     */
    public AbstractTagNameElement(UUID id,
                                  int[] supportedTypes, 
                                  String[] attributeNames, 
                                  String[] propertyNames, 
                                  String tagName) {
        super(id, supportedTypes, attributeNames, propertyNames);
        this.tagName = tagName;
    }

    @Override
    public boolean matches(TestObject element) {
        return tagName.equalsIgnoreCase(element.getTagName());
    }
}
