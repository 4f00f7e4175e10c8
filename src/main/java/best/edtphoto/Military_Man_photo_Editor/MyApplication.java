package best.edtphoto.Military_Man_photo_Editor;

import android.app.Application;

/**
 * The application; AppState holds the flags that several screens read.
 */
public class MyApplication extends Application {

    public static class AppState {
        /**
         * True while a full-screen ad is on screen; the gallery flow waits for it before opening
         * the crop screen.
         */
        public static boolean adShowing = false;
    }
}
