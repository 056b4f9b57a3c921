package com.lorsarix.android.googlepayutil;

/**
 * Exception thrown when something goes wrong with in-app billing.
 * An IabException has associated with it an IabResult representing
 * the failure that caused the exception to be thrown.
 */
public class IabException extends Exception {

    IabResult mResult;
    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * The exception message is taken from the result, so r must not be null.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return mResult;
    }

};
