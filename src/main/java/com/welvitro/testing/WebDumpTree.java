/*
 * Builds an XML tree for a WebView or one of its elements and returns it through getResult. For a
 * page request, the list starts with the open dialog's top node, if there is one, followed by the
 * nodes built from the page document. For a web control request, it holds the subtree built for
 * the element at the given index. Other categories write an empty list. A missing WebView or
 * object source is a null error. Each error path releases the signal itself, and the XML path
 * releases it in finally.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class WebDumpTree extends BrowserCommand {
    /**
     * Reset on each execute; it stays null on the error paths, so getResult falls back to the
     * parent result.
     */
    private String result;

    @Override protected void execute() {
        result = null;
        CommandArgs args = getArgs();
        Object object = ObjectCacheHolder.getInstance().get(args.getElementId());
        if (!(object instanceof WebView)) {
            this.setNullError();
            this.signal.release();
        } else {
            ObjectSource source = ObjectSource.forWebView((WebView) object);
            if (source == null) {
                this.setNullError();
                this.signal.release();
            } else {
                // Starts empty, so a timeout or a missing element still writes an XML document
                // with no children.
                TreeNode[] nodes = new TreeNode[0];
                int index = args.getElementIndex();
                try {
                if (this.request.category == NodeType2.NT_PAGE) {
                    TreeNode node = ServiceLocator.getWindowDialogHandler().getTopNode();
                    if (node != null) {
                        nodes = new TreeNode[1];
                        nodes[0] = node;
                    }
                    // a failing page tree leaves only the window node
                    try {
                    // Page nodes are appended after the window node: one window node and three
                    // page nodes give four entries, with the window node at index 0.
                    TreeNode[] pageNodes = PageTreeBuilder.buildTree(source.getDocument());
                    TreeNode[] nodesFull = new TreeNode[pageNodes.length + nodes.length];
                    System.arraycopy(nodes, 0, nodesFull, 0, nodes.length);
                    System.arraycopy(pageNodes, 0, nodesFull, nodes.length, pageNodes.length);
                    nodes = nodesFull;
                    } catch (Exception e) {
                    }
                } else if (this.request.category == NodeType2.NT_WEBCTRL) {
                    // The element index is resolved to an element; a null element leaves the list
                    // empty.
                    TestObject ctrl = source.findElement(index);
                    if (ctrl != null) {
                        nodes = PageTreeBuilder.buildFor(ctrl);
                    }
                }
                } catch (TimeoutException e) {
                }

                ArrayList children = new ArrayList();
                for (int i = 0; i < nodes.length; i++) {
                    children.add(nodes[i]);
                }
                StringWriter stringWriter = new StringWriter();
                ChildXmlWriter writer = new ChildXmlWriter();
                try {
                    writer.write(children, stringWriter);
                    this.result = stringWriter.toString();
                } catch (Throwable e) {
                    this.result = "";
                    e.printStackTrace();
                } finally {
                    signal.release();
                }
            }
        }
    }

    @Override
    protected String getResult() {
        return result != null ? result : super.getResult();
    }
}
