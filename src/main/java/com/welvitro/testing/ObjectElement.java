/*
 * Matches tag name Object ignoring case, so OBJECT also matches, and exposes align, codeBase,
 * codeType and type through getAttributes.
 */
package com.welvitro.testing;

import java.util.UUID;

class ObjectElement extends AbstractTagNameElement {
    public ObjectElement() {
        super(UUID.fromString("C94C9DCC-BF8A-4e5c-9EB2-51CB7F4EAE04"), 
              new int[0], 
              new String[0], 
              
              new String[] {
                  "align"
                  , "codeBase"
                  , "codeType"
                  , "type"
              }, 
              
              new String("Object")
             );
    }
}
