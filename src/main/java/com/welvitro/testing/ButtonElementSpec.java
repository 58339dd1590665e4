package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML button element.
 *
 */
class ButtonElementSpec extends AbstractNodeTypeElement {

  /** Constructor */
  public ButtonElementSpec() {
    // Extends AbstractNodeTypeElement rather than HtmlElementBase. It uses type 12 and the
    // accessKey, disabled and value attributes.
    super(UUID.fromString("A827D62C-5FCF-4303-8B9A-274A13952FDF"), new int[]{12}, new String[]{""},
            new String[]{"accessKey", "disabled", "value"});
  }

}
