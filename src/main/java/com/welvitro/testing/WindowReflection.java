/*
 * Recognises window decor views and popup containers by class name, which varies with the API
 * level. It reads their owning Window or PopupWindow through private fields obtained by
 * reflection. Each Field is resolved once, from the first view of the matching class, and cached
 * in a static field. Failed lookups and reads are logged and yield null.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * <p>Class incapsulates Android internals reflection API for accessing Android {@link Window},
 * and {@link PopupWindow} support</p>
 */

public class WindowReflection {
    /**
     * Shared by all calls. Each stays null until a view of the matching class has been seen.
     */
    private static Field windowField;
    private static Field popupWindowField;

    /**
     * A field that was never resolved yields null. Access and argument errors, such as reading
     * from an object of another class, are logged and also yield null.
     */
    private static Object readField(Field field, Object object) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException | IllegalArgumentException | NullPointerException e) {
            TcLog.errorWithStack("AccessByReflection", e);
            return null;
        }
    }

    public static boolean isDecorOrPopup(View view) {
        String className = view.getClass().getName();
        return isDecorViewClass(className) || isPopupClass(className);
    }

    public static boolean isDecorViewClass(String className) {
        // Below API 24 the decor view is an inner class of PhoneWindow and is matched by suffix;
        // from 24 on, the exact class name is used.
        if (Build.VERSION.SDK_INT < 24) {
            return className.endsWith("PhoneWindow$DecorView");
        } else {
            return className.equals("com.android.internal.policy.DecorView");
        }
    }

    public static Window getWindow(View decorView) {
        Window window = null;
        try {
            ensureWindowField(decorView);
            // A view of another class leaves windowField unresolved, so the result is null; once
            // the field is cached, reading it from such a view fails inside readField and is
            // logged.
            window = (Window) readField(windowField, decorView);
        } catch (NoSuchFieldException e) {
            TcLog.errorWithStack("AccessByReflection", e);
        }
        return window;
    }


    public static boolean isPopupClass(String className) {
        // The popup container's class name changed at API 23.
        return className.endsWith(Build.VERSION.SDK_INT < 23 ? "PopupWindow$PopupViewContainer"
                : "PopupWindow$PopupDecorView");
    }

    public static PopupWindow getPopupWindow(View decorView) {
        PopupWindow popupWindow = null;
        try {
            ensurePopupField(decorView);
            popupWindow = (PopupWindow) readField(popupWindowField, decorView);
        } catch (NoSuchFieldException e) {
            TcLog.errorWithStack("AccessByReflection", e);
        }
        return popupWindow;
    }


    private static void ensurePopupField(View view) throws NoSuchFieldException {
        if ((popupWindowField == null) && isPopupClass(view.getClass().getName())) {
            // this$0 is the field through which an inner-class instance refers to its enclosing
            // instance, here the PopupWindow.
            popupWindowField = view.getClass().getDeclaredField(
                    "this$0");
            popupWindowField.setAccessible(true);
        }
    }

    private static void ensureWindowField(View view) throws NoSuchFieldException {
        if ((windowField == null) && isDecorViewClass(view.getClass().getName())) {
            final int version = Build.VERSION.SDK_INT;
            // Before API 24 the enclosing PhoneWindow is reached through this$0; from 24 on,
            // DecorView keeps its window in mWindow.
            windowField = view.getClass().getDeclaredField(version < 24 ? "this$0" : "mWindow");
            windowField.setAccessible(true);
        }
    }

}
