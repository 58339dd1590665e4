/*
 * Describes elements whose cached type index is 22: selectedIndex, length and value come from
 * getProperty, and disabled, multiple and size from getAttributes, with unset disabled and size
 * giving the marker string.
 */
package com.welvitro.testing;

import java.util.UUID;

class SelectElement extends HtmlElementBase {
    public SelectElement() {
        super(UUID.fromString("C0481E7C-1325-454c-B7D7-993B4C1ECA1C"),
              
              new int[]
              {
                  22
              }, 
              
              new String[]
              {
                  "selectedIndex"
                  , "length"
                  , "value"
              }, 

              new String[] 
              { 
                  "disabled"
                  , "multiple"
                  , "size"
              }
              
             );
    }
}
