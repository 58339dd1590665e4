package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * The hook of one WebView: wraps its clients, injects ObjectSource.js into the page and answers
 * DOM queries through it. Elements are addressed by the sid the script gives them. Every query
 * runs script, so it must not be made on the UI thread, and it throws TimeoutException when the
 * page does not answer in time.
 */
public class ObjectSource implements ScriptEventListener {

    private static final WeakHashMap<WebView, WeakReference<ObjectSource>> hooks = new WeakHashMap<>();
    private static String script;

    WebView webView;
    WebViewClientInterceptor clientInterceptor;
    WebChromeClientInterceptor chromeInterceptor;
    /** The script invoker, which also reads the script answers from the page alerts. */
    JsMessageHandler chromeListener;
    /** The first sid of the page's elements; HookUpdateTask moves it on for each page. */
    final AtomicInteger hookIdBase = new AtomicInteger(100000);

    private final ScriptInvoker invoker;
    private final PageInfoReader page;
    private final CopyOnWriteArrayList<ScriptEventListener> listeners = new CopyOnWriteArrayList<>();
    /** Page pixels to view pixels. */
    private float scale;

    private ObjectSource(WebView webView) {
        this.webView = webView;
        ScriptInvoker scriptInvoker;
        try {
            scriptInvoker = new ChromiumScriptInvoker(webView);
        } catch (InvalidObjectException e) {
            scriptInvoker = new ClassicScriptInvoker(webView);
        }
        invoker = scriptInvoker;
        chromeListener = (JsMessageHandler) scriptInvoker;
        page = new PageInfoReader(this);
        scale = webView.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the hook of the web view, or null if it has none.
     */
    public static ObjectSource forWebView(WebView webView) {
        synchronized (hooks) {
            WeakReference<ObjectSource> ref = hooks.get(webView);
            return ref != null ? ref.get() : null;
        }
    }

    /**
     * Hooks the web view, or wraps its clients again if the app replaced them; returns null if
     * the clients cannot be wrapped.
     */
    public static synchronized ObjectSource fromWebView(WebView webView) {
        ObjectSource hook = forWebView(webView);
        boolean created = hook == null;
        if (created)
            hook = new ObjectSource(webView);

        if (!hook.install())
            return null;

        if (created) {
            synchronized (hooks) {
                hooks.put(webView, new WeakReference<>(hook));
            }
            // the page may have been loaded before the hook existed
            new HookUpdateTask(hook).run();
        }
        return hook;
    }

    public static ObjectSource getTree(WebView webView) {
        return forWebView(webView);
    }

    /**
     * The script reads only the page's own document, so pages loaded from files need no access
     * to other origins.
     */
    public static boolean isFileUrlAccessEnabled() {
        return false;
    }

    private boolean install() {
        AtomicBoolean success = new AtomicBoolean(true);
        BooleanLatch done = new BooleanLatch(false);
        webView.post(new WebViewSetupTask(this, success, done));
        try {
            done.awaitTimeout(CallbackSupport.DEFAULT_TIMEOUT);
        } catch (InterruptedException e) {
            return false;
        }
        return success.get();
    }

    /**
     * Sets a client through the web view's provider, for web views whose own setter rejects it.
     */
    void setClientByReflection(WebView view, Object client, Class clientClass) {
        try {
            Object provider = WebViewReflection.getWebViewProvider(view);
            Method setter = WebViewReflection.findMethod(provider.getClass(), "set" + clientClass.getSimpleName(), clientClass);
            setter.invoke(provider, client);
        } catch (Exception e) {
            TcLog.errorWithStack("WebViewHook", e);
        }
    }

    /**
     * Injects the script into the current page; a page that has it keeps its sids.
     */
    public boolean updateHooks() {
        try {
            return "true".equals(invoker.callFunction("(" + getScript() + ")", hookIdBase.get()));
        } catch (Exception e) {
            // also the TimeoutException the invoker throws undeclared
            return false;
        }
    }

    private String getScript() throws IOException {
        synchronized (ObjectSource.class) {
            if (script == null) {
                InputStream in = getClass().getResourceAsStream("ObjectSource.js");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                in.close();
                script = out.toString("UTF-8");
            }
            return script;
        }
    }

    /**
     * All hooks, for the web hook registry.
     */
    public ObjectSource[] getHooks() {
        synchronized (hooks) {
            ObjectSource[] result = new ObjectSource[hooks.size()];
            int n = 0;
            for (WeakReference<ObjectSource> ref : hooks.values())
                if (ref.get() != null)
                    result[n++] = ref.get();
            return Arrays.copyOf(result, n);
        }
    }

    public void onPageStarted(String url) {
        TcLog.debug("WebViewHook", "[onPageStarted] " + url);
    }

    public void onPageFinished(String url) {
        // the new page gets the script on the worker thread, since injecting waits for the page
        ServiceLocator.getWorker().post(new HookUpdateTask(this));
    }

    public void onScaleChanged(float newScale) {
        scale = newScale;
    }

    public void addListener(ScriptEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Hands a page event to the listeners until one handles it.
     */
    @Override
    public boolean handleEvent(ScriptEvent event) {
        if (event == null)
            return false;
        for (ScriptEventListener listener : listeners)
            if (listener.handleEvent(event))
                return true;
        return false;
    }

    public View getView() {
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Whether the page has finished loading.
     */
    public boolean isReady() {
        AtomicBoolean loaded = new AtomicBoolean(false);
        BooleanLatch done = new BooleanLatch(false);
        webView.post(new ProgressCheckTask(this, loaded, done));
        try {
            done.awaitTimeout(CallbackSupport.DEFAULT_TIMEOUT);
        } catch (InterruptedException ignored) {
        }
        return loaded.get();
    }

    public PageInfoReader getRoot() {
        return page;
    }

    public PageInfoReader getPage() {
        return page;
    }

    public PageInfoReader getPageSource() {
        return page;
    }

    /**
     * The page node stands at the page's load counter; every element sid is above the id base.
     */
    public boolean isRootIndex(int index) {
        return index == page.getLoadCounter();
    }

    public boolean isPage(int index) {
        return isRootIndex(index);
    }

    public float getDeviceScale() throws TimeoutException {
        return scale;
    }

    // ---------------------------------------------------------------------------------------
    // script calls

    /**
     * Calls a function of the page script. If it fails, the page may be a new one without the
     * script: the script is injected and the call made once more.
     */
    private String call(String function, Object... args) throws TimeoutException {
        String[] literals = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String)
                literals[i] = JSONObject.quote((String) args[i]);
            else if (args[i] instanceof String[])
                literals[i] = new JSONArray(Arrays.asList((String[]) args[i])).toString();
            else
                literals[i] = String.valueOf(args[i]);
        }
        String result = invoker.callFunction("__tc." + function, (Object[]) literals);
        if (result != null && result.startsWith(CallbackSupport.EXCEPTION_PREFIX) && updateHooks())
            result = invoker.callFunction("__tc." + function, (Object[]) literals);
        return result;
    }

    private TestObject element(String json) {
        try {
            return TestObject.parse(this, json);
        } catch (JSONException e) {
            return null;
        }
    }

    private TestObject[] elements(String json) {
        try {
            return TestObject.parseList(this, json);
        } catch (JSONException e) {
            return new TestObject[0];
        }
    }

    /**
     * Null for an empty or unreadable list.
     */
    private static int[] ids(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0)
                return null;
            int[] ids = new int[array.length()];
            for (int i = 0; i < ids.length; i++)
                ids[i] = array.getInt(i);
            return ids;
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean state(String what, int sid) throws TimeoutException {
        return "true".equals(call("state", what, sid));
    }

    /**
     * Screen point to page point.
     */
    private double[] toPage(int x, int y) {
        Rect view = ViewBounds.boundsOnScreen(webView);
        return new double[]{(x - view.left) / scale, (y - view.top) / scale};
    }

    public TestObject[] getDocument() throws TimeoutException {
        return elements(call("doc"));
    }

    public TestObject[] getControls() throws TimeoutException {
        return getDocument();
    }

    public TestObject[] getAllElements() throws TimeoutException {
        return elements(call("all"));
    }

    public TestObject[] getElements() throws TimeoutException {
        return getAllElements();
    }

    public TestObject findElement(int sid) throws TimeoutException {
        return element(call("node", sid));
    }

    public TestObject elementAt(int sid) throws TimeoutException {
        return findElement(sid);
    }

    public TestObject getNodeById(int sid) throws TimeoutException {
        return findElement(sid);
    }

    /**
     * The element at a point on the screen.
     */
    public TestObject elementAt(int x, int y) throws TimeoutException {
        double[] p = toPage(x, y);
        return element(call("at", p[0], p[1]));
    }

    /**
     * The focused element.
     */
    public TestObject getTestObject() throws TimeoutException {
        return element(call("focused"));
    }

    public TestObject getParent(int sid) throws TimeoutException {
        return element(call("parent", sid));
    }

    /**
     * The child elements.
     */
    public TestObject[] getChildren(int sid) throws TimeoutException {
        return elements(call("children", sid));
    }

    /**
     * The child elements and texts.
     */
    public TestObject[] getChildNodes(int sid) throws TimeoutException {
        return elements(call("childNodes", sid));
    }

    public TestObject findChild(int sid, String cssSelector) throws TimeoutException {
        return element(call("find", sid, cssSelector));
    }

    /**
     * The items of a collection property of the element, such as a table's "rows".
     */
    public TestObject[] findChildren(TestObject element, String collection) throws TimeoutException {
        return elements(call("items", element.getSid(), collection));
    }

    public TestObject[] getNodeList(TestObject element, String collection) throws TimeoutException {
        return findChildren(element, collection);
    }

    /**
     * The elements inside the element whose name attribute is the given name.
     */
    public TestObject[] getElementsByName(TestObject element, String name) throws TimeoutException {
        return elements(call("byName", element.getSid(), name));
    }

    public TestObject[] getElementsByTagName(TestObject element, String tagName) throws TimeoutException {
        return elements(call("byTag", element.getSid(), tagName));
    }

    public TestObject getPropertyAsNode(int sid, String name) throws TimeoutException {
        return element(call("propNode", sid, name));
    }

    /**
     * The sids from the document element down to the element.
     */
    public int[] ancestorsOf(int sid) throws TimeoutException {
        return ids(call("path", sid));
    }

    /**
     * The sids from the document element down to the element at a point on the screen.
     */
    public int[] getPathIds(int x, int y) throws TimeoutException {
        double[] p = toPage(x, y);
        return ids(call("pathAt", p[0], p[1]));
    }

    /**
     * The element's bounds in the web view.
     */
    public Rect getBounds(int sid) throws TimeoutException {
        try {
            JSONArray r = new JSONArray(call("rect", sid));
            return new Rect((int) Math.round(r.getDouble(0) * scale), (int) Math.round(r.getDouble(1) * scale),
                    (int) Math.round(r.getDouble(2) * scale), (int) Math.round(r.getDouble(3) * scale));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Attribute ("attr"), property ("prop") or computed style ("comp") values; a missing
     * attribute reads "null", a missing property null.
     */
    public String[] getValues(String kind, int sid, String[] names) throws TimeoutException {
        String[] values = new String[names.length];
        try {
            JSONArray array = new JSONArray(call("values", kind, sid, names));
            for (int i = 0; i < values.length; i++)
                values[i] = array.isNull(i) ? null : array.getString(i);
        } catch (JSONException ignored) {
        }
        return values;
    }

    public String[] queryProperties(String kind, int sid, String[] names) throws TimeoutException {
        return getValues(kind, sid, names);
    }

    /**
     * Sets attributes, properties or styles; false if the element has no such property.
     */
    public boolean checkProperties(String kind, int sid, String[] names, String[] values) throws TimeoutException {
        return "true".equals(call("set", kind, sid, names, values));
    }

    public String getValue(int sid) throws TimeoutException {
        return getValues("prop", sid, new String[]{"innerHTML"})[0];
    }

    public String getName(int sid) throws TimeoutException {
        return getValues("prop", sid, new String[]{"outerHTML"})[0];
    }

    public String getType(int sid) throws TimeoutException {
        return getValues("prop", sid, new String[]{"innerText"})[0];
    }

    public boolean isVisible(int sid) throws TimeoutException {
        return state("visible", sid);
    }

    public boolean isSelected(int sid) throws TimeoutException {
        return state("visible", sid);
    }

    /**
     * Visible inside the page's viewport.
     */
    public boolean isReady(int sid) throws TimeoutException {
        return state("onscreen", sid);
    }

    /**
     * Still in the document.
     */
    @SneakyThrows
    public boolean isDisplayed(int sid) {
        return state("exists", sid);
    }

    public boolean isChecked(int sid) throws TimeoutException {
        return state("checked", sid);
    }

    public boolean isFocusable(int sid) throws TimeoutException {
        return state("focusable", sid);
    }

    public boolean isFocused(int sid) throws TimeoutException {
        return state("focused", sid);
    }

    /**
     * Whether a point of the element, in view pixels from its top left, reaches the element.
     */
    public boolean tapAt(int sid, int x, int y) throws TimeoutException {
        return "true".equals(call("hit", sid, x / scale, y / scale));
    }

    /**
     * Scrolls the element into sight, with the given point in the middle when it is not negative.
     */
    public boolean click(int sid, int x, int y) throws TimeoutException {
        return "true".equals(call("show", sid, x / scale, y / scale));
    }

    /**
     * The sids of the nodes the expression selects, or its value, each followed by '?'.
     */
    public String evaluateXPath(String expression, int sid) throws ScriptException, TimeoutException {
        return evaluate("xpath", expression, sid);
    }

    public String evaluateCss(String selector, int sid) throws ScriptException, TimeoutException {
        return evaluate("css", selector, sid);
    }

    private String evaluate(String function, String expression, int sid) throws ScriptException, TimeoutException {
        if (expression == null || expression.isEmpty())
            throw new ScriptException(ScriptErrorKind.EmptyExpression, function);
        String result = call(function, expression, sid);
        if (result == null || result.startsWith(CallbackSupport.EXCEPTION_PREFIX))
            throw new ScriptException(ScriptErrorKind.InvalidSyntax, result);
        return result;
    }
}
