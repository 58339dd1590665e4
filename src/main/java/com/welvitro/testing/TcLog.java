/*
 * Gates Android logcat output behind three pieces of static state: a global debug switch, a
 * minimum level and a set of enabled tags. A write method logs only when debug is on, the current
 * level is at or below the call's own level, and the tag is in the set. It returns 0 if it wrote
 * and 1 if it dropped the message. Formatted variants build the string with String.format and pass
 * it to the plain method, and the setters change the shared state for every caller at once.
 */
package com.welvitro.testing;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

public class TcLog 
{
	public static final String TAG_WEB_OPTIONS_PARSER = "WebOptionsParser";
	public static final String TAG_ACCESS_BY_REFLECTION = "AccessByReflection";
	private static final boolean FORCE_LOG=false;	
	private static final String LOG_TAG="TCLOG";
	private static final String MSG_UNACCEPTED_TAG="Attempt to show message with unaccepted tag: '%s'.";
	
	/**
	 * Starts from the compile-time flag, which is false, so nothing is written until
	 * setDebugEnabled(true) is called.
	 */
	private static boolean debugEnabled=BuildFlags.DEBUG_ENABLED;	
	/**
	 * With the default ERROR level, warn, info, debug and verbose all return 1: for warn the check
	 * ERROR <= WARN fails because Android's WARN is lower than ERROR.
	 */
	private static int logLevel=Log.ERROR;	
	
	public static final int LEVEL_ASSERT=Log.ASSERT;
	public static final int LEVEL_ERROR=Log.ERROR;
	public static final int LEVEL_WARN=Log.WARN;
	public static final int LEVEL_INFO=Log.INFO;
	public static final int LEVEL_DEBUG=Log.DEBUG;
	public static final int LEVEL_VERBOSE=Log.VERBOSE;
	/**
	 * These three values are at or below Android's VERBOSE, so setting any of them lets every
	 * write method pass its level check.
	 */
	public static final int LEVEL_ALL=0;
	public static final int LEVEL_FINEST=1;
	public static final int LEVEL_LOW=2;
	
	public static final String TAG_WEB_VIEW_HOOK="WebViewHook";		
	
	public static final String TAG_SERVICE_CONNECTION_MANAGER="ServiceConnectionManager";
	
	public static final String TAG_AQ_MEMORY_STREAM="AqMemoryStream";
	public static final String TAG_NAME_MAPPING_ITEM="NameMappingItem";
	public static final String TAG_NAME_MAPPING_MANAGER="NameMappingManager";
	public static final String TAG_NAME_MAPPING_PARSER="NameMappingParser";	
	public static final String TAG_OPTIONS_NODE="OptionsNode";	
	public static final String TAG_OBJECT_CACHE_STORAGE="ObjectCacheStorage";
	public static final String TAG_PLAY_TASK_BASE="PlayTaskBase";
	public static final String TAG_ACTIVITY_CHANGING_WAITER="ActivityChangingWaiter";
	public static final String TAG_CHROMIUM_SCRIPT_INVOKER="ChromiumScriptInvoker";
	public static final String TAG_CLASSIC_SCRIPT_INVOKER="ClassicScriptInvoker";
	public static final String TAG_SCRIPT_EVENT="ScriptEvent";
	public static final String TAG_SCRIPT_RESULT_WAITER="ScriptResultWaiter";	
	
	public static final String TAG_WEB_CHROME_CLIENT_INTERCEPTOR="WebChromeClientInterceptor";
	
	public static final String TAG_WEB_VIEW_CLIENT_INTERCEPTOR="WebViewClientInterceptor";
	
	public static final String TAG_WEB_VIEW_INSTRUMENT_HELPER="WebViewInstrumentHelper";	
		
	//tags whose log entries are actually written
	private static Set enabledTags = new HashSet();	
	static
	{
		// Only tags added here or through enableTag are written; messages under other tags, such
		// as TAG_AQ_MEMORY_STREAM, return 1 even with debug on.
		enabledTags.add(TAG_WEB_VIEW_HOOK);
		enabledTags.add(TAG_SERVICE_CONNECTION_MANAGER);
		enabledTags.add(TAG_CHROMIUM_SCRIPT_INVOKER);
		enabledTags.add(TAG_CLASSIC_SCRIPT_INVOKER);
		enabledTags.add(TAG_PLAY_TASK_BASE);
		enabledTags.add(TAG_SCRIPT_EVENT);		
		enabledTags.add(TAG_WEB_VIEW_INSTRUMENT_HELPER);
		enabledTags.add(TAG_ACCESS_BY_REFLECTION);
	}
	
	public static int error(String tag,String message)
	{
	   if (debugEnabled&&logLevel<=LEVEL_ERROR) 
	   {
		   if ( enabledTags.contains(tag))
		   {
			   Log.e(tag,message);
			   return 0;
		   }
	   }	   
	   return 1;
	}
	
	/**
	 * A call with just a tag and one string binds to error(String,String), because Java prefers
	 * the non-varargs overload, so that text never goes through String.format.
	 */
	public static int error(String tag,String format,Object ...args)
	{
		return errorFormatted(tag,format,args);
	}

	public static int errorFormatted(String tag,String format,Object ...args)
	{		
		// String.format runs before any check, so a mismatched format throws even when the message
		// would be dropped.
		return error(tag,String.format(format, args));
	}
	   
	public static int errorWithStack(String tag,Throwable error)
	{
		// The whole stack trace, causes included, is rendered into one string and logged as a
		// single error entry under the same checks.
		StringWriter strWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strWriter);
		error.printStackTrace(printWriter);
		return error(tag, strWriter.toString());
	}
	
	public static void setLogLevel(int level)
	{
		logLevel=level;
	}
	
	public static void enableTag(String tag)
	{
		// A null tag is ignored, and adding a tag that is already present leaves the set
		// unchanged.
		if ( tag == null )
			return;
		enabledTags.add(tag);
	}
	
	public static void setDebugEnabled(boolean value)
	{
		debugEnabled=value;
		// This notice goes straight to Log.i under TCLOG and skips the level and tag checks.
		if (debugEnabled) Log.i(LOG_TAG,"Debug trace enabled.");
	}

	public static boolean isDebugEnabled()
	{		
		return debugEnabled;
	}
	
	public static int getLogLevel()
	{
		return logLevel;
	}	
	
	public static int warn(String tag,String message)
	{		
		if (debugEnabled&&logLevel<=LEVEL_WARN)
		{
			if ( enabledTags.contains(tag))
			{
				Log.w(tag,message);
				return 0;
			}
		}
		
		return 1;
	}
	
	public static int warnFormatted(String tag,String format,Object ...args)
	{		
		return warn(tag, String.format(format, args));
	}
	
	public static int info(String tag,String message)
	{		
		if (debugEnabled&&logLevel<=LEVEL_INFO)
		{
			if ( enabledTags.contains(tag))
			{
				Log.i(tag,message);
				return 0;
			}
		}
		
		return 1;		
	}	
	
	public static int infoFormatted(String tag,String format,Object ...args)
	{		
		return info(tag, String.format(format, args));
	}
	
	public static int debug(String tag,String message)
	{		
		if (debugEnabled&&logLevel<=LEVEL_DEBUG)
		{
			if ( enabledTags.contains(tag))
			{
				Log.d(tag,message);
				return 0;
			}
		}
		
		return 1;
	}
	
	public static int debugFormatted(String tag,String format,Object ...args)
	{		
		return debug(tag, String.format(format, args));
	}	

	public static int debug(String tag,String format,Object ...args)
	{
		return debugFormatted(tag,format,args);
	}
	
	public static int verbose(String tag,String message)
	{		
		if (debugEnabled&&logLevel<=LEVEL_VERBOSE)
		{
			if ( enabledTags.contains(tag))
			{	
				Log.v(tag,message);
				return 0;
			}
		}
		
		return 1;
	}
	
	public static int verboseFormatted(String tag,String format,Object ...args)
	{		
		return verbose(tag, String.format(format, args));
	}
}
