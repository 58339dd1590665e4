package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML image element.
 *
 */
class ImageElementSpec extends AbstractNodeTypeElement {

  /** Constructor */
  public ImageElementSpec() {
    // Extends AbstractNodeTypeElement. It uses type 14 and the align, src and type attributes.
    super(UUID.fromString("1FD849E7-44C4-460f-8F51-ABC06B9089E9"), new int[]{14}, new String[]{""}, new String[]{"align", "src", "type"});
  }

}
