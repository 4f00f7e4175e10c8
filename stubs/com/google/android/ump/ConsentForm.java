// Stand-in for Google's User Messaging Platform (not served here): no consent service; ads stay off unless a test sets consent.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
