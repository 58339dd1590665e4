/*
 * Finds the visible view under the point given by the first two arguments and answers a chain of
 * int indexes for it, outermost first. Inside a WebView, the ancestor ids of the page element at
 * the point are collected as well. With a dialog showing, positions come from the TreeNode chain
 * and NT_PAGE nodes are skipped; otherwise they come from the ViewNode2 chain starting at the node
 * itself.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class GetViewAncestors extends ObjAnswerTask {
	@Override
	protected void execute() {
		//get coords of the point
		int x = Integer.parseInt(request.types.get(0));
		int y = Integer.parseInt(request.types.get(1));

		//find the visible node at the point
		ViewNode2 node = ViewLocator.findVisibleNodeAt(ServiceLocator.getViewElements(), x, y);
		if (node == null) {
			setNullError();
			signal.finish();
			return;
		}

		List<Integer> indexes = new LinkedList<Integer>();

		if (node.getView() instanceof WebView) {
			WebView webView = (WebView) node.getView();
			ObjectSource parentContainer = ObjectSource.forWebView(webView);
			TestObject nodeElement;
			if (parentContainer != null) {
				// A timeout while querying the page is ignored, leaving only the view indexes.
				try {
					nodeElement = parentContainer.elementAt(x, y);
					if (nodeElement != null) {
						int nodeId = nodeElement.getSid();
						int[] parentIds = parentContainer.ancestorsOf(nodeId);
						if (parentIds != null) {
							// Walks parentIds backwards and stops before element 0, so {a, b, c}
							// adds c then b; after the final reversal they are answered as b, c
							// after the view indexes.
							for (int i = parentIds.length - 1; i > 0; i--) {
								int nodeId2 = parentIds[i];
								indexes.add(nodeId2);
							}
						}
					}
				} catch (TimeoutException e) {
				}
			}
		}

		if (ServiceLocator.getWindowDialogHandler().getDialog() != null) {
			TreeNode firstViewNode = ViewTreeCollector.findNode(node.getView());
			TreeNode currentNode = firstViewNode;
			while (currentNode != null) {
				int idx = currentNode.getPosition();
				NodeType2 mind = currentNode.getType2();
				if (mind != NodeType2.NT_PAGE) {
					indexes.add(idx);
				}
				currentNode = currentNode.getParent();
			}
		} else {
			indexes.add(node.getIndex());
			ViewNode2 nextNode = node.getParent();
			while (nextNode != null) {
				indexes.add(nextNode.getIndex());
				nextNode = nextNode.getParent();
			}
		}

		// Taking from the tail answers the indexes in reverse order of insertion, so the outermost
		// ancestor comes first and the list ends empty.
		int size = indexes.size();
		for (int i = 0; i < size; i++) {
			int idx = indexes.remove(indexes.size() - 1);
			answer.respond(idx, int.class.getName());
		}

		signal.finish();
	}
}
