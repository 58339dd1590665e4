/*
 * Computes the rectangle an image-map area covers. getShapeBounds turns the node's shape name into
 * a code through ShapeTypes, splits its comma-separated coordinates and scales them by the device
 * scale. It then builds an axis-aligned bounding Rect for a rect, circle or polygon and shifts
 * that Rect by the parent's top-left corner. The default shape simply takes the parent's bounds.
 * All methods are static and share no state.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

public class ImageMapBounds {
    /**
     * Falls back to a scale of 1.0 when the session times out, so the coordinates are then used
     * unscaled.
     */
    private static double getScale( TestObject selfObject ) {
        double scale = 1.0;
        try {
            scale = selfObject.getSession().getDeviceScale();
        } catch( TimeoutException e ) {

        }

        return scale;
    }

    /**
     * Returns null for SHAPE_DEFAULT. getShapeBounds handles that code before calling here, and
     * parseShape only yields codes 0 to 3, so the offset call never sees null.
     */
    private static Rect shapeFromCoords( int shape, int[] imageMapCoords ) {
        Rect bounds = null;

        switch( shape ) {
            case ShapeTypes.SHAPE_RECT:
                bounds = rectFromCoords( imageMapCoords );
                break;
            case ShapeTypes.SHAPE_CIRCLE:
                bounds = circleBounds( imageMapCoords );
                break;
            case ShapeTypes.SHAPE_POLY:
                bounds = polygonBounds( imageMapCoords );
                break;
        }

        return bounds;
    }

    public static Rect getShapeBounds( TestObject self, TestObject parent ) {

        int shapeType = ShapeTypes.parseShape( NodeUtil.getShape( self ) );
        Rect bounds = null;
        Rect parentBounds = null;

        try {
            parentBounds = parent.getBounds();
        }
        catch( TimeoutException e ) {
            // On timeout the parent rectangle is all zero, so the shape keeps its image-relative
            // coordinates without any offset.
            parentBounds = new Rect( 0, 0, 0, 0 );
        }

        if( shapeType == ShapeTypes.SHAPE_DEFAULT )
            bounds = parentBounds;
        else {
            double scale = getScale( self );
            String shapeCoords = NodeUtil.getCoords( self );
            int[] imageMapCoords = parseCoords( shapeCoords, scale );
            bounds = shapeFromCoords( shapeType, imageMapCoords );
            // Example: circle "40,40,40" at scale 1.5 becomes 60,60,60, giving Rect(0,0,120,120);
            // with the parent at (100,200) the result is (100,200,220,320).
            bounds.offset( parentBounds.left, parentBounds.top );
        }

        return bounds;
    }

    /**
     * Reads only the first four values and orders each pair with min/max, so reversed corners
     * "50,50,10,10" still give (10,10,50,50). Fewer than four values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Rect rectFromCoords( int[] coords ) {
        Rect r = new Rect();
        r.left = Math.min( coords[0], coords[2] );
        r.top = Math.min( coords[1], coords[3] );
        r.right = Math.max( coords[0], coords[2] );
        r.bottom = Math.max( coords[1], coords[3] );
        return r;
    }

    /**
     * Each entry goes through Integer.parseInt, so spaces around a value or a non-integer throw
     * NumberFormatException. Values are rounded after scaling, for example 15 at scale 1.5 gives
     * 22.5, which rounds to 23.
     */
    private static int[] parseCoords( String source, double scale ) {
        String[] coords = source.split( "," );
        int[] numericCoords = new int[coords.length];
        for( int i=0; i<coords.length; i++) {
            numericCoords[i] = (int) Math.round( (double)Integer.parseInt( coords[i] )  * scale );
        }
        return numericCoords;
    }

    /**
     * Needs at least three values; the square spans the radius on every side of the centre.
     */
    private static Rect circleBounds( int[] coords ) {
        Rect result = null;
        // syntax: <xPosOfCenter>,<yPosOfCenter>,<radius>
        // example: 40,40,40
        final int X_INDEX = 0;
        final int Y_INDEX = 1;
        final int RAD_INDEX = 2;

        int x = coords[X_INDEX];
        int y = coords[Y_INDEX];
        int r = coords[RAD_INDEX];
        result = new Rect();
        result.left = x - r;
        result.top = y - r;
        result.right = x + r;
        result.bottom = y + r;

        return result;
    }

    private static Rect polygonBounds( int[] coordinateArray ) {
        Rect result = new Rect();
        int coordinateCount = coordinateArray.length;

        // Only an even count greater than six, meaning four or more points, is measured; any other
        // count returns the all-zero Rect from new Rect().
        if( coordinateArray.length > 6 && coordinateCount % 2 == 0 ) {
            int minX = coordinateArray[0];
            int minY = coordinateArray[1];
            int maxX = minX;
            int maxY = minY;

            // The first point seeds the min/max, so the loop starts at the second pair. Example:
            // 0,0,10,5,4,12,-2,3 gives left -2, top 0, right 10, bottom 12.
            for( int i = 2; i<coordinateCount; i+=2) {
                int xCoord = coordinateArray[i];
                int yCoord = coordinateArray[i + 1];
                if( xCoord < minX ) {
                    minX = xCoord;
                }
                if( xCoord > maxX ) {
                    maxX = xCoord;
                }
                if( yCoord < minY ) {
                    minY = yCoord;
                }
                if( yCoord > maxY ) {
                    maxY = yCoord;
                }
            }

            result.left = minX;
            result.top = minY;
            result.right = maxX;
            result.bottom = maxY;
        }

        return result;
    }
}
