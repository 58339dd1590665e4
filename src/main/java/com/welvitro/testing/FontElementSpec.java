package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML font element.
 *
 */
class FontElementSpec extends AbstractTagNameElement {

  /** Constructor */
  public FontElementSpec() {
    // Has no numeric types and is keyed by the FONT tag name, with the color, face and size
    // attributes.
    super(UUID.fromString("72097756-1FCC-4099-9D1E-6A998244B443"), new int[]{}, new String[]{""}, new String[]{"color", "face", "size"}, new String("FONT"));
  }

}
