/*
 * Wraps an Android View as a node of the searchable object tree. The constructor classifies the
 * view and derives its viewId. Children load lazily on the first getLevel or withIndex call: one
 * PageNode for a WebView, or nodes gathered by ViewTreeCollector for a ViewGroup. withParameter
 * resolves a property name through local values, PropertyFinder, the parent, then reflection over
 * the view's fields. Window flags, the root id and the cache position are each computed on first
 * use and kept in fields.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

class ViewTreeNode extends ViewPropertyFinder implements NodeDescriptor, IndexedNode, TreeNode {
    private View view;
    private ArrayList children = new ArrayList();
    private TreeNode parentNode = null;
    /**
     * -1 means not yet set; getArguments throws until setNodeIndex has been called.
     */
    private int nodeIndex = -1;
    private ViewClassType nodeType = ViewClassType.View;

    /**
     * -1 means the ObjectCacheHolder position has not been looked up yet (see getPosition).
     */
    int childIndex = -1;
    /**
     * Returned by getCount. It comes from the two-argument constructor, and setParent overwrites
     * it with the parent's value.
     */
    int instanceIndex = 0;
    /**
     * 0 means the root window's flags have not been read yet (see isEnabled).
     */
    int windowFlags = 0;
    SearchStep listener = null;
    String viewId;
    int cachedZOrder = -1;

    public ViewTreeNode( View v ) {
        super( v );

        if( v == null ) {
            throw new IllegalArgumentException( "android view must be not null" );
        }

        view = v;
        nodeType = ViewClassifier.classify( v );
        // nameFor depends on nodeType, which must therefore be classified first; root layouts get
        // an empty name.
        viewId = ViewNameResolver.nameFor( view, nodeType );
    }

    public ViewTreeNode( View v, int index ) {
        this( v );
        instanceIndex = index;
    }

    /**
     * Returns null for any other name so that withParameter can fall back. "ChildCount" maps to
     * getLevel and so triggers loading the children. "JavaClassName" keeps the part after the last
     * dot, so "android.widget.Button" becomes "Button".
     */
    private Object propertyValue( String name ) {

        Object result = null;

        if( name.equalsIgnoreCase( "ObjectType" ) ) {
            result = getName2();
        }
        else if( name.equalsIgnoreCase( "ChildCount" ) ) {
            result = getLevel();
        }
        else if( name.equalsIgnoreCase( "ViewID" ) ) {
            result = getViewId();
        }
        else if( name.equalsIgnoreCase( "Index" ) ) {
            result = getId();
        }
        else if( name.equalsIgnoreCase( "JavaClassName" ) ) {
            String str = getLabel();
            result = str.substring( str.lastIndexOf( '.' ) + 1 );
        }
        else if( name.equalsIgnoreCase( "JavaFullClassName" ) ) {
            result = getLabel();
        }

        return result;
    }

    /**
     * Fills children only while the list is empty. If the WebView page lookup throws, the
     * exception is dropped and the list stays empty, so the next call tries again. A ViewGroup
     * that yields no nodes is collected again on every call.
     */
    private void loadChildren() {
        if( view instanceof WebView) {
            // the page node is added only once
            if( children.size() != 0 ) {
                return;
            }
            try {
                WebView webView = ( WebView ) view;
                ObjectSource page = ObjectSource.forWebView( webView );
                if( page != null ) {
                    children.add( new PageNode( page.getRoot(), this ) );
                }
            }
            catch( RuntimeException e ) {

            }
        }
        else if( children.size() == 0 && view instanceof ViewGroup ) {
            TraversalMode mode = TraversalMode.COMPRESS_MODE1;
            ViewTreeCollector.collectNodes( this, children, mode );
        }
    }


    /**
     * True when this node's Index is above 1, or when any other child of the parent with the same
     * ViewID and ObjectType has Index above 1. Requires a parent, since getParent is dereferenced
     * without a check.
     */
    private boolean needsIndex() {
        ObjectQuery value2 = withParameter( "ViewID" );

        String viewId = (String)value2.getResult();
        String nodeType = (String)withParameter( "ObjectType" ).getResult();
        int nodeIndex = (int)((Integer)withParameter( "Index" ).getResult());

        if( nodeIndex > 1 )
            return true;

        TreeNode parent = getParent();
        int level = parent.getLevel();
        for( int i=0; i<level; i++ ) {
            ObjectQuery child = parent.withIndex( i );
            if( child != this ) {
                String childNodeId = (String)child.withParameter( "ViewID" ).getResult();
                String childNodeType = (String)child.withParameter("ObjectType").getResult();
                int childNodeIndex = (int)((Integer)child.withParameter( "Index" ).getResult());
                if( childNodeId.equals( viewId ) &&
                    childNodeType.equals( nodeType ) &&
                    childNodeIndex > 1 ) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Only the presence of the ControlText property counts here; its value is ignored.
     */
    private boolean hasControlText() {
        try {
            PropertyFinder.getProperty( "ControlText", view, null );
            return true;
        } catch( NoSuchElementException e ) {
            return false;
        }
    }

    @Override
    public int getId() {
        return nodeIndex;
    }

    @Override
    public ObjectQuery withParameter( String name ) {
        boolean isKnown = ViewPropertyFinder.isKnownProperty( name );
        int index = 1;
        ObjectQuery result = null;

        if( isKnown ) {
            index = ViewPropertyFinder.getPropertyIndex( name );
        }

        if( index <= 1 ) {
            Object value = propertyValue( name );
            if( value != null ) {
                result = new ViewPropertyFinder( value );
            }
        }

        if( result == null && index <= 1 ) {
            try {
                Object value = PropertyFinder.getProperty( name, view, null );
                result = new ViewPropertyFinder( value );
            } catch( NoSuchElementException e ) {
                // A miss is only printed; resolution continues with the later steps.
                e.printStackTrace();
            }
        }

        if( result == null && "Parent".equalsIgnoreCase( name ) ) {
            result = getParent();
        }

        if( isKnown && index <= 1 && result == null ) {
            result = new ViewPropertyFinder( null );
        }

        if( result == null ) {
            ArrayList properties = new ArrayList();
            // The index suffix is removed before the field lookup. values.get(0) throws
            // IndexOutOfBoundsException if readFields returns an empty list.
            properties.add( ViewPropertyFinder.stripPropertyIndex( name ) );

            ArrayList classes = ReflectionLookup.getClassHierarchy( view.getClass() );

            ArrayList members = new ArrayList();
            ReflectionLookup.loadMembers( members, classes );

            ArrayList values = FieldValueReader.readFields( view, members, properties );
            result = new ViewPropertyFinder( ( ( FieldReadResult ) values.get( 0 ) ).getValue() );
        }

        return result;
    }

    @Override
    public TreeNode withIndex( int index ) {
        loadChildren();
        // Loads the children first; an index outside 0 to getLevel()-1 throws
        // IndexOutOfBoundsException.
        return ( TreeNode ) children.get( index );
    }

    @Override
    public void setCallback( SearchStep callback ) {
        listener = callback;
    }

    public void setParent( TreeNode parent ) {
        // The cast requires the parent to be a ViewTreeNode; any other TreeNode throws
        // ClassCastException.
        parentNode = parent;
        instanceIndex = ((ViewTreeNode)parent).instanceIndex;
    }

    @Override
    public int getCount() {
        return instanceIndex;
    }

    public void setNodeIndex( int index ) {
        nodeIndex = index;
    }

    @Override
    public boolean isEnabled() {
        boolean blocked = false;

        if( windowFlags == 0 ) {
            // Assumes the root view's LayoutParams are WindowManager.LayoutParams. If the flags
            // really are 0, they are simply re-read on each call.
            windowFlags = ( ( WindowManager.LayoutParams )
                    view.getRootView().getLayoutParams() ).flags;
        }

        // A window that is not focusable or not touch-modal is reported as disabled.
        blocked = ( windowFlags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ) != 0 ||
                ( windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL ) != 0;

        return !blocked;
    }

    @Override
    public String getLabel() {
        // Root layouts are labelled ViewGroup, so their label does not depend on the concrete root
        // class.
        Class cls = nodeType == ViewClassType.RootLayout ? ViewGroup.class : view.getClass();
        String label = cls.getName();
        return label;
    }

    @Override
    public Object getResult() {
        return view;
    }

    @Override
    public int getIndex() {
        // The id within the root view is computed once and cached; -1 means it has not been computed yet.
        if( cachedZOrder == -1 ) {
            View root = view.getRootView();
            cachedZOrder = ServiceLocator.getInstance().forRoot( root ).idForView( view );
        }
        return cachedZOrder;
    }

    @Override
    public boolean isVisible() {
        return view.isShown();
    }

    /**
     * Returns the number of children, not a depth, loading them first if needed.
     */
    @Override
    public int getLevel() {
        loadChildren();
        return children.size();
    }

    @Override
    public TreeNode getParent() {
        return parentNode;
    }

    @Override
    public String getName2() {
        return nodeType.name();
    }

    @Override
    public Object[] getArguments() {
        // Example: viewId "login_button" with nodeIndex 3 gives {"login_button", 3}; with
        // nodeIndex 0 or 1 it gives {"login_button"}.
        Object[] args;
        if( nodeIndex == -1 ) {
            throw new RuntimeException( "node index does not defined!" );
        }
        else if( nodeIndex > 1 ) {
            args = new Object[2];
            args[1] = nodeIndex;
        }
        else {
            args = new Object[1];
        }


        args[0] = viewId;
        return args;
    }

    @Override
    public int getPosition() {
        // Looks the view up in the shared ObjectCacheHolder, adds it when absent, and stores
        // whatever add returns so later calls skip the holder.
        if( childIndex == -1 ) {
            childIndex = ObjectCacheHolder.getInstance().indexOf( view  );
        }

        if( childIndex == -1 ) {
            childIndex = ObjectCacheHolder.getInstance().add( view );
        }
        return childIndex;
    }

    @Override
    public SearchStep getCallback() {
        return listener;
    }

    @Override
    public String[] getTags() {
        String[] tags = new String[2];

        // Stays "" when the view has no ControlText property.
        tags[0] = "";
        try {
            tags[0] = ( String )PropertyFinder.getProperty( "ControlText", view, null );
        } catch( NoSuchElementException e ) {

        }

        // replaceAll treats the type name as a regular expression and removes every occurrence;
        // for type View, the id "headerView" becomes "header".
        tags[1] = viewId.replaceAll( nodeType.toString(), "" );
        return tags;
    }

    /**
     * Returns the property names that identify this node, not its child nodes. With control text
     * they are ViewID, ObjectType, ControlText, plus Index when needsIndex holds. Without it they
     * are ViewID, Index, ObjectType.
     */
    @Override
    public ArrayList getChildren() {
        ArrayList children = new ArrayList();
        boolean hasName = hasControlText();
        children.add( "ViewID" );

        if (hasName) {
            children.add("ObjectType");
            children.add("ControlText");
            if (needsIndex()) {
                children.add("Index");
            }
        } else {
            children.add( "Index" );
            children.add( "ObjectType" );
        }

        return children;
    }

    @Override
    public NodeType2 getType2() {
        return NodeType2.NT_VIEW;
    }

    public String getViewId() {
        return viewId;
    }

    public View getView() {
        return view;
    }
}
