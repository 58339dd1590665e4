/*
 * Represents one loaded page as a tree node. Its children are an optional window dialog node
 * followed by the nodes PageTreeBuilder builds from the page host's controls. Children load lazily
 * on the first withIndex or getLevel call, and each built node gets this page as its parent.
 * withParameter answers a few fixed names itself and passes any other name to PropertyReader. The
 * URL is captured at construction for withParameter and getArguments, while getTags reads it fresh
 * each time.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class PageNode implements TreeNode, IndexedNode {
	
	PageInfoReader page = null;
	private ArrayList children = new ArrayList();
	TreeNode parentNode = null;
	SearchStep listener = null;
	/**
	 * -1 marks the index as not yet computed; getIndex fills it once and reuses it.
	 */
	private int cachedIndex = -1;
	private Object[] pageArgs = null;
	
	public PageNode(PageInfoReader aHost, TreeNode parent) {
		if (aHost == null) {
			throw new RuntimeException("page can not be null");
		}
		page = aHost;
	    parentNode = parent;
		
	    pageArgs = new Object[] { page.getUrl()};
	}
	   
    private void loadChildren() {
    	// An empty list means not loaded, so a page whose load produced no nodes is loaded again
    	// on every call.
    	if (children.size() == 0) {
	 	   try {
			  TreeNode winDlgNode = ServiceLocator.getWindowDialogHandler().getDialogNode();
			  
			  // The dialog node is added first, so when it exists every control node sits one
			  // index higher in withIndex.
			  if(winDlgNode!=null) {
				  children.add(winDlgNode);
			  }			
	 	      TestObject[] controls = page.getHost().getControls();
	 	      
	 	      if (controls != null && controls.length > 0) 
	 	      {
	 	    	  TreeNode[] nodes = PageTreeBuilder.buildTree(controls);
	 	    	  for (int i = 0; i < nodes.length; i++) 
	 	    	  {
	 	    		  children.add(nodes[i]);
	 	    		  // The cast relies on buildTree returning nodes made by ResultCollector,
	 	    		  // which are CachedNode instances.
	 	    		  CachedNode cached = (CachedNode)nodes[i];
	 	    		  cached.setParent(this);
	 	    	  }
	 	      }
	 	 
		   } catch (TimeoutException e) {
		   	  // On timeout, any children already added stay in the list.
		   	  e.printStackTrace();
		   }
    	}
    }
	@Override
	public ObjectQuery withParameter(String aParam) {
		
		Object value = null;
		

		// "parent" returns the parent node itself; every other name is wrapped in a
		// ViewPropertyFinder.
		if ("parent".equalsIgnoreCase(aParam)) {
		       return parentNode;
		}
		else if("childCount".equalsIgnoreCase(aParam)) {
		      // "childCount" reports the number of loaded children and triggers loading first.
		      value = getLevel();
		}
		else if("ObjectType".equalsIgnoreCase(aParam)) {
		      value = getName2();
		}
		else if("URL".equalsIgnoreCase(aParam)) {
			value = pageArgs[0];
		}
		else {
			
			value = PropertyReader.getPageProperty(aParam,page);
		}  
		
	    ViewPropertyFinder res = new ViewPropertyFinder(value);
	    
		return res;

	}

	@Override
	public TreeNode withIndex(int index) {
		loadChildren();
	    // The index must lie in 0 to getLevel() - 1, or ArrayList.get throws
	    // IndexOutOfBoundsException.
	    TreeNode  node = (TreeNode)children.get(index);
	    return node;
	}

	@Override
	public void setCallback(SearchStep cb) {
		listener = cb;
	}

	@Override
	public Object getResult() {
		return page;
	}

	@Override
	public int getIndex() {
		
		if ( cachedIndex == -1 ) {
			
			ServiceLocator finder = ServiceLocator.getInstance();
        	// Computed from the host view's root view and the page load counter, then kept for
        	// later calls.
        	cachedIndex = finder.forRoot(page.getHost().getView().getRootView()).idForInt(page.getLoadCounter());
		}

		return cachedIndex;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public int getLevel() {
		loadChildren();
		return children.size();
	}

	@Override
	public TreeNode getParent() {
	    return parentNode != null ? parentNode : null;
	}

	@Override
	public String getName2() {
	    return "Page";
	}

	@Override
	public Object[] getArguments() {
	    return new Object[] { pageArgs[0]} ;
	}

	@Override
	public int getPosition() {
		return page.getLoadCounter();
	}

	@Override
	public SearchStep getCallback() {
		return listener;
	}

	private static final String schemeSeparator = "://";
	
    @Override
	public String[] getTags() {
    	String url =  page.getUrl();
    	if ( url == null ) {
    		url = "";
    	}
    	int separatorPos = url.indexOf(schemeSeparator);
    	if ( separatorPos != -1 ) {
    		url = url.substring(separatorPos + schemeSeparator.length());
    	}
		return new String[] { StringUtils.toCamelCase(url, 32) };
	}

	@Override
	public ArrayList getChildren() {
	    // Returns the two property names that withParameter serves directly, not the child nodes,
	    // in a new list each call.
	    ArrayList  coll = new ArrayList();
	    coll.add("URL");
	    coll.add("ObjectType");
	    return coll;
	}

	@Override
	public NodeType2 getType2() {
		return NodeType2.NT_PAGE;
	}

}
