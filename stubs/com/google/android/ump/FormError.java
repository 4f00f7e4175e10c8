// Stand-in for Google's User Messaging Platform (not served here): no consent service; ads stay off unless a test sets consent.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
