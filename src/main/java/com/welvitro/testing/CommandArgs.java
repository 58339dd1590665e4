/*
 * Request arguments whose leading type entries carry object ids, moved into fields by
 * replaceObjectTypes; until it runs, both id getters return -1.
 */
package com.welvitro.testing;

public class CommandArgs extends Command
{
    private int elementId = -1;
    private int webCtrlId = -1;

    /**
     * Takes types[0] as the element id and, for the web control category, the next entry as the
     * web control id, removing each from types and typeNames so later entries start at index 0.
     */
    public void replaceObjectTypes() {
        elementId = Integer.parseInt(types.get(0));
        types.remove(0);
        typeNames.remove(0);
        if (category == NodeType2.NT_WEBCTRL) {
            webCtrlId = Integer.parseInt(types.get(0));
            typeNames.remove(0);
            types.remove(0);
        }
    }

    /**
     * The element index is carried in the kind field.
     */
    public int getElementIndex() {
        return kind;
    }

    public int getWebCtrlId() {
        return webCtrlId;
    }

    public int getElementId() {
        return elementId;
    }
}
