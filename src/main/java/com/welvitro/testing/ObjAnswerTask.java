/*
 * Prefixes each answer with an object marker and the request's kind in angle brackets: kind 7
 * gives "<OBJ_ANSWER><7>" before the result.
 */
package com.welvitro.testing;

public abstract class ObjAnswerTask extends TaskBase {
	
	protected final String wrapAnswer(String result) {
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append(ANSWER_PREFIX);
    	sb.append(indexTag(request.kind));
    	sb.append(result); 
    	return sb.toString();
    };
    
    private String indexTag(int index) {
    	return "<" + String.valueOf(index) + ">";
    }
    
    private static final String ANSWER_PREFIX = "<OBJ_ANSWER>"; 
}
