package shared;

import android.graphics.Bitmap;

/**
 * Hands the image being edited from one screen to the next.
 */
public class SharedImage {
    public static Bitmap image;
    public static Bitmap bitmap;
    public static Bitmap previewBitmap;
}
