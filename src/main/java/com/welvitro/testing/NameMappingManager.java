/*
 * Finds or creates name mapping items for a path of tree nodes, and serializes the items a search
 * touched. search walks from the topmost node down to the active node and calls findOrCreate at
 * each depth, with the previous depth's item id as parent. findOrCreate runs the recursive
 * findMatch over SearchCursor steps, and on failure adds a new item under that parent. Every
 * returned id is appended to createdIds. serialize later writes those items with their parent ids,
 * parents first when both are pending.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.Vector;

public class NameMappingManager {
    private NameMappingItem root;
    /**
     * Ids of all items returned during search, found or new, in search order; serialize consumes a
     * copy.
     */
    private Vector createdIds = new Vector();
    private OperandResolver project = null;
    private TemplateList templates = null;

    public NameMappingManager(NameMappingItem rootItem, OperandResolver project, TemplateList templates) {
        root = rootItem;
        this.project = project;
        this.templates = templates;
    }

    /**
     * Writes the parent id and then the item. If the parent is still pending in keys, it recurses
     * into the parent first, so a parent precedes its child in the output. Each written id is
     * removed from keys, and the count written is returned. Example: with keys [C, P] and P the
     * parent of C, saving C writes P's record, then C's, and returns 2.
     */
    private int saveRecursive(UUID id, Vector keys, BinaryBuffer buffer) throws Exception {
        NameMappingItem item = root.findChild(id);

        if (item == null) {
            TcLog.error("NameMappingManager", "Element not found.");
            throw new Exception();
        }

        int savedCount = 0;
        UUID parentId = item.getParent().getId();

        if (keys.contains(parentId)) {
            savedCount += saveRecursive(parentId, keys, buffer);
        }

        buffer.writeUuid(parentId);

        if (!item.save(buffer)) {
            throw new Exception();
        }

        keys.remove(id);

        return savedCount + 1;
    }

    public OperandResolver getProject() {
        return project;
    }

    /**
     * Step 0 holds the root item, and steps 1 to nodeIndex+1 hold nodes 0 to nodeIndex with no
     * item yet. findMatch therefore starts at level 1 with the root as parent and must end at
     * nodes[nodeIndex]. On no match, the new item goes under parentId, or under the root when that
     * id is not found below the root.
     */
    public UUID findOrCreate(ExpressionEvaluator evaluator, ArrayList nodes, int nodeIndex, UUID parentId, boolean hasContent) {
        ArrayList steps = new ArrayList();

        steps.add(new SearchCursor(this, null, root));

        for (int i = 0; i <= nodeIndex; ++i) {
            steps.add(new SearchCursor(this, (TreeNode) nodes.get(i), null));
        }

        UUID foundId = findMatch(evaluator, steps, 1, hasContent);

        if (foundId != null) {
            NameMappingItem foundItem = root.findChild(foundId);
            TcLog.debugFormatted("NameMappingManager", "Founded: %s.", foundItem.toString());
            return foundId;
        }

        UUID id = UUID.randomUUID();
        NameMappingItem parentItem = root.findChild(parentId);

        if (parentItem == null) {
            parentItem = root;
        }

        // The new item is named from the node and takes its properties from evaluateAll. addChild
        // may add or bump a trailing number when an equivalent sibling exists.
        String newName = NameBuilder.nameFor((TreeNode) nodes.get(nodeIndex));

        NameMappingItem item = new NameMappingItem(this.project, parentItem, id, newName, 0,
                0, 0, 0, true);

        LinkedHashMap props = evaluator.evaluateAll((TreeNode) nodes.get(nodeIndex), templates);

        for (Object o : props.keySet()) {
            String key = (String) o;
            item.putProperty(key, (Variant) props.get(key));
        }

        parentItem.addChild(item);

        TcLog.debugFormatted("NameMappingManager", "Created: %s.", item.toString());

        return item.getId();
    }

    /**
     * Resolves the item for the last step, starting from the item chosen for step level-1. Only
     * children of rank 1 or 0 become candidates. childCount tracks the candidates not yet nulled
     * out, and reaching zero ends the search with null.
     */
    public UUID findMatch(ExpressionEvaluator evaluator, ArrayList steps, int level, boolean hasContent) {
        NameMappingItem parentItem = ((SearchCursor) steps.get(level - 1)).getItem();

        if (parentItem == null) {
            return null;
        }

        TreeNode item = ((SearchCursor) steps.get(level)).getNode();
        Vector filteredChildren = new Vector();

        // children of rank 1 are tried before those of rank 0
        for (int i = 0; i < parentItem.getChildCount(); ++i) {
            NameMappingItem child = parentItem.getChild(i);

            if (child.getRank() == 1) {
                filteredChildren.add(child);
            }
        }

        for (int i = 0; i < parentItem.getChildCount(); ++i) {
            NameMappingItem child = parentItem.getChild(i);

            if (child.getRank() == 0) {
                filteredChildren.add(child);
            }
        }

        int childCount = filteredChildren.size();

        if (childCount == 0) {
            return null;
        }

        // On the first pass (i == level) any candidate may match the node at its own depth. After
        // that pass, rank-0 candidates are dropped, so only rank-1 items may match a node further
        // down and skip the nodes between. Example: with steps root, A, B, a rank-1 child that
        // fails A but applies to B is returned on the second pass.
        boolean exactMatch = false;

        for (int i = level; i < steps.size(); ++i) {
            TreeNode node = ((SearchCursor) steps.get(i)).getNode();

            for (int j = 0; j < filteredChildren.size(); ++j) {
                NameMappingItem child = (NameMappingItem) filteredChildren.get(j);
                if (child == null) {
                    continue;
                }

                if (exactMatch) {
                    if (child.getRank() == 0) {
                        filteredChildren.set(j, null);
                        if (--childCount == 0) {
                            return null;
                        }
                        continue;
                    }
                }

                // A candidate already recorded on this step by an earlier branch is dropped
                // instead of tried again.
                if (((SearchCursor) steps.get(i)).getItem() == child) {
                    filteredChildren.set(j, null);
                    if (--childCount == 0) {
                        return null;
                    }
                    continue;
                }

                // A candidate that applies to the last node is the answer. At an earlier node it
                // leaves the pool, is recorded on step i, and the search recurses from step i+1
                // with it as parent. If that branch fails, the loop goes on with the remaining
                // candidates.
                if (child.apply(node, hasContent, evaluator)) {
                    if (i == steps.size() - 1) {
                        UUID resultId = child.getId();
                        return resultId;
                    } else {
                        filteredChildren.set(j, null);
                        --childCount;
                        ((SearchCursor) steps.get(i)).setItem(child);
                        UUID r = findMatch(evaluator, steps, i + 1, hasContent);

                        if (r != null) {
                            return r;
                        }

                        if (childCount == 0) {
                            return null;
                        }
                    }
                }

            }

            if (!exactMatch) {
                exactMatch = true;
            }
        }

        return null;
    }

    public void search(TreeNode activeNode) {
        LinkedList createdNodes = new LinkedList();
        ExpressionEvaluator evaluator = new ExpressionEvaluator(activeNode);
        ArrayList nodes = new ArrayList();

        // Collects the node and its ancestors, then reverses them, so nodes[0] is the topmost and
        // the last entry is the active node.
        while (activeNode != null) {
            nodes.add(activeNode);
            activeNode = activeNode.getParent();
        }

        Collections.reverse(nodes);

        TcLog.debug("NameMappingManager", "Name mapping search started.");

        UUID rootId = root.getId();
        // discover all relative
        for (int i = 0; i < nodes.size(); ++i) {
            // Each depth is resolved with the previous depth's id as parent, starting from the
            // root's id. A SearchStep holding the item is attached to the node as its callback.
            rootId = findOrCreate(evaluator, nodes, i, rootId, false);

            SearchStep step = new SearchStep(this);

            step.matched = true;
            step.item = root.findChild(rootId);

            ((TreeNode) nodes.get(i)).setCallback(step);

            createdNodes.add(step);
            createdIds.add(rootId);
        }

        // remove unmatched
        int index = createdNodes.size() - 1;

        // Walks back from the deepest step, scanning earlier steps until one holds the current
        // item's parent. Every step skipped on the way is marked unmatched, and the scan resumes
        // from that parent. Example: items A, B, C with C's parent A mark B unmatched and continue
        // from A.
        while (index > 0) {
            NameMappingItem item = ((SearchStep) createdNodes.get(index)).item;
            int parentIndex = index;

            do {
                SearchStep parent = (SearchStep) createdNodes.get(--parentIndex);

                if (item.getParent().getId().equals(parent.item.getId())) {
                    break;
                } else {
                    parent.matched = false;
                }
            } while (parentIndex > 0);

            index = parentIndex;
        }

        TcLog.debug("NameMappingManager", "Name mapping search finished.");
    }

    public UUID getRootId() {
        return root.getId();
    }

    /**
     * Writes the count of pending ids, then for each id a parent UUID followed by the item record.
     * Any failure, including a written total that differs from the starting count, returns null
     * rather than partial bytes.
     */
    public byte[] serialize() {
        BinaryBuffer buffer = new BinaryBuffer();

        try {
            Vector remaining = new Vector(createdIds);
            int remainingCount = remaining.size();
            int count = 0;

            buffer.writeInt(remainingCount);

            while (remaining.size() > 0) {
                UUID id = (UUID) remaining.firstElement();
                count += saveRecursive(id, remaining, buffer);
            }

            if (count != remainingCount) {
                TcLog.debug("NameMappingManager", "SavedCount != remainsCount.");
                throw new Exception();
            }
        } catch (Exception ex) {
            return null;
        }

        return buffer.toByteArray();
    }
}
