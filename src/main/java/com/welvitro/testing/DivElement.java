/*
 * Describes elements whose cached type index is 18, exposing only align through getAttributes,
 * returned as an empty string when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class DivElement extends HtmlElementBase
{
    public DivElement()
    {
        super(UUID.fromString("AE63BF7A-B6F2-4b28-8B60-58933AC13945"),
              
              new int[]
              {
                  18
              }, 
              
              new String[]
              {
                  ""
              },  
              
              new String[]
              {
                  "align"
              }
              
             );
    }
}
