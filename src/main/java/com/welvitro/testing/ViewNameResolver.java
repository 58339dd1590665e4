package com.welvitro.testing;

import android.content.res.Resources;
import android.view.View;

public class ViewNameResolver {

    private static final String EMPTY = "";

    /**
     * Returns "NO_ID" when the view has no id or no Resources. If the id is absent from the
     * resources, the fully qualified class name is returned instead.
     */
    private static String resourceName( View v ) {

        Resources r = null;
        int vid = v.getId();

        r = v.getResources();

        String resourceName = "NO_ID";

        if( r != null && vid != View.NO_ID ) {
             try {
                 resourceName = stripPackage(r.getResourceName(v.getId()));
             }
             catch( Resources.NotFoundException e ) {
                 resourceName = v.getClass().getName();
             }
        }

        return resourceName;
    }

    public static String nameFor( View view, ViewClassType classification ) {
        String viewId;

        if( classification == ViewClassType.RootLayout ) {
            viewId = EMPTY;
        }
        else {
            viewId = resourceName(view);
        }

        return viewId;
    }

    /**
     * Keeps the entry part after the last slash, so "pkg:id/login_button" gives "login_button".
     * With no slash, lastIndexOf returns -1 and the whole name is returned.
     */
    protected static String stripPackage(String name) {
        return name.substring(name.lastIndexOf('/') + 1, name.length());
    }
}
