// Stand-in for CameraX (the camera is a device Robolectric lacks): only the members the app calls.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The provider's future is complete at once; binding is recorded and nothing else happens. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();
    private CameraSelector boundSelector;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture();
    }

    public void unbindAll() {
        bound.clear();
        boundSelector = null;
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        boundSelector = selector;
        bound.addAll(Arrays.asList(useCases));
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    /** The selector of the current binding, or null when nothing is bound. */
    public CameraSelector getBoundSelector() {
        return boundSelector;
    }

    private static final class DoneFuture implements ListenableFuture<ProcessCameraProvider> {
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        public boolean isCancelled() {
            return false;
        }

        public boolean isDone() {
            return true;
        }

        public ProcessCameraProvider get() {
            return instance;
        }

        public ProcessCameraProvider get(long timeout, TimeUnit unit) {
            return instance;
        }
    }
}
