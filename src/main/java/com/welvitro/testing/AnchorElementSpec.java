package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML anchor element.
 *
 */
class AnchorElementSpec extends HtmlElementBase {

  /** Constructor */
  public AnchorElementSpec() {
    // Keyed by element type 27, with the accessKey, alt, href and target attributes.
    super(UUID.fromString("5FF46DAC-DABF-4beb-8878-F90ABBDDBCB4"), new int[]{27}, new String[]{""}, new String[]{"accessKey", "alt", "href", "target"});
  }

}
