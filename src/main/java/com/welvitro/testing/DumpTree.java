/*
 * Serialises the direct children of the open dialog's top node as XML, but only when the requested
 * cached object is a View and the top node's position equals request.kind. The XML is kept in
 * treeXml and handed back by getResult, while failures set a null error. The signal is released
 * once execute has finished either way.
 */
package com.welvitro.testing;

import android.view.View;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public class DumpTree extends ObjAnswerTask {
    /**
     * Reset at the start of each execute, so that a failed run leaves it null and getResult falls
     * back to the parent result.
     */
    private String treeXml;

    @Override protected void execute() {
        treeXml = null;
        Object object = ObjectCacheHolder.getInstance().get(request.kind);
        if (object instanceof View) {
            WindowDialogHandler wdh = ServiceLocator.getWindowDialogHandler();
            TreeNode node = wdh.getTopNode();
            // Only the top node itself is accepted here, not one of its children; the children are
            // then listed by index from 0 to getLevel() - 1.
            if (node != null && node.getPosition() == this.request.kind) {
                int size = node.getLevel();
                ArrayList children = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    children.add(node.withIndex(i));
                }
                ChildXmlWriter writer = new ChildXmlWriter();
                StringWriter stringWriter = new StringWriter();
                try {
                    // A write failure is only printed, and the result is whatever the StringWriter
                    // holds at that point, which may be partial or empty.
                    writer.write(children, stringWriter);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                treeXml = stringWriter.toString();
            } else {
                this.setNullError();
            }
        } else {
            this.setNullError();
        }
        signal.release();
    }

    /**
     * The XML is returned as the result instead of through the answer values; an error through them.
     */
    @Override protected String getResult() {
        return treeXml != null ? treeXml : super.getResult();
    }
}
