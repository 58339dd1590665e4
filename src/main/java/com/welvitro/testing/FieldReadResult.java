/*
 * Immutable outcome of reading one field: either a value with its type name and NoError, or an
 * error code with an optional message and a null value. The shorter constructors fill missing
 * strings with empty ones.
 */
package com.welvitro.testing;

public class FieldReadResult {
	private Object value;
    private String typeName;
    private ErrorCode error;
    private String message;

    public FieldReadResult(ErrorCode error) {
      this(null, "", error, "");
    }
    public FieldReadResult(ErrorCode error, String message) {
      this(null, "", error, message);
    }

    public FieldReadResult(Object value, String typeName) {
      this(value, typeName, ErrorCode.NoError, "");
    }
    public FieldReadResult(Object value, String typeName, ErrorCode error) {
      this(value, typeName, error, "");
    }
    public FieldReadResult(Object value, String typeName, ErrorCode error, String message) {
       this.value = value;
       this.typeName = typeName;
       this.error = error;
       this.message = message;
    }   
    /**
     * Any code other than NoError, including TypeMismatch and MemberNotFound, counts as an error.
     */
    public boolean hasError() {
      return this.error != ErrorCode.NoError;
    }    
    public Object getValue() {
      return value;
    }
    public String getTypeName() {
      return typeName;
    }
    public ErrorCode getError() {
      return error;
    }
    public String getMessage() {
      return message;
    }
}
