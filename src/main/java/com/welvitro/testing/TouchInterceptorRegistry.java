/*
 * Keeps the registered widget hooks, applies them across a window's view tree, and wraps
 * PopupWindow touch interceptors so that their touches reach the recorder. setRecorder must run
 * before registerHook, since each hook gets the recorder current when it is registered.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TouchInterceptorRegistry {
	static ArrayList hooks = new ArrayList();
	static EventRecorder recorder = null;
	/**
	 * Views of these types are still hooked by their parent's loop, but their children are not
	 * walked.
	 */
	static final ViewClassType[] widgetTypes = new ViewClassType[] {
		ViewClassType.NumberPicker,
	    ViewClassType.TimePicker,
	    ViewClassType.DatePicker,
		ViewClassType.RadioGroup,
		ViewClassType.ZoomControls,
		ViewClassType.WebView
	};
	
	private static void applyHooks(View v) {
		int count = hooks.size();
		for (int i = 0; i < count; i++) {
			WidgetHook hook = (WidgetHook)hooks.get(i);
			if (hook.matches(v))
				hook.apply(v);
		}
		
	}

	private static Field touchInterceptorField = null;

	static{
		try
		{
			touchInterceptorField = PopupWindow.class.getDeclaredField("mTouchInterceptor");
			touchInterceptorField.setAccessible(true);
		}
		catch (NoSuchFieldException e)
		{
			//Ouch! No access to touch interceptor field
			e.printStackTrace();
		}

	}
	public static void wrapTouchInterceptor(PopupWindow w){
		try
		{
			if(touchInterceptorField != null) {
				View.OnTouchListener listener = (View.OnTouchListener)touchInterceptorField.get(w);
				// An interceptor that is already a TouchListenerWrapper is left alone, so repeated
				// calls wrap only once.
				if(!(listener instanceof TouchListenerWrapper))
					w.setTouchInterceptor(new TouchListenerWrapper((TouchInterceptorCallback)recorder, listener));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void setRecorder(EventRecorder e) {
		recorder = e;
	}

	public static void registerHook(WidgetHook hook) {
		hook.setRecorder(recorder);
		hooks.add(hook);
	}
	
	public static void attachToWindow(WindowFinder wf) {
		if (wf == null || wf.getRootNode() == null)
			return;
		View content = wf.getRootNode().getView().findViewById(android.R.id.content);
		ViewNode2 rootNode;
		// For an app window with a content view, a fresh tree is built from the content view,
		// which is not hooked itself; otherwise the window root is hooked before its tree is
		// walked.
		if (content != null && wf.windowType == WindowType.APP_WINDOW) {
			rootNode = ViewTreeBuilder.buildTree(content);
		} else {
			applyHooks(wf.getRootNode().getView());
			rootNode = wf.getRootNode();
		}
		walkViewTree(rootNode);
	}

	public static void walkViewTree(ViewNode2 source) {
		if (isWidgetTypeHandled(ViewClassifier.classify(source.getView())))
			return;
		ArrayList children = source.getChildren();
		for (int i = 0, l = children.size(); i < l; ++i) {
			ViewNode2 node = (ViewNode2)children.get(i);
			applyHooks(node.getView());
			walkViewTree(node);
		}
	}
	static final boolean isWidgetTypeHandled(ViewClassType type) {
		int count = widgetTypes.length;
		for(int i=0;i<count;++i)
			if(type.equals(widgetTypes[i]))
				return true;
		return false;
	}
}
