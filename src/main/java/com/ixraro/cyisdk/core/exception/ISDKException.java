/*
 * Unchecked exception that carries an integer error code alongside its message; constructors
 * without a code leave it at 0.
 */
package com.ixraro.cyisdk.core.exception;

public class ISDKException extends RuntimeException {

	//错误类型
    private int errCode;
    
    public ISDKException() {
        super();
    }
    
    public ISDKException(int code, String message) {
        super(message);
        errCode=code;
    }

    public ISDKException(int code, String message, Throwable cause) {
        super(message, cause);
        errCode=code;
    }

    /**
     * Formats the message with String.format first; a Throwable passed as the third argument picks
     * the (code, message, cause) overload instead, since Java prefers the non-varargs match.
     */
    public ISDKException(int code, String messageFormat, Object... args) {
        this(code,String.format(messageFormat, args));
    }

    public ISDKException(int code, Throwable cause){
        super(cause);
        errCode=code;
    }
    
    @Override
    public String toString(){
    	return getMessage();
    }

	public int getErrCode() {
		return errCode;
	}
}
