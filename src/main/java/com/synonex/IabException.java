package com.synonex;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
	// No underlying cause is attached.
	this(r, null);
    }
    public IabException(int response, String message) {
	this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
	// The exception message is taken from the result, so getMessage() matches the result's
	// message.
	super(r.getMessage(), cause);
	mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
	this(new IabResult(response, message), cause);
    }

    /** Returns the IAB Result (error) that this exception signals. */
    public IabResult getResult() { return mResult; } 
}
