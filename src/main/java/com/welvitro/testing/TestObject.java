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
    private int sid = 0;
    private ObjectSource session;

    /**
     * The tag and input-type codes are computed once here from the strings passed in.
     */
    public TestObject(ObjectSource session, int sid, String id, String tagName, int nodeType, String nodeName, String inputType) {
        this.session = session;
        this.sid = sid;
        this.id = id;
        this.tagName = tagName;
        this.nodeType = nodeType;
        this.nodeName = nodeName;
        this.tagCode = HtmlTagTypes.getTagType(tagName);
        this.inputTypeCode = InputTypes.getInputType(inputType);
    }

    public TestObject(ObjectSource session, String nodeName) {
        // Placeholder holding only a node name. sid is 0 and all other fields are empty.
        this(session, 0, "", "", 0, nodeName, "");
    }

    public static TestObject[] parseList(ObjectSource session, String json)
            throws JSONException {

        JSONArray arr = new JSONArray(json);
        TestObject[] items = new TestObject[arr.length()];

        for (int i = 0; i < arr.length(); ++i) {
            JSONObject element = arr.getJSONObject(i);
            // Missing keys become 0 or "", as optInt and optString return, so a malformed entry
            // still yields an object.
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

    public String getClassName() {
        String className = getAttribute("class");
        // The script bridge returns the text "null" for a missing attribute.
        return "null".equals(className) ? "" : className;
    }

    public Integer getTabIndex() {
        String tabIndexValue = getProperty("tabIndex");

        // An empty or missing tabIndex maps to -1. Any other non-numeric text throws
        // NumberFormatException.
        if (tabIndexValue == null || tabIndexValue.isEmpty())
            return -1;

        return Integer.valueOf(tabIndexValue);
    }

    public String getOuterText() {
        return getProperty("outerText");
    }

    public ObjectSource getSession() {
        return session;
    }

    public String getComputedStyle(String name) {
        // Only the first of the returned values is used.
        return session.getValues("comp", this.sid, new String[]{name})[0];
    }

    public boolean tapAt(int x, int y) {
        return session.tapAt(this.sid, x, y);
    }

    public String[] getComputedStyles(String[] names) {
        return session.getValues("comp", this.sid, names);
    }

    public String getAttribute(String name) {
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
    public boolean tapAndWait(int x, int y) {
        boolean click = session.click(this.sid, x, y);
        boolean done = false;

        if (!click) return false;

        Timeout timeout = new Timeout();

        // Busy-polls isReady with no pause, for up to 5000 ms.
        while (!done && timeout.isWithinTimeout()) {
            if (isReady())
                done = true;
        }

        return done;
    }

    public TestObject[] getChildren() {
        return session.getChildren(this.sid);
    }

    public String[] getAttributes(String[] names) {
        return session.getValues("attr", this.sid, names);
    }

    public TestObject getParent() {
        return session.getParent(this.sid);
    }

    public String getProperty(String name) {
        String[] value = getProperties(new String[]{name});
        // Both a null value and the text "null" become "", so callers never get null.
        if (value[0] == null || value[0].equals("null"))
            value[0] = "";
        return value[0];
    }

    public String[] getProperties(String[] names) {
        return session.getValues("prop", this.sid, names);
    }

    public int getSid() {
        return sid;
    }

    public TestObject findChild(String cssSelector) {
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
                throw (TimeoutException) null;
            }
            return session.isDisplayed(this.sid);
        } catch (TimeoutException timeout) {
            return false;
        }
    }

    /*
     * Element bounds translated to screen coordinates.
     */
    public Rect getBounds() {
        Rect rect = session.getBounds(this.sid);

        if (rect == null) return null;
        // An empty rectangle is returned without the screen offset.
        if (rect.isEmpty()) return rect;

        Rect rcVisible = ViewBounds.boundsOnScreen(session.getView());
        int xOffset = rcVisible.left;
        int yOffset = rcVisible.top;

        // Page coordinates are shifted by the view's top-left corner on screen.
        return new Rect(rect.left + xOffset, rect.top + yOffset,
                rect.right + xOffset, rect.bottom + yOffset);
    }

    public boolean isSelected() {
        return session.isSelected(this.sid);
    }

    public boolean isReady() {
        // An element that is not selected is never ready.
        if (!session.isSelected(this.sid))
            return false;

        return session.isReady(this.sid);
    }

    public String getValue() {
        return session.getValue(this.sid);
    }

    public String getName() {
        return session.getName(this.sid);
    }

    public String getType() {
        return session.getType(this.sid);
    }

    public boolean isChecked() {
        return session.isChecked(this.sid);
    }

    public boolean isFocusable() {
        return session.isFocusable(this.sid);
    }

    public boolean isFocused() {
        return session.isFocusable(this.sid);
    }

    public String toString() {
        return "[WebElement " + this.sid + ":" + this.nodeType + ":" + this.tagName + "]";
    }

    /**
     * Is element visible
     *
     * @return true if element is visible, false otherwise
     */
    public boolean isVisible() {
        return session.isVisible(this.sid);
    }

    /**
     * Checks if element is enabled/disabled
     *
     * @return true if element is enabled, false otherwise
     */
    public boolean isEnabled() {
        String[] value = session.getValues("prop", this.sid, new String[]{"disabled"});

        if (value[0] == null) {
            return true;
        }

        // Only the exact text "true" counts as disabled.
        return !("true".equals(value[0]));
    }

    public String getTextContent() {
        return getProperty("textContent");
    }

    public Integer getOffsetLeft() {
        // An empty property gives "" here, which throws NumberFormatException.
        return Integer.valueOf(getProperty("offsetLeft"));
    }

    public Integer getOffsetTop() {
        return Integer.valueOf(getProperty("offsetTop"));
    }

    public String getTitle() {
        return getProperty("title");
    }

}
