/*
 * Matches elements whose tag name is LI in any case and exposes value through getAttributes; the
 * empty type array is never consulted.
 */
package com.welvitro.testing;

import java.util.UUID;

class ListItemElement extends AbstractTagNameElement
{
    public ListItemElement()
    {
        super(UUID.fromString("B274E1FF-D78A-48c7-A454-4086C05AC8A7"), 
              new int[0], 
              new String[0], 
              
              new String[]
              {
                  "value"
              }, 
              
              new String("LI")
             );
    }
}
