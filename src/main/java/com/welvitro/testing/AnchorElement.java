/*
 * Describes elements whose cached type index is 15, exposing accessKey, href and target through
 * getAttributes with case ignored, so "HREF" also resolves.
 */
package com.welvitro.testing;

import java.util.UUID;

class AnchorElement extends HtmlElementBase 
{
    public AnchorElement()
    {
        super(UUID.fromString("792B8251-9B71-4303-BE27-6AD89CAE7F9C"),
              
              new int[]
              {
                  15
              }, 
              
              new String[]
              {
                  ""
              },  
              
              new String[]
              {
                  "accessKey"
                  , "href"
                  , "target"
              }
              
             );
    }
}
