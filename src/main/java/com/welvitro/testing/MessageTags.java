/*
 * Builds text messages by prefixing a fixed tag, e.g. scriptMessage("x") returns "<SCRIPT>x"; the
 * disconnect message is the bare tag.
 */
package com.welvitro.testing;

public class MessageTags  {
  private static final String UI_TREE_TAG  = "<UITREE>";
  private static final String SCRIPT_TAG  = "<SCRIPT>";
  private static final String DISCONNECT_TAG  = "<DISCONNECT>";	
  
  public static String disconnectMessage() {
    return DISCONNECT_TAG;
  }
  
  public static String uiTreeMessage(String source) { 
    	return UI_TREE_TAG + source;
  }  
   
  public static String scriptMessage(String source) {
    return SCRIPT_TAG + source;   
  }
}
