/*
 * Describes elements whose cached type index is 45: position is read with getProperty and value
 * with getAttributes, empty when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class ParamElement extends HtmlElementBase {
    public ParamElement() {
        super(UUID.fromString("069B2597-DDCA-460c-BA1D-2D235689939D"), 
             
              new int[] {
                  45
              }, 
              
              new String[]  {
                  "position"
              }, 
             
              new String[] {
                  "value"
              }

             );
    }
}
