package com.dalvavio.support.exception;

/**
 * Exception to use when an application possibly needs to have special handling
 * for a network error.
 */
public class NetworkException extends BaseAppException {
    private static final long serialVersionUID = -2885375161915176143L;

    private static String ERROR_CODE_PREFIX = "network."; // NON-NLS


    /**
     * Construct an exception with a specific error code
     * @param errCode - the error code
     */
    public NetworkException(final java.lang.String errCode) {
        super(errCode);
    }

    /**
     * A constructor that takes both the error code and a
     * caused Exception and return a new instance
     * @param errCode - the error code
     * @param cause - the caused Exception
     */
    public NetworkException(final java.lang.String errCode, final Throwable cause) {
        super(errCode, cause);
    }

    /**
     * Is this exception fatal?
     *
     * @return  <code>boolean</code> value of <code>true</code>
     *          will be returned if the exception is fatal, otherwise
     *          <code>false</code> will be returned.
     */
    public boolean isFatal() {
        return false;
    }

    /**
     * Return full error code for the exception.
     * The error code is composed of a module name
     * prefix and a unique string describing the
     * specific error.
     *
     * @return String object with the composed error code
     */
    public String getFullErrorCode() {
        return ERROR_CODE_PREFIX + getErrorCode();
    }

}
