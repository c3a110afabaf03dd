package com.dalvavio.support.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Abstract application exception base class.
 * app specific exceptions related to a particular
 * application should be extended from this exception.<br>
 * All descendant classes should override isFatal and getFullErrorCode.
 */
public abstract class BaseAppException extends Exception {
    private static final int INIT_BUFFER_SIZE = 1024;
    static final long serialVersionUID = -5829545098534135052L;
    private java.lang.String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Creates a BaseAppException without an error code.
     */
    public BaseAppException() {
        super();
    }

    /**
     * Constructs a BaseAppException with the
     * specified error code.
     *
     * @param errorCode the error code
     */
    public BaseAppException(java.lang.String errorCode) {
        super();
        this.errorCode = errorCode;
    }

    /**
     * Constructs a BaseAppException with the
     * specified error code and cause.
     *
     * @param errorCode the error code
     * @param cause  cause Exception object
     */
    public BaseAppException(java.lang.String errorCode, Throwable cause) {
        super();
        this.errorCode = errorCode;
        initCause(cause);
    }

    /**
     * set the cause <code>Throwable</code> for the Application exception
     *
     * @param cause Throwable object
     */
    public void setCause(Throwable cause) {
        super.initCause(cause);
    }

    /**
     * Is this exception recoverable<br>
     * Override this method in child classes with real logic OR Leave it in this
     * default implementation if you want the application(client) to handle the
     * exception.
     *
     * @return <code>true</code> means an attempt by the app program to recover
     *         from the exception is reasonable if applicable, otherwise
     *         <code>false</code> will be returned
     */
    public boolean isRecoverable() {
        return true;
    }

    /**
     * Is this exception fatal?<br>
     * Override this method in child classes with real logic.
     *
     * @return <code>boolean</code> value of <code>true</code> will be returned
     * if the exception is fatal, otherwise <code>false</code> will be
     * returned.
     */
    public abstract boolean isFatal();

    /**
     * Return full error code for the exception. The error code is composed
     * of a module name prefix and a unique string describing the specific
     * error.
     *
     * @return String object with the composed error code
     */
    public abstract String getFullErrorCode();

    /**
     * Override the toString to print the exception information in textual form
     *
     * @return String the human readable text
     */
    public String toString() {
        return getClass().getName() + ":" + errorCode + ";" + getMessage();
    }

    /**
     * Get string representation of the full friendly exception report
     *
     * @return String object that holds the exception info friendly text
     */
    public String getFullReport() {
        StringBuffer retReportBuffer = new StringBuffer(INIT_BUFFER_SIZE);

        if (getMessage() != null) {
            retReportBuffer.append("Message : ");
            retReportBuffer.append(this.getMessage());
            retReportBuffer.append("\n");
        }

        retReportBuffer.append("Exception Stack Trace\n");
        try {
            StringWriter tmpStringWriter = new StringWriter(INIT_BUFFER_SIZE);
            this.printStackTrace(new PrintWriter(tmpStringWriter));
            retReportBuffer.append(tmpStringWriter.toString());
            tmpStringWriter.close();
        } catch (Exception ex) {
            retReportBuffer.append(this.toString());
        }

        Throwable rootException = getCause();
        if (rootException == null) {
            // Do nothing!
        } else {
            retReportBuffer.append("\n Root Exception Stack Trace : ");
            retReportBuffer.append(rootException.toString());
            retReportBuffer.append("\n");
            try {
                StringWriter tmpStringWriter = new StringWriter(INIT_BUFFER_SIZE);
                rootException.printStackTrace(new PrintWriter(tmpStringWriter));
                retReportBuffer.append(tmpStringWriter.toString());
                tmpStringWriter.close();
            } catch (Exception ex1) {
                retReportBuffer.append(rootException.toString());
            }
        }

        return retReportBuffer.toString();

    }

    /**
	 * Returns the message field.
	 * Returns the cause's message if no message is set in the super class
	 * and a cause exists, otherwise the error code.
	 *
	 * @return String instance that holds the user friendly error message
	 */
    public String getMessage() {
        if (super.getMessage() == null && getCause() != null) {
        // get the message from the cause
            return getCause().getMessage();
        } else {
        // get the navigational error code
            return errorCode;
        }
    }

}
