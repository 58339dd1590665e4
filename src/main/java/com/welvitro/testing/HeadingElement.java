/*
 * Describes elements whose cached type index is 14, exposing accessKey and align through
 * getAttributes; it has no getProperty names.
 */
package com.welvitro.testing;

import java.util.UUID;

class HeadingElement extends HtmlElementBase
{
    public HeadingElement()
    {
        super(UUID.fromString("35D0B175-25AD-49ce-AA69-96EFC46848CA"),
              
              new int[]
              {
                  14
              }, 
              
              new String[0], 
              
              new String[]
              {
                  "accessKey"
                  , "align"
              }
              
             );
    }
}
