/*
 * Routes decoded commands to task objects. The constructor fills four name-to-task maps once.
 * taskFor picks a map by the command's category, falls back to a new FallbackTask when no entry
 * exists, and prepares the chosen task with the transport, command and id before returning it to
 * be run. Each map holds a single instance per name, so every command with that name reuses and
 * re-prepares the same object.
 */
package com.welvitro.testing;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class CommandRunner {
    
    /**
     * These strings are matched exactly, case included, against Command.name as map keys. Several
     * names are registered in more than one map with different tasks, so the category decides
     * which task runs.
     */
    public static final String MAKE_VISIBLE = "MakeVisible";
    public static final String GET_VIEW_SCREEN_RECT = "GetViewScreenRect";
    public static final String GET_CHILDS = "GetChilds";
    public static final String HIT_TEST = "HitTest";
    public static final String GET_OBJECT_AT_POINT = "GetObjectAtPoint";
    public static final String GET_CHILD_UNDER_XY = "GetChildUnderXY";
    public static final String TYPE_HIERARCHY = "TypeHierarhy";
    public static final String GET_TYPE_INFO = "GetTypeInfo";
    public static final String CHECK_MEMBER_EXISTS = "CheckMemberExists";
    public static final String GET_GROUP_TEXT = "GetGroupText";
    public static final String GET_SYSTEM_TIME = "GetSystemTime";
    public static final String GET_CALENDAR_DATE = "GetCalendarDate";
    public static final String GET_CURRENT_ACTIVITY = "GetCurrentActivity";
    public static final String GET_APK_NAME = "GetApkName";
    public static final String RESTART_PROCESS = "RestartProcess";
    public static final String GET_SYNTHETIC_INTERFACE_UIDS = "GetSynteticInrfUIDS";
    public static final String GET_PROPERTY = "getProperty";
    public static final String GET_DEFAULT_NAME_MAPPING_INFO = "getDefaultNameMappingInfo";
    public static final String EVENT_CONTROL = "eventControl";
    public static final String MODE_MANAGE = "mode_manage";
    public static final String GET_OBJ_TYPES = "getObjTypes";
    public static final String INVOKE_EXPRESSION = "invokeExpression";
    public static final String REQUEST_FOCUS = "RequestFocus";
    public static final String BLUR_ELEMENT = "BlurElement";
    public static final String GET_WEB_CTRL_DOM_VALUE = "GetWebCtrlDOMValueTask";
    public static final String SET_WEB_CTRL_DOM_VALUE = "SetWebCtrlDOMValueTask";
    public static final String GET_DOM_OPTION_PROP = "GetDOMOptionPropTask";
    public static final String LOAD_URL = "LoadUrlTask";
    public static final String GET_WEB_VIEW_PAGE_PICTURE = "GetWebViewPagePictureTask";
    public static final String HIDE_KEYBOARD = "HideKeyboard";
    public static final String GET_JS_PROPERTY = "get_JSProperty";
    public static final String GET_JS_DEFAULT_NAME_MAPPING_INFO = "getJSDefaultNameMappingInfo";
    public static final String GET_ARRAY_LENGTH = "GetArrayLength";
    public static final String GET_ARRAY_ELEMENTS = "GetArrayElements";
    public static final String SET_ARRAY_ELEMENT = "SetArrayElement";
    public static final String GET_APPLICATION_ID = "GetApplicationId";
    public static final String GET_NATIVE_PROCESS_ID = "GetNativeProcessId";
    /**
     * These private names are registered only in ctrlTasks, so they resolve only for categories
     * whose lookup reaches that map.
     */
    private static final String GET_FIELDS = "GetFields";
    private static final String SET_FIELD_VAL = "SetFieldVal";
    private static final String INVOKE_METHOD = "InvokeMethod";
    private static final String TOUCH = "Touch";
    private static final String DRAG_VIEW = "DragView";
    
    /**
     * Keyed by command name. They are raw maps, so taskFor casts what they return to TaskBase.
     */
    private HashMap ctrlTasks;
    private HashMap webTasks;
    private HashMap jsDialogTasks;
    private HashMap jsDialogCtrlTasks;
    /**
     * Handed to every prepared task for sending its answer; FallbackTask also reads its reply from
     * it.
     */
    private Transport listener;
    
    public CommandRunner(Transport sock) {
        listener = sock;
        // taskFor relies on the maps already existing, so they are registered here, before the
        // runner can be used.
        registerTasks();
    }
    
    private void registerTasks() {
        
        ctrlTasks = new HashMap();
        
        ctrlTasks.put(GET_APPLICATION_ID, new GetProcessCount());
        ctrlTasks.put(GET_VIEW_SCREEN_RECT, new GetViewBounds());
        ctrlTasks.put(GET_FIELDS, new GetObjectFields());
        ctrlTasks.put(GET_CHILDS, new GetViewPath());
        ctrlTasks.put(TOUCH, new ClickElement());
        ctrlTasks.put(DRAG_VIEW, new SwipeView());
        ctrlTasks.put(TYPE_HIERARCHY, new GetSuperclassChain());
        
        ctrlTasks.put(GET_TYPE_INFO, new GetClassDescriptor());
        ctrlTasks.put(MAKE_VISIBLE, new ScrollIntoView());
        ctrlTasks.put(HIT_TEST, new HitTestTask());
        ctrlTasks.put(GET_CHILD_UNDER_XY, new GetViewId());
        ctrlTasks.put(GET_PROPERTY, new InvokeMethod());
        ctrlTasks.put(GET_OBJECT_AT_POINT, new GetViewAncestors());
        ctrlTasks.put(CHECK_MEMBER_EXISTS, new GetFieldValue());
        
        ctrlTasks.put(GET_GROUP_TEXT, new GetViewText());
        ctrlTasks.put(GET_SYSTEM_TIME, new GetTimeZoneOffset());
        ctrlTasks.put(GET_CALENDAR_DATE, new ShowDatePicker());
        ctrlTasks.put(GET_ARRAY_LENGTH, new GetArrayLength());
        ctrlTasks.put(GET_ARRAY_ELEMENTS, new GetArrayElement());
        ctrlTasks.put(SET_ARRAY_ELEMENT, new SetArrayElementTask());
        
        ctrlTasks.put(GET_CURRENT_ACTIVITY, new GetActivityName());
        ctrlTasks.put(GET_APK_NAME, new GetAppLabel());
        ctrlTasks.put(RESTART_PROCESS, new RestartProcessTask());
        ctrlTasks.put(GET_SYNTHETIC_INTERFACE_UIDS, new ListViewUuids());
        ctrlTasks.put(MODE_MANAGE, new ManageModeTask());
        ctrlTasks.put(GET_DEFAULT_NAME_MAPPING_INFO, new GetViewProperty());
        
        ctrlTasks.put(GET_NATIVE_PROCESS_ID, new GetProcessId());
        ctrlTasks.put(EVENT_CONTROL, new ControlCommand());
        ctrlTasks.put(INVOKE_METHOD, new InvokeMethodTask());
        ctrlTasks.put(SET_FIELD_VAL, new SetFieldValTask());
        ctrlTasks.put(GET_OBJ_TYPES, new GetObjTypesTask());
        ctrlTasks.put(LOAD_URL, new LoadUrlTask());
        ctrlTasks.put(HIDE_KEYBOARD, new HideKeyboardTask());
        
        // Web Ctrl commands
        
        webTasks = new HashMap();
        
        // Page and web-control commands never fall back to ctrlTasks, so each web command needs
        // its own entry here.
        webTasks.put(GET_CHILDS, new WebDumpTree());
        webTasks.put(GET_VIEW_SCREEN_RECT, new WebGetBounds());
        webTasks.put(GET_PROPERTY, new InvokeElementMethod());
        webTasks.put(INVOKE_EXPRESSION, new FindElementTextCommand());
        webTasks.put(MAKE_VISIBLE, new IsPointInElementCommand());
        webTasks.put(REQUEST_FOCUS, new IsSelectedCommand());
        webTasks.put(BLUR_ELEMENT, new IsCheckedCommand());
        
        webTasks.put(HIT_TEST, new HitTestElementCommand());
        webTasks.put(GET_WEB_CTRL_DOM_VALUE, new WebGetNamedProperty());
        webTasks.put(SET_WEB_CTRL_DOM_VALUE, new CheckElementPropertyCommand());
        webTasks.put(GET_DOM_OPTION_PROP, new WebSelectProperty());
        webTasks.put(GET_SYNTHETIC_INTERFACE_UIDS, new WebGetAccessibilityIds());
        webTasks.put(GET_DEFAULT_NAME_MAPPING_INFO, new WebGetProperty());
        
        webTasks.put(GET_WEB_VIEW_PAGE_PICTURE, new PageCaptureCommand());
        
        // jsdialog commands
        jsDialogTasks = new HashMap();
        // Names missing here still resolve through ctrlTasks for NT_JSDIALOG commands.
        jsDialogTasks.put(GET_CHILDS, new DumpTree());
        jsDialogTasks.put(GET_JS_PROPERTY, new GetNodeValue());
        jsDialogTasks.put(GET_JS_DEFAULT_NAME_MAPPING_INFO, new GetNodeProperty());
        
        // jsdialog ctrl commands
        jsDialogCtrlTasks = new HashMap();
        // Only these two names have a dedicated NT_JSDialogCtrl task; every other name in that
        // category goes to ctrlTasks.
        jsDialogCtrlTasks.put(GET_JS_PROPERTY, new GetNodeValue());
        jsDialogCtrlTasks.put(GET_JS_DEFAULT_NAME_MAPPING_INFO, new GetNodeProperty());
        
    }
    
    /**
     * Returns the shared map instance, except for the fallback. Its fields hold this command until
     * the next prepare.
     */
    public Runnable taskFor(Command c, int taskId) {
        
        TaskBase task;
        
        // An NT_WEBCTRL HitTest gets HitTestElementCommand, while the same name in any non-web
        // category gets HitTestTask.
        if ( c.category == NodeType2.NT_PAGE || c.category == NodeType2.NT_WEBCTRL) {
            task = (TaskBase) webTasks.get(c.name);
        } else if ( c.category == NodeType2.NT_JSDIALOG ) {
            task = (TaskBase) jsDialogTasks.get(c.name);
            if (task == null) {
                task = (TaskBase) ctrlTasks.get(c.name);
            }
        } else if ( c.category == NodeType2.NT_JSDialogCtrl  && 
                (task = (TaskBase) jsDialogCtrlTasks.get(c.name)) != null ) {
            
        } else {
            // Also reached for NT_JSDialogCtrl names missing from jsDialogCtrlTasks: the
            // assignment inside the condition leaves null there, so that branch fails.
            task = (TaskBase) ctrlTasks.get(c.name);
        }
        
        // A new FallbackTask is created for each unmatched command rather than being shared.
        if (task == null) {
            task = new FallbackTask();
        }
        
        // prepare resets the latch, the handled flag and the answer, so a reused task starts
        // without its earlier answer.
        task.prepare(listener, c, taskId);
        return task;
    }

}
