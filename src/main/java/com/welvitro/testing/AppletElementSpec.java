package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML applet element.
 *
 */
class AppletElementSpec extends HtmlElementBase {

  /** Constructor */
  public AppletElementSpec() {
    // Keyed by element type 2, with an empty first name list and the align, alt and codeBase
    // attributes.
    super(UUID.fromString("1126E072-C56F-4e59-805D-444721250E4F"), new int[]{2}, new String[]{""}, new String[]{"align", "alt", "codeBase"});
  }

}
