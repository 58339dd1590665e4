/*
 * Builds XML for a list of TreeNodes, chosen by request category, and stores it in result for
 * getResult. NT_PROCESS lists every node from ViewTreeCollector. NT_VIEW lists one node per level
 * for the cached view, or the children of a WebView that carries the NullResultExtension probe.
 * Any other case serializes an empty list, so a string is always returned.
 */
package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.UUID;

public class GetViewPath extends ObjAnswerTask {
	private String result = "";
	
	/**
	 * True when the idle tracker's probe ids for the view include
	 * NullResultExtension.EXTENSION_ID.
	 */
	private boolean containsTarget(WebView view) {
		UUID[] ids = ServiceLocator.getIdleTracker().findProbeIds(view); 
		
		for(UUID id : ids) {
			if(NullResultExtension.EXTENSION_ID.equals(id)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Any failure while writing is printed, and the result is then empty.
	 */
	protected String serialize(ArrayList<TreeNode> nodes) {
		ChildXmlWriter xmlWriter = new ChildXmlWriter();
		StringWriter writer = new StringWriter();
		
		String result = "";
		
		try {
			xmlWriter.write(nodes, writer);
			result = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void execute() {
		ArrayList<TreeNode> children = new ArrayList<TreeNode>();

		if (request.category == NodeType2.NT_PROCESS) {
			TreeNode nodes[] = ViewTreeCollector.getAllNodes();
			
			for (TreeNode node : nodes) {
				children.add(node);
			}
			
			result = serialize(children);
			signal.finish();
			return;
		}

		// Categories other than NT_PROCESS and NT_VIEW answer the XML of an empty list.
		if (request.category != NodeType2.NT_VIEW) {
			result = serialize(children);
			signal.finish();
			return;
		}

		Object oth = ObjectCacheHolder.getInstance().lookup(request.kind);
		if (oth instanceof WebView && containsTarget((WebView) oth)) {
			collectChildren((WebView) oth, children);
			result = serialize(children);
			signal.finish();
			return;
		}

		if (oth instanceof View == false) {
			result = serialize(children);
			signal.finish();
			return;
		}

		TreeNode node = ViewTreeCollector.createNode((View)oth);
		if (node == null) {
			result = serialize(children);
			signal.finish();
			return;
		}
		
		int levels = node.getLevel();
		
		// One entry per level, indexed 0 to levels-1; a level count of 3 adds withIndex(0),
		// withIndex(1) and withIndex(2).
		for (int index = 0; index < levels; index++) {
			TreeNode snode = node.withIndex(index);
			children.add(snode);
		}
		
		result = serialize(children);
		signal.finish();
	}
	
	/**
	 * Adds the child nodes of the web view's node to the list.
	 */
	protected void collectChildren(WebView webView, ArrayList<TreeNode> children) {
		// Uses the node already known to ViewTreeCollector for the web view, where execute's other
		// path builds one with createNode.
		TreeNode rootNode = ViewTreeCollector.findNode(webView);
		
		int levels = rootNode.getLevel();
		
		for (int index = 0; index < levels; index++) {
			TreeNode snode = rootNode.withIndex(index);
			children.add(snode);
		}
	}
	
	@Override
	protected String getResult() {
		return result;
	}

}
