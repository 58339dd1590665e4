/*
 * Answers one of three default properties of a dialog node: its built name, one entry of its
 * children list chosen by index, or the size of that list. The node is either the open dialog's
 * top node or one of its direct children whose position equals request.kind. Every failure sets a
 * null error, and the signal is released before each return.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class GetNodeProperty extends ObjAnswerTask {
    /**
     * These keys select which property is answered; any other key is a null error.
     */
    private static final String NAME_KEY = "DefaultName";
    private static final String PROPERTY_KEY = "DefaultProperty";
    private static final String PROPERTIES_COUNT_KEY = "DefaultPropertiesCount";

    @Override protected void execute() {
        WindowDialogHandler wdh = ServiceLocator.getWindowDialogHandler();
        TreeNode node = wdh.getTopNode();
        TreeNode subNode = null;
        boolean found = false;
        // Only the top node and its direct children are searched, matched by position against
        // request.kind; without an open dialog there is no node, which is a null error below.
        if (node != null && node.getPosition() != this.request.kind) {
            int count = node.getLevel();
            for (int i = 0; i < count; i++) {
                // Example: with a top node at position 7, request.kind 12, and children at
                // positions 10 and 12, the second child is used.
                subNode = node.withIndex(i);
                if (subNode.getPosition() == this.request.kind) {
                    found = true;
                    break;
                }
            }
        } else {
            // This branch is also reached when the top node is null, leaving subNode null for the
            // check below.
            found = true;
            subNode = node;
        }
        if (!found) {
            this.setNullError();
            this.signal.release();
            return;
        }
        node = subNode;

        if (node == null) {
            setNullError();
            signal.release();
            return;
        }
        // Arguments must be resolved before args.length is read; with no arguments there is no
        // property key.
        request.resolveArgs();
        if (request.args.length <= 0) {
            setNullError();
            signal.release();
            return;
        }
        String property = (String)request.types.get(0);
        if (property.equals(NAME_KEY)) {
            answer.addValue(NameBuilder.nameFor(node).toCharArray(), char[].class.getName());
        } else if (property.equals(PROPERTY_KEY)) {
            // The index comes from argument 1; a non-numeric or out-of-range value falls through
            // to a null error.
            if (request.args.length > 1) {
                // Example: with children entries "x" and "y", argument "1" answers "y", while "2",
                // "-1" or "z" end as a null error.
                int n;
                try {
                    n = Integer.parseInt((String) request.types.get(1));
                    ArrayList properties = node.getChildren();
                    if (n >= 0 && n < properties.size() && properties.get(n) != null) {
                        String propertyName = (String)properties.get(n);
                        answer.addValue(propertyName.toCharArray(), char[].class.getName());
                        // Success releases the signal and returns here, so the shared null error
                        // and release below are skipped.
                        signal.release();
                        return;
                    }
                } catch (NumberFormatException e) {
                }
            }

            this.setNullError();
        } else if (property.equals(PROPERTIES_COUNT_KEY)) {
            ArrayList properties = node.getChildren();
            // The count is the size of getChildren(), the same list that DefaultProperty indexes
            // into.
            answer.addValue(Integer.valueOf(properties.size()), Integer.TYPE.getName());
        } else {
            this.setNullError();
        }
        this.signal.release();
    }
}
