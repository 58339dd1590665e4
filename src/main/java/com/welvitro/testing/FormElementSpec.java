package com.welvitro.testing;

import java.util.UUID;

/** Element specification for the HTML form element.
 *
 */
class FormElementSpec extends HtmlElementBase {

  /** Constructor */
  public FormElementSpec() {
    // Uses type 9, with action and method in the first list and target in the second.
    super(UUID.fromString("A5ACEC06-AC25-4468-A894-9F2545A0423E"), new int[]{9}, new String[]{"action", "method"}, new String[]{"target"});
  }

}
