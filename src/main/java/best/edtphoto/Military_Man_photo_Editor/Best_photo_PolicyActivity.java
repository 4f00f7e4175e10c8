/*
 * No layout resource is used: a WebView built in code fills the screen and reads the page through
 * the android_asset file URL.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy bundled in the assets.
 */
public class Best_photo_PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
