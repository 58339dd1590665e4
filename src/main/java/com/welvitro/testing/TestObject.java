/*
 * Represents one page element by its sid in an ObjectSource session, together with identity fields
 * taken from the JSON that created it. Almost every query forwards the sid to the session. Values
 * are read through getValues with the kind "attr", "prop" or "comp" plus a list of names, so the
 * single-name getters take element 0 of the returned array. getProperty turns null and the literal
 * "null" into an empty string, and the numeric getters build on that.
 */
package com.welvitro.testing;

import android.graphics.Rect;

import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an HTML DOM element.
 */

public class TestObject {

    private String id;
    private String tagName;
    private int nodeType;
    private int tagCode;
    private String nodeName;
    private int inputTypeCode;
    /**
     * The key the session uses to find this element; the nodeName-only constructor leaves it 0.
     */
    private int sid = 0;
    private ObjectSource session;

    public TestObject(ObjectSource session, int sid, String id, String tagName, int nodeType, String nodeName, String inputType) {
        this.session = session;
        this.sid = sid;
        this.id = id;
        this.tagName = tagName;
        this.nodeType = nodeType;
        this.nodeName = nodeName;
        // tagCode and inputTypeCode are computed once here from the tag name and input type
        // strings.
        this.tagCode = HtmlTagTypes.getTagType(tagName);
        this.inputTypeCode = InputTypes.getInputType(inputType);
    }

    public TestObject(ObjectSource session, String nodeName) {
        this(session, 0, "", "", 0, nodeName, "");
    }

    public static TestObject[] parseList(ObjectSource session, String json)
            throws JSONException {

        // Each array entry must be a JSON object, or getJSONObject throws; keys that are missing
        // become 0 or "" through optInt and optString. For example, [{"sid":5,"tagName":"DIV"}]
        // gives one element with sid 5, id "" and nodeType 0.
        JSONArray arr = new JSONArray(json);
        TestObject[] items = new TestObject[arr.length()];

        for (int i = 0; i < arr.length(); ++i) {
            JSONObject element = arr.getJSONObject(i);
            items[i] = new TestObject(session, element.optInt("sid"),
                    element.optString("id"),
                    element.optString("tagName"),
                    element.optInt("nodeType"),
                    element.optString("nodeName"),
                    element.optString("inputType"));
        }

        return items;
    }

    public static TestObject parse(ObjectSource session, String json)
            throws JSONException {

        JSONObject element = new JSONObject(json);
        return new TestObject(session, element.optInt("sid"),
                element.optString("id"),
                element.optString("tagName"),
                element.optInt("nodeType"),
                element.optString("nodeName"),
                element.optString("inputType"));
    }

    public String getClassName() throws TimeoutException {
        String className = getAttribute("class");
        // A missing class attribute comes back as the text "null" and is returned as "".
        return "null".equals(className) ? "" : className;
    }

    public Integer getTabIndex() throws TimeoutException {
        String tabIndexValue = getProperty("tabIndex");

        // getProperty has already mapped a missing value to "", so -1 stands for no tab index;
        // other text must be an integer, such as "3" giving 3, or Integer.valueOf throws
        // NumberFormatException.
        if (tabIndexValue == null || tabIndexValue.isEmpty())
            return -1;

        return Integer.valueOf(tabIndexValue);
    }

    public String getOuterText() throws TimeoutException {
        return getProperty("outerText");
    }

    public ObjectSource getSession() {
        return session;
    }

    public String getComputedStyle(String name) throws TimeoutException {
        return session.getValues("comp", this.sid, new String[]{name})[0];
    }

    public boolean tapAt(int x, int y) throws TimeoutException {
        return session.tapAt(this.sid, x, y);
    }

    public String[] getComputedStyles(String[] names) throws TimeoutException {
        return session.getValues("comp", this.sid, names);
    }

    public String getAttribute(String name) throws TimeoutException {
        return session.getValues("attr", this.sid, new String[]{name})[0];
    }

    /**
     * Taps at a point, then waits until the element is ready or the default timeout elapses.
     *
     * @param x - horizontal position to tap
     * @param y - vertical position to tap
     *
     * @return true if the tap succeeded and the element became ready, false if not
     */
    public boolean tapAndWait(int x, int y) throws TimeoutException {
        // Uses session.click rather than tapAt; when the click reports failure, no waiting
        // happens.
        boolean click = session.click(this.sid, x, y);
        boolean done = false;

        if (!click) return false;

        Timeout timeout = new Timeout();

        // Polls isReady back to back with no pause for up to the 5-second default; a
        // TimeoutException from isReady ends the wait by propagating.
        while (!done && timeout.isWithinTimeout()) {
            if (isReady())
                done = true;
        }

        return done;
    }

    public TestObject[] getChildren() throws TimeoutException {
        return session.getChildren(this.sid);
    }

    public String[] getAttributes(String[] names) throws TimeoutException {
        return session.getValues("attr", this.sid, names);
    }

    public TestObject getParent() throws TimeoutException {
        return session.getParent(this.sid);
    }

    public String getProperty(String name) throws TimeoutException {
        String[] value = getProperties(new String[]{name});
        // Changes element 0 of the array from getProperties in place before returning it.
        if (value[0] == null || value[0].equals("null"))
            value[0] = "";
        return value[0];
    }

    public String[] getProperties(String[] names) throws TimeoutException {
        return session.getValues("prop", this.sid, names);
    }

    public int getSid() {
        return sid;
    }

    public TestObject findChild(String cssSelector) throws TimeoutException {
        return session.findChild(this.sid, cssSelector);
    }

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getTagCode() {
        return tagCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getInputTypeCode() {
        return inputTypeCode;
    }

    public boolean isDisplayed() {
        try {
            // The session may throw TimeoutException without declaring it.
            if (false) {
                // The unreachable throw is there only so Java accepts the catch clause for a
                // checked exception that the called method does not declare.
                throw (TimeoutException) null;
            }
            return session.isDisplayed(this.sid);
        } catch (TimeoutException timeout) {
            // A timed-out query counts as not displayed, so callers never see the exception.
            return false;
        }
    }

    /*
     * Element bounds translated to screen coordinates.
     */
    public Rect getBounds() throws TimeoutException {
        Rect rect = session.getBounds(this.sid);

        // A null rect is passed through, and an empty one is returned without translating it.
        if (rect == null) return null;
        if (rect.isEmpty()) return rect;

        Rect rcVisible = ViewBounds.boundsOnScreen(session.getView());
        int xOffset = rcVisible.left;
        int yOffset = rcVisible.top;

        // Shifts page coordinates by the view's on-screen origin; for example rect (10,20,110,70)
        // in a view whose top-left corner is at (0,80) becomes (10,100,110,150).
        return new Rect(rect.left + xOffset, rect.top + yOffset,
                rect.right + xOffset, rect.bottom + yOffset);
    }

    public boolean isSelected() throws TimeoutException {
        return session.isSelected(this.sid);
    }

    public boolean isReady() throws TimeoutException {
        // An element that is not selected counts as not ready, and the session's isReady is not
        // queried.
        if (!session.isSelected(this.sid))
            return false;

        return session.isReady(this.sid);
    }

    public String getValue() throws TimeoutException {
        return session.getValue(this.sid);
    }

    public String getName() throws TimeoutException {
        return session.getName(this.sid);
    }

    public String getType() throws TimeoutException {
        return session.getType(this.sid);
    }

    public boolean isChecked() throws TimeoutException {
        return session.isChecked(this.sid);
    }

    public boolean isFocusable() throws TimeoutException {
        return session.isFocusable(this.sid);
    }

    public boolean isFocused() throws TimeoutException {
        return session.isFocused(this.sid);
    }

    public String toString() {
        // Produces text such as "[WebElement 5:1:DIV]" from the sid, node type and tag name.
        return "[WebElement " + this.sid + ":" + this.nodeType + ":" + this.tagName + "]";
    }

    /**
     * Is element visible
     *
     * @return true if element is visible, false otherwise
     */
    public boolean isVisible() throws TimeoutException {
        return session.isVisible(this.sid);
    }

    /**
     * Checks if element is enabled/disabled
     *
     * @return true if element is enabled, false otherwise
     */
    public boolean isEnabled() throws TimeoutException {
        String[] value = session.getValues("prop", this.sid, new String[]{"disabled"});

        // A null disabled property counts as enabled.
        if (value[0] == null) {
            return true;
        }

        // Only the exact text "true" means disabled; "false" or "" give true.
        return !("true".equals(value[0]));
    }

    public String getTextContent() throws TimeoutException {
        return getProperty("textContent");
    }

    public Integer getOffsetLeft() throws TimeoutException {
        // getProperty returns "" for a missing value, which makes Integer.valueOf throw
        // NumberFormatException; the same holds for getOffsetTop.
        return Integer.valueOf(getProperty("offsetLeft"));
    }

    public Integer getOffsetTop() throws TimeoutException {
        return Integer.valueOf(getProperty("offsetTop"));
    }

    public String getTitle() throws TimeoutException {
        return getProperty("title");
    }

    /**
     * Child elements and texts.
     */
    public TestObject[] getChildNodes() throws TimeoutException {
        return session.getChildNodes(this.sid);
    }

    /**
     * The session answers the element lookups inside the element.
     */
    public ObjectSource getDom() {
        return session;
    }

    public TestObject getPropertyAsNode(String name) throws TimeoutException {
        return session.getPropertyAsNode(this.sid, name);
    }

    public TestObject getParentElement() throws TimeoutException {
        return getParent();
    }

    public TestObject getParentObject() throws TimeoutException {
        return getParent();
    }

    public boolean isVisibleOnScreen() throws TimeoutException {
        return isReady();
    }

    public boolean exists() {
        // Never throws, because isDisplayed turns a timeout into false.
        return isDisplayed();
    }

    public String getInnerText() throws TimeoutException {
        return getType();
    }

    public String getIdStr() {
        return getId();
    }

    public String getInnerHTML() throws TimeoutException {
        return getValue();
    }

    public String getOuterHTML() throws TimeoutException {
        return getName();
    }

}
