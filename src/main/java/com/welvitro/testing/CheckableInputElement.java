/*
 * Describes elements whose getTagCode is 17. By the node-type base's argument order,
 * defaultChecked, checked and value are read with getProperty, and accessKey through type with
 * getAttributes; of those, unset disabled, maxLength, readOnly and size return the base's marker
 * string.
 */
package com.welvitro.testing;

import java.util.UUID;

class CheckableInputElement extends AbstractNodeTypeElement
{
    public CheckableInputElement()
    {
        super(UUID.fromString("E6735C3E-ED7B-41cb-9224-374CBCD34BF8"),
              
              new int[]
              {
                  17
              },
              
              new String[]
              {
                  "defaultChecked"
                  , "checked"
                  , "value"
              },  
              
              new String[]
              {
                  "accessKey"
                  , "align"
                  , "alt"
                  , "disabled"
                  , "maxLength"
                  , "multiple"
                  , "readOnly"
                  , "size"
                  , "src"
                  , "type"
              }
              
             );
    }
}
