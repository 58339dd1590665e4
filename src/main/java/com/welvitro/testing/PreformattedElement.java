/*
 * Matches elements whose tag name is PRE in any case and exposes wrap through getAttributes,
 * giving an empty string when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class PreformattedElement extends AbstractTagNameElement
{
    public PreformattedElement()
    {
        super(UUID.fromString("68FECC63-F95C-4755-88F0-5C8CFDAB0614"), 
              new int[0], 
              new String[0], 
              
              new String[]
              {
                  "wrap"
              }, 
              
              new String("PRE")
             );
    }
}
