/*
 * Uses reflection to reach WebView internals: its provider, its WebViewClient and WebChromeClient,
 * and the mCallbackProxy field. The two client getters pick the same SDK-dependent lookup path and
 * differ only in the member they read. Lookup failures are logged and thrown as
 * InvocationTargetException, so callers handle one checked exception; a null provider yields null
 * instead.
 */
package com.welvitro.testing;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewReflection {
    /**
     * Finds getWebViewProvider on the view's class or a superclass via findMethod and calls it on
     * the view.
     */
    public static Object getWebViewProvider(WebView webView) throws InvocationTargetException {
        Object webViewProvider = null;
        try {
            final Method getWebViewProvider = findMethod(webView.getClass(), "getWebViewProvider");
            if (getWebViewProvider != null) {
                webViewProvider = getWebViewProvider.invoke(webView);
            } else {
                TcLog.error("WebViewInstrumentHelper", "Method 'getWebViewProvider' not found.");
                // The missing method is thrown as a plain Exception that the catch below wraps, so
                // two messages are logged.
                throw new Exception();
            }
        } catch (Exception e) {
            TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewProviderInternal failed.");
            throw new InvocationTargetException(e);
        }
        return webViewProvider;
    }

    /**
     * Walks from clazz up the superclass chain and returns the first declared method with this
     * name and exact parameter types, private ones included; returns null when no class up to the
     * top declares it.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Class<?> searchType = clazz;
        while (searchType != null) {
            try {
                Method method = searchType.getDeclaredMethod(methodName, parameterTypes);
                if (method != null)
                    return method;
            } catch (Exception ignored) {
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    /**
     * Internal method for the WebViewClient (or derived class) instance retrieval.
     */
    public static Object getWebViewClient(WebView webView) throws InvocationTargetException {
        // Lookup path depends on the SDK: below Jelly Bean and from Oreo on the WebView itself is
        // asked, from Jelly Bean on the provider is asked, and from KitKat on the provider's
        // adapter fields are read.
        Object webViewClientNative;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                webViewClientNative = WebView.class.getDeclaredMethod("getWebViewClient").invoke(webView);
            } catch (Exception e) {
                TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewClientInternal failed. Method getWebChromeClient() invoke error.");
                throw new InvocationTargetException(e);
            }
        } else {
            Object webViewProvider;
            try {
                webViewProvider = getWebViewProvider(webView);

                // A null provider returns null rather than throwing, so callers must check for
                // null.
                if (webViewProvider == null) {
                    TcLog.error("WebViewInstrumentHelper", "Provider is empty.");
                    return null;
                }
            } catch (Exception e) {
                // The cause caught here is already an InvocationTargetException, so it ends up
                // wrapped twice.
                TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewProviderInternal failed.");
                throw new InvocationTargetException(e);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Only the provider's own class is searched for this field; setAccessible
                    // allows reading it when private.
                    final Field mContentsClientAdapter = webViewProvider.getClass().getDeclaredField("mContentsClientAdapter");
                    mContentsClientAdapter.setAccessible(true);
                    Object mContentsClientAdapterInstance = mContentsClientAdapter.get(webViewProvider);
                    // A null adapter makes getClass throw NullPointerException, which the catch
                    // turns into InvocationTargetException.
                    final Field mWebViewClient = mContentsClientAdapterInstance.getClass().getDeclaredField("mWebViewClient");
                    mWebViewClient.setAccessible(true);
                    webViewClientNative = mWebViewClient.get(mContentsClientAdapterInstance);
                } catch (Exception e) {
                    TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewClientInternal failed.");
                    throw new InvocationTargetException(e);
                }
            } else {
                try {
                    final Method getWebChromeClient = webViewProvider.getClass().getDeclaredMethod("getWebViewClient");
                    webViewClientNative = getWebChromeClient.invoke(webViewProvider);
                } catch (Exception e) {
                    TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewClientInternal failed.");
                    throw new InvocationTargetException(e);
                }
            }
        }
        return webViewClientNative;
    }

    /**
     * Internal method for the WebChromeClient (or derived class) instance retrieval.
     */
    public static Object getWebChromeClient2(WebView webView) throws InvocationTargetException {
        Object webChromeClientNative;
        // Same SDK split as getWebViewClient, reading the chrome client instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                webChromeClientNative = WebView.class.getDeclaredMethod("getWebChromeClient").invoke(webView);
            } catch (Exception e) {
                TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewClientInternal failed. Method getWebChromeClient() invoke error.");
                throw new InvocationTargetException(e);
            }
        } else {
            // Provider failures are not caught here; they already arrive as
            // InvocationTargetException.
            Object webViewProvider = getWebViewProvider(webView);

            if (webViewProvider == null) {
                TcLog.error("WebViewInstrumentHelper", "Provider is empty.");
                return null;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    final Field mContentsClientAdapter = webViewProvider.getClass().getDeclaredField("mContentsClientAdapter");
                    mContentsClientAdapter.setAccessible(true);
                    Object mContentsClientAdapterInstance = mContentsClientAdapter.get(webViewProvider);
                    // Reads the adapter's mWebChromeClient field.
                    final Field mWebViewClient = mContentsClientAdapterInstance.getClass().getDeclaredField("mWebChromeClient");
                    mWebViewClient.setAccessible(true);
                    webChromeClientNative = mWebViewClient.get(mContentsClientAdapterInstance);
                } catch (Exception e) {
                    TcLog.error("WebViewInstrumentHelper", "Invoking of getWebViewClientInternal failed.");
                    throw new InvocationTargetException(e);
                }

            } else {
                try {
                    final Method getWebChromeClient = webViewProvider.getClass().getDeclaredMethod("getWebChromeClient");
                    webChromeClientNative = getWebChromeClient.invoke(webViewProvider);
                } catch (Exception e) {
                    TcLog.error("WebViewInstrumentHelper", "Invoking of getWebChromeClientInternal failed.");
                    throw new InvocationTargetException(e);
                }
            }
        }
        return webChromeClientNative;
    }

    /**
     * Internal method for the mCallbackProxy instance retrieval.
     */
    public static Object getCallbackProxy(WebView webView) throws InvocationTargetException {
        Field field = null;
        Class<?> originalClass = webView.getClass();
        // Each NoSuchFieldException moves one superclass up; reaching the top of the chain leaves
        // field null.
        while (originalClass != null) {
            try {
                field = originalClass.getDeclaredField("mCallbackProxy");
                field.setAccessible(true);
                break;
            } catch (NoSuchFieldException e) {
                originalClass = originalClass.getSuperclass();
            }
        }

        // No class in the chain declares the field, so an empty wrapped Exception signals the
        // failure.
        if (field == null) {
            TcLog.error("WebViewInstrumentHelper", "Invoking of getCallbackProxy failed - mCallbackProxy not found.");
            throw new InvocationTargetException(new Exception());
        }

        final Object callbackProxy;
        try {
            // Reads the field from the passed view itself; a null value is returned as is.
            callbackProxy = field.get(webView);
        } catch (Exception e) {
            TcLog.error("WebViewInstrumentHelper", "Invoking of getCallbackProxy failed with exception - ." + e);
            throw new InvocationTargetException(e);
        }

        return callbackProxy;
    }
}
