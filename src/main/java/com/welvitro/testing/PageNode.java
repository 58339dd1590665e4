package com.welvitro.testing;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Root node for one page; children are loaded lazily and cached in children.
 */
public class PageNode implements ObjectNode, NodeProvider {
	
	PageSource page = null;
	private ArrayList children = new ArrayList();
	ObjectNode parentNode = null;
	NodeListener listener = null;
	private int cachedIndex = -1;
	private Object[] pageArgs = null;
	
	public PageNode(PageSource aHost, ObjectNode parent) {
		if (aHost == null) {
			throw new RuntimeException("page can not be null");
		}
		page = aHost;
	    parentNode = parent;
		
	    pageArgs = new Object[] { page.getUrl()};
	}
	   
    private void loadChildren() {
    	// An empty result is reloaded on every call, so a page with no controls is re-queried each
    	// time.
    	if (children.size() == 0) {
	 	   try {
			  // A window dialog node, when present, becomes child 0 ahead of the page controls.
			  ObjectNode winDlgNode = ServiceLocator.getWindowDialogHandler().getDialogNode();
			  
			  if(winDlgNode!=null) {
				  children.add(winDlgNode);
			  }			
	 	      TestObject[] controls = page.getHost().getControls();
	 	      
	 	      if (controls != null && controls.length > 0) 
	 	      {
	 	    	  ObjectNode[] nodes = PageTreeBuilder.buildTree(controls);
	 	    	  for (int i = 0; i < nodes.length; i++) 
	 	    	  {
	 	    		  children.add(nodes[i]);
	 	    		  CachedNode cached = (CachedNode)nodes[i];
	 	    		  cached.setParent(this);
	 	    	  }
	 	      }
	 	 
		   } catch (TimeoutException e) {
		   	  e.printStackTrace();
		   }
    	}
    }
	@Override
	public PropertyValue2 withParameter(String aParam) {
		
		Object value = null;
		

		if ("parent".equalsIgnoreCase(aParam)) {
		       return parentNode;
		}
		else if("childCount".equalsIgnoreCase(aParam)) {
		      // childCount reports the number of loaded children.
		      value = getLevel();
		}
		else if("ObjectType".equalsIgnoreCase(aParam)) {
		      value = getName2();
		}
		else if("URL".equalsIgnoreCase(aParam)) {
			value = pageArgs[0];
		}
		else {
			
			value = PropertyResolver.getPageProperty(aParam,page);
		}  
		
	    PropertyWrapper res = new PropertyWrapper(value);
	    
		return res;

	}

	@Override
	public ObjectNode withIndex(int index) {
		loadChildren();
	    ObjectNode  node = (ObjectNode)children.get(index);
	    return node;
	}

	@Override
	public void setCallback(NodeListener cb) {
		listener = cb;
	}

	@Override
	public Object getResult() {
		return page;
	}

	@Override
	public int getIndex() {
		
		// Computed once; later changes to the root view are not reflected.
		if ( cachedIndex == -1 ) {
			
			ViewFinder finder = ViewFinder.getInstance();
        	cachedIndex = finder.forRootView(page.getHost().getView().getRootView()).indexOf(page.getLoadCounter());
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
	public ObjectNode getParent() {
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
	public NodeListener getCallback() {
		return listener;
	}

	private static final String schemeSeparator = "://";
	
    @Override
	public String[] getTags() {
    	String url =  page.getUrl();
    	int separatorPos = url.indexOf(schemeSeparator);
    	if ( separatorPos != -1 ) {
    		url = url.substring(separatorPos + schemeSeparator.length());
    	}
		return new String[] { StringUtil.toCamelCase(url, 32) };
	}

	@Override
	public ArrayList getChildren() {
	    ArrayList  coll = new ArrayList();
	    coll.add("URL");
	    coll.add("ObjectType");
	    return coll;
	}

	@Override
	public NodeKind getType2() {
		return NodeKind.NT_PAGE;
	}

}
