package com.easemob.exceptions;

/** Stand-in for the Easemob chat SDK's exception (the SDK is not served), e.g. a missing message attribute. */
public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
