// Stand-in for CameraX (the camera is a device Robolectric lacks): only the members the app calls.
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
