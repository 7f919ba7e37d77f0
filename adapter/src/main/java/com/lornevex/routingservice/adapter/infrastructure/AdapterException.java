package com.lornevex.routingservice.adapter.infrastructure;

/**
 *
 * A general exception used to represent internal adapter problems.
 */
 
public class AdapterException extends Exception {

    
	/**
	 * The native Procedure return code associated with this exception.
	 */
    private int _nativeCode;

    /**
     * Creates a new exception for the given procedure return code and the supplied message.
     *
     * @param nativeCode Corresponding procedure return code to return to the native layer
     * @param msg Detailed message
     */
    public AdapterException(int nativeCode, String msg)
    {
        // The code passed here is what the native layer receives as the procedure's return value.
        super(msg);
        _nativeCode = nativeCode;
    }

    /**
     * Creates a new exception for the given procedure return code, supplied message, and caught cause.
     *
     * @param nativeCode Corresponding procedure return code to return to the native layer
     * @param message Detailed message
     * @param cause The cause of this exception
     */
    public AdapterException(int nativeCode,
                              String message,
                              Throwable cause)
    {
        super(message, cause);
        _nativeCode = nativeCode;
    }

    /**
     * Creates a new exception for the given procedure return code and the caught cause.
     *
     * @param nativeCode Corresponding procedure return code to return to the native layer
     * @param cause The cause of this exception
     */
    public AdapterException(int nativeCode, Throwable cause)
    {
        super(cause);
        // The message is taken from the cause, so a null cause gives a null message.
        _nativeCode = nativeCode;
    }

    /**
     * Retrieves the native Procedure return code associated with this exception.
     *
     * @return Native code
     */
    public int getNativeCode()
    {
        return _nativeCode;
    }
    
}
