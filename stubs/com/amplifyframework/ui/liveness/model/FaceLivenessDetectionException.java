// Stand-in for the Amplify face-liveness UI's error type: what FaceLivenessDetector hands to onError.
package com.amplifyframework.ui.liveness.model;

/**
 * Unlike Amplify's class, which extends AmplifyException, this stub is not a Throwable.
 */
public class FaceLivenessDetectionException {
    private final String message;
    private final String recoverySuggestion;
    private final Throwable throwable;

    public FaceLivenessDetectionException(String message, String recoverySuggestion, Throwable throwable) {
        this.message = message;
        this.recoverySuggestion = recoverySuggestion;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public String getRecoverySuggestion() {
        return recoverySuggestion;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
