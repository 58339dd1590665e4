/*
 * Parses a command XML string in one pass with a pull parser: the command element supplies the
 * name, the target element the object uid and a NodeType2 ordinal, and every element nested inside
 * params becomes a ParamEntry keyed by its order attribute. After the document ends, the category
 * decides whether a CommandArgs, for a web control or page, or a plain Command is built, and the
 * params are copied into it by key. The parser field is reused, so one instance must not parse two
 * strings at once.
 */
package com.welvitro.testing;

import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a command XML document into a Command, or CommandArgs for web controls.
 */
public class CommandParser  {
	public static final String commandTag = "command";	
	public static final String nameAttr = "name";
	
	public static final String targetTag = "target";	
	public static final String objectUidAttr = "object_uid";   
	public static final String objClassAttr = "objClass";    

	public static final String paramsTag = "params";	
	public static final String orderAttr = "order";	
	public static final String typeAttr = "type";
	public static final String valueAttr = "value";	
	    
	XmlPullParser parser;

	public CommandParser() {
	  parser = Xml.newPullParser();  		
	}

	public Command parse(String commandText) throws IOException, XmlPullParserException  {	
		NodeType2 objClass = NodeType2.NT_SERVICE;
		boolean paramsStarted = false;
		boolean isWebUi = false;
		StringReader reader = new StringReader(commandText);
		parser.setInput(reader);
		
		String name = null;     
	    SparseArray params = new SparseArray();
		
		Command args = null;		
		
		int commandUid = -1;	
		
		// next() advances first, so the loop handles every event after the start of the document
		// and stops at its end.
		while (XmlPullParser.END_DOCUMENT != parser.next()) {   		
          switch (parser.getEventType()) {      
		  case XmlPullParser.END_TAG:    			
    		if (paramsTag.equals(parser.getName())) {
    		  paramsStarted = false;
    		}
    		
    	  break;
          case XmlPullParser.START_TAG: 
            String tag = parser.getName();
            if (commandTag.equals(tag)) {
        		name = parser.getAttributeValue(null, nameAttr);        		
        	}
        	else if (targetTag.equals(tag)) {
        		// object_uid and objClass must be present integers, or Integer.parseInt throws
        		// NumberFormatException.
        		commandUid = Integer.parseInt(parser.getAttributeValue(null, objectUidAttr) );                	                 		 
        	   int classId = Integer.parseInt(parser.getAttributeValue(null, objClassAttr));
        	   // objClass is used as an ordinal of NodeType2, e.g. 0 selects the first constant;
        	   // an out-of-range value throws.
        	   objClass = NodeType2.values()[classId];
        	}
        	else if (paramsTag.equals(tag)) {
        	   paramsStarted = true;
        	}
        	else if (paramsStarted) {
       		  Integer order =  Integer.parseInt(parser.getAttributeValue(null, orderAttr)); 
       		  ParamEntry entry = new ParamEntry();
       		  entry.type = parser.getAttributeValue(null, typeAttr);
       		  entry.value = parser.getAttributeValue(null, valueAttr);	       		  
       		  
       		  // A repeated order value replaces the earlier entry.
       		  params.put(order, entry);	
        	}
        	
        	break;
          default:
        	break;  
		}    	   	   
	  }   						
		
	  // Without a target element the category stays NT_SERVICE, which gives a plain Command.
	  isWebUi = objClass == NodeType2.NT_WEBCTRL || objClass == NodeType2.NT_PAGE; 
	  args = isWebUi ? new CommandArgs() : new Command();
	  args.name = name;
	  args.kind = commandUid;    		  
	  args.category = objClass;  
	  
	  int size = params.size();
	  // Entries are fetched by key i, so the order attributes are expected to run 0, 1, 2 and so
	  // on.
	  for (int i=0; i<size; ++i) {
		ParamEntry entry = (ParamEntry)params.get(i);
	    // Each param's type string goes into typeNames and its value string into types.
	    args.typeNames.add(entry.type);
	    args.types.add(entry.value);		  
	  }
	  
	  // this must be a webctrl command    		
	  if (isWebUi) { 
		((CommandArgs)args).replaceObjectTypes();
	  }		    		  
			
	  return args;
	}	
}
