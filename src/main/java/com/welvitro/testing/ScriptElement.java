/*
 * Matches elements whose getTagCode is 7; by the node-type base's argument order, src lands in the
 * getAttributes list.
 */
package com.welvitro.testing;

import java.util.UUID;

class ScriptElement extends AbstractNodeTypeElement
{
    public ScriptElement()
    {
        super(UUID.fromString("F2FA2411-7759-4919-AE16-4DE5A0CC2D2F"),
              
              new int[]
              {
                  7
              }, 
              
              new String[0], 
              
              new String[]
              {
                  "src"
              }
             );
    }
}
