/*
 * Lists the known type names for the category given as the first request value, "ctrl" or "web",
 * as one space-separated string. Any other category yields an empty string.
 */
package com.welvitro.testing;

public class GetObjTypesTask extends ObjAnswerTask {
	@Override
	protected void execute() {
		String category = (String)request.types.get(0);
		String[] types;
		
		if (category.equals("ctrl")) {
			types = ViewClassifier.typeNames();
		} else if (category.equals("web")) {
			types = HtmlTagNames.allNames();
		} else {
			types = new String[0]; 
		}
		
		
		StringBuilder sb = new StringBuilder();
		
		int i, len;
		
		// Separators go only between names, so ["A", "B"] becomes "A B".
		for( i=0, len = types.length; i<len; ++i ) {
			if (i>0) {
				sb.append(" ");
			}
			sb.append(types[i]);
		}			
	
		
		result = sb.toString();
    	signal.signal();
	}
	
	@Override
	protected String getResult() {
    	return result; 
    }
	
	private String result;
}
