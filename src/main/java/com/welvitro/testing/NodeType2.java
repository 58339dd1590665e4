/*
 * Enumerates nine node kinds, from services and views to script objects.
 */
package com.welvitro.testing;

public enum NodeType2 {
	
	NT_SERVICE,
	NT_PROCESS,
	NT_VIEW,
	NT_PAGE,
	NT_WEBCTRL,
	NT_JSDIALOG,
	NT_JSDialogCtrl,
	NT_JAVAOBJECT,
	NT_JSOBJECT,
}
