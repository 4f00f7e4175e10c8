// Stand-in for CameraX (the camera is a device Robolectric lacks): only the members the app calls.
package androidx.camera.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * takePicture copies the JPEG named by the system property camera.frame to the requested file and
 * then calls onImageSaved, or calls onError when there is no such frame.
 */
public final class ImageCapture extends UseCase {
    private final int targetRotation;

    ImageCapture(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        // In CameraX, a capture from an ImageCapture that is not bound to a camera fails; this
        // stub copies the frame whether or not the use case was bound.
        executor.execute(() -> {
            String frame = System.getProperty("camera.frame");
            try {
                if (frame == null) {
                    throw new IOException("No camera frame");
                }
                Files.copy(new File(frame).toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Capture failed", e));
                return;
            }
            // CameraX's OutputFileResults offers getSavedUri; this one carries no saved location.
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        private int targetRotation;

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation);
        }
    }
}
