/*
 * Describes elements whose cached type index is 11, exposing align, alt and src through
 * getAttributes, each empty when unset.
 */
package com.welvitro.testing;

import java.util.UUID;

class ImageElement extends HtmlElementBase
{
    public ImageElement()
    {
        super(UUID.fromString("10B869FA-5A1F-4600-9966-5FE9A62C7710"),
              
              new int[]
              {
                  11
              }, 
              
              new String[0], 
              
              new String[]
              {
                  "align"
                  , "alt"
                  , "src"
              }
              );
    }
}
