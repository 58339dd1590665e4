/*
 * Describes elements whose cached type index is 13, exposing accessKey and for through
 * getAttributes; neither is in the base's marker list.
 */
package com.welvitro.testing;

import java.util.UUID;

class LabelElement extends HtmlElementBase
{
    public LabelElement()
    {
        super(UUID.fromString("47E18AB2-9EC1-45a4-9E4C-E9BB609310CD"),
              
              new int[]
              {
                  13
              },
              
              new String[0], 
              
              new String[]
              {
                  "accessKey"
                  , "for"
              }
             );
    }
}
