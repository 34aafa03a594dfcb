// Stand-in for the Facebook Audience Network SDK, which can't be had here: why a load failed.
package com.facebook.ads;

public class AdError {

    static final AdError NETWORK_ERROR = new AdError(1, "No network connection");

    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
