// Stand-in for CameraX (the camera is a device Robolectric lacks): only the members the app calls.
package androidx.camera.core;

public abstract class UseCase {
}
