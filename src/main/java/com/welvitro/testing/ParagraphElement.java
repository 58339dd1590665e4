/*
 * Matches elements whose tag name is P in any case and exposes align through getAttributes, giving
 * an empty string when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class ParagraphElement extends AbstractTagNameElement
{
    public ParagraphElement()
    {
        super(UUID.fromString("722386F5-0748-48c1-A404-0C303863714D"), 
              new int[0], 
              new String[0], 
              
              new String[]
              {
                  "align"
              }, 
              
              new String("P")
             );
    }
}
