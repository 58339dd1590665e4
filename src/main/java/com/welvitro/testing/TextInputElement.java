/*
 * Describes elements whose cached type index is 25: value comes from getProperty, and accessKey,
 * disabled, maxLength and readOnly from getAttributes, with the last three giving the marker
 * string when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class TextInputElement extends HtmlElementBase {
    public TextInputElement() {
        super(UUID.fromString("A32C0AC5-F5A9-4a00-A748-9041CA70410E"),
              
              new int[]
              {
                  25
              }, 
              
              new String[]
              {
                "value"
              },  
              
              new String[]
              {
                  "accessKey"
                  , "disabled"
                  , "maxLength"
                  , "readOnly"
              }
              
             );
    }
}
