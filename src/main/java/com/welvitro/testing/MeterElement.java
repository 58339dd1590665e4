/*
 * Matches elements whose tag name is METER in any case and exposes value through getAttributes,
 * empty when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class MeterElement extends AbstractTagNameElement
{
    public MeterElement()
    {
        super(UUID.fromString("E8CEC98E-DEDE-4de8-AD97-C28CB4B1D918"), 
              new int[0], 
              new String[0], 
              
              new String[]
              {
                  "value"
              }, 
              
              new String("METER")
             );
    }
}
