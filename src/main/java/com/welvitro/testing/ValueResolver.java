/*
 * Picks the raw text that names a control: its name and id, in an order set by
 * UrlRuleSet.isEnabled, each passed through the UrlRuleSet replacement. Tag-specific fallbacks
 * apply when neither gives usable text. Only the fallbacks for tag codes 17 and 29 set the quoted
 * flag.
 */
package com.welvitro.testing;

public class ValueResolver 
{
	public static ResolvedValue resolve(TestObject aControl)
	{	    
	    ResolvedValue res = new ResolvedValue();
	    res.quoted = false;
	    int tagCode = aControl.getTagCode();
	    
	    StringCheckResult val1 = null;
	   
	    // The first candidate that is non-empty after replacement wins; if both are empty the
	    // value is "".
	    if (UrlRuleSet.isEnabled())
	    {	 //check values in order: name, id
	        res.value = NodeUtil.getName(aControl);
	        val1 = sanitizeValue(res.value);
	        if(!val1.empty) 
	        	res.value = val1.text;
	        else
	        {
	        	res.value = aControl.getId();        	
	        	val1 = sanitizeValue(res.value);
		        if(!val1.empty) 
		        	res.value = val1.text;
		        else
		        	res.value = "";       
	        }	        
	    }
	    else
	    {	 //check in reverse order: id, name
	        res.value = aControl.getId();;        
	        val1 = sanitizeValue(res.value);
	        if(!val1.empty) res.value = val1.text;
	        else
	        {
	        	res.value = NodeUtil.getName(aControl);
	        	val1 = sanitizeValue(res.value);
		        if(!val1.empty) res.value = val1.text;
		        else
		        	res.value = "";        	
	        }	        
	    }
		
		switch (tagCode) {
			case 17:
				
				// Each fallback tests the value after UniqueNameGenerator.sanitize, so text with
				// no letter, such as "123", counts as empty and triggers it.
				String name1 = UniqueNameGenerator.sanitize(res.value, "");
				if (name1 == null || name1.length() == 0) {
					
					res.value = "";
					
				    // Only input type codes 2, 9 and 10 replace the empty value with the control's
				    // value and mark it quoted; other types keep "".
				    switch (aControl.getInputTypeCode()) {
					    case 2:
					    case 9:
					    case 10:
					    	res.quoted = true;
					    	String value = NodeUtil.getValue(aControl);
					    	res.value = value;
					    	break;
					    default:
					    	break;
				    }
				}
			    break;
			case 29:
				
				name1 = UniqueNameGenerator.sanitize(res.value, "");
				if (name1 == null || name1.length() == 0) {
					res.value = "";
					res.quoted = true;
					String title1 = NodeUtil.getTitle(aControl);
					// The title is cut to at most 32 characters.
					if (title1.length()>32) {
						title1 = title1.substring(0,32);
					}
					res.value = title1;
				}
				break;
			case 10:
				
				name1=UniqueNameGenerator.sanitize(res.value,"");
				if (name1==null || name1.length()==0) {			
					// The URL file name is used unquoted, so ValueRegistry sanitizes it later.
					String fileName = TextExtractor.getUrlFileName(aControl);
					res.value = fileName;
				}
				break;
	        default:
	            break;
        }
	        		
		return res;
	}
	
	/**
	 * Applies the UrlRuleSet replacement when the value matches, then marks the text empty if it
	 * is null or zero-length.
	 */
	private static StringCheckResult sanitizeValue(String aValue)
	{
		StringCheckResult res = new StringCheckResult();
		res.text=aValue;
		MatchResult rm = UrlRuleSet.match(aValue);
		if (rm.matched)
			res.text = rm.replacement;

		//check null or 0 length
		res.empty = res.text==null||res.text.length()==0;
		return res;
	}

}
