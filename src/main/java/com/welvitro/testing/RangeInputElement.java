/*
 * Describes elements whose cached type index is any of the twelve consecutive values from 47 to
 * 58, exposing max, min, pattern, required and step through getAttributes. None of these is in the
 * base's marker list, so each unset value comes back as an empty string.
 */
package com.welvitro.testing;

import java.util.UUID;

class RangeInputElement extends HtmlElementBase 
{
    public RangeInputElement() 
    {
        super(UUID.fromString("EDA88728-E5F7-44b5-A756-2DE33C71981B"),
              
              new int[]
              {
                  47
                  , 48
                  , 49
                  , 50
                  , 51
                  , 52
                  , 53
                  , 54
                  , 55
                  , 56
                  , 57
                  , 58
              },
              
              new String[]
              {
                  ""
              },  
              
              new String[]
              {
                  "max"
                  , "min"
                  , "pattern"
                  , "required"
                  , "step"
              }
              
             );
    }
}
