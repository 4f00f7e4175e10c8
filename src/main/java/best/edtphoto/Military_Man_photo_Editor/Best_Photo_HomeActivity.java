/*
 * Runs the editor's main screen. A CameraX preview fills the canvas until a photo is captured or
 * picked from the gallery. The photo then goes through the crop screen or straight into the inner
 * DrawingView, where the user pans, pinches, rotates, erases and repairs it with undo and redo.
 * The current image passes between screens through the static SharedImage.bitmap and previewBitmap
 * fields, and through the static drawingView and stroke lists declared here. Capture decodes,
 * mirrors, masks and scales the photo on an AsyncTask, and saving snapshots the canvas and opens
 * the background screen, with an interstitial ad shown when consent allows.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import best.photo.cutshape.Best_Photo_CropPictureActivity;

import com.google.common.util.concurrent.ListenableFuture;

import common.CaptureClickListener;
import common.ConsentManager;
import common.ImageProcessor;
import app.styleids.StrokeRecord;

import shared.SharedImage;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Best_Photo_HomeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Becomes true only in onAdDismissedFullScreenContent; every other ad callback, a failed load
     * and a show attempt with no loaded ad set it back to false.
     */
    public static boolean adDismissed;
    /**
     * The one editable view of the current image; each new capture or crop result replaces it, and
     * the reset-to-camera paths set it to null, so listeners that reach it either check for null
     * or swallow the exception.
     */
    public static DrawingView drawingView;
    /**
     * When set, onResume clears it and reruns onCreate once with an empty Bundle.
     */
    public static boolean needsRecreate;
    public static Bitmap savedBitmap;
    /**
     * Undo stack of erase and repair strokes in drawing order; redrawStrokes replays it over the
     * base bitmap, so list order is paint order.
     */
    public static ArrayList<StrokeRecord> strokes;
    /**
     * Strokes taken off strokes by undo; a new erase touch-down empties it, as do resetStrokes and
     * setBitmap.
     */
    public static ArrayList<StrokeRecord> redoStrokes;
    /**
     * Holds the temporary capture folder first, then the fixed photo.jpg inside it, so each
     * capture overwrites the previous file; onPostExecute treats null as a failed capture.
     */
    File photoFile;
    ImageView captureButton, cropButton, eraseButton, galleryButton, frameButton,toggleButton, flipButton;
    Bitmap previousBitmap, scaledBitmap;
    ImageView resetButton, zoomButton, undoButton, redoButton , repairButton;
    /**
     * Replaced on every startCamera call; its listener casts the result to ProcessCameraProvider.
     */
    ListenableFuture cameraProviderFuture;
    RelativeLayout canvasLayout;
    LinearLayout eraseContainerAlt, saveButton, eraseContainer, eraseOptionLayout, seekBarLayout;
    /**
     * canvasWidth and canvasHeight are the canvas layout size, recorded on the first layout with a
     * non-zero size; capture scaling and DrawingView.setBitmap depend on them, and setBitmap fails
     * while either is still 0.
     */
    int screenHeight, screenWidth, canvasWidth, canvasHeight;
    SeekBar eraserSeekBar, cursorSeekBar;
    ImageView imageView;
    Matrix matrix = new Matrix();
    Best_Photo_ZoomView zoomView;
    BitmapFactory.Options decodeOptions;
    boolean hasFrontCamera;
    PowerManager.WakeLock wakeLock;
    boolean canCapture;
    /**
     * returnedFromCrop is set by a successful crop result; onResume then marks the image as shown
     * once a drawing view exists.
     */
    boolean imageChanged, returnedFromCrop;
    String folderName, savedName;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    /**
     * imageShown separates the live camera state from editing: the capture button, the activity
     * results and the failure paths all branch on it.
     */
    boolean imageShown, zoomActive, repairMode;
    boolean wasDrawing, previewVisible;
    String adLogTag = "Full_ads";
    /**
     * Last gallery EXIF result in getExifRotation's coding; -1 means leave the bitmap unchanged.
     */
    int rotation;
    /**
     * Starts on the front lens; the toggle button swaps it, and mirrorForCamera mirrors only
     * front-lens captures.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    private InterstitialAd interstitialAd;
    /**
     * Single thread that receives the CameraX capture callbacks; it is shut down in onDestroy.
     */
    private ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Tracks the drawing view's on-screen mirror, so each flip tap alternates scaleX between -1
     * and 1.
     */
    boolean mirrored;
    PreviewView previewView;

    public Best_Photo_HomeActivity() {
        // Runs before onCreate and recreates the static stroke lists, so a new instance starts
        // with empty undo and redo lists; onCreate recreates them again.
        strokes = new ArrayList<>();
        redoStrokes = new ArrayList<>();
        canCapture = true;
        mirrored = false;
        previewVisible = false;
        zoomActive = false;
        imageChanged = false;
        wasDrawing = false;
        // -1 is the "no change" code from getExifRotation.
        rotation = -1;
        repairMode = false;
    }

    private void resetDrawing(View view) {
        try {
            // Clears every stroke and puts the view back into plain erase mode with repair off,
            // showing the reset icon pressed for 100 ms. Before any image exists drawingView is
            // null, and the exception is swallowed.
            this.zoomButton.setImageResource(R.drawable.zoomicon_unpress);
            this.undoButton.setImageResource(R.drawable.icon3_unpresed);
            this.resetButton.setImageResource(R.drawable.icon5_presed);
            this.redoButton.setImageResource(R.drawable.icon4_unpresed);
            this.repairButton.setImageResource(R.drawable.icon6_unpresed);
            this.repairMode = false;
            drawingView.resetStrokes();
            this.seekBarLayout.setVisibility(View.VISIBLE);
            drawingView.enableEraser();
            this.eraseOptionLayout.setVisibility(View.VISIBLE);
            if (drawingView.isEraseMode() && drawingView.workBitmap != null) {
                // In erase mode invertedMatrix maps screen points on the transformed image back to
                // workBitmap pixels; it is recomputed here because the transform may have changed
                // while in move mode.
                drawingView.transform.invert(drawingView.invertedMatrix);
            }
            new Handler().postDelayed(() -> Best_Photo_HomeActivity.this.restoreResetIcon(), 100);
        } catch (Exception ignored) {
        }
    }

    private void onCanvasLaidOut() {
        // Runs on every global layout. The zero check lets the first layout with a real size
        // record the canvas size and start the camera, and later layouts do nothing.
        if (this.canvasWidth == 0 || this.canvasHeight == 0) {
            this.canvasWidth = this.canvasLayout.getWidth();
            this.canvasHeight = this.canvasLayout.getHeight();
            startCamera();
        }
    }

    private void onCameraReady() {
        try {
            // Runs on the main executor after the future has completed, so get() returns without
            // blocking. A failed lookup is only logged, which leaves the preview unbound and the
            // capture button without its camera listener.
            bindCamera((ProcessCameraProvider) this.cameraProviderFuture.get());
        } catch (ExecutionException | InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        // Loads one interstitial for the ad unit in R.string.full. Success stores it for
        // showInterstitialAd and installs the callback that drives adDismissed, and failure clears
        // the stored ad.
        InterstitialAd.load(this, getString(R.string.full), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adDismissed = false;
                Log.i(adLogTag, loadAdError.getMessage());
                // With the field cleared, showInterstitialAd takes its "not ready" branch.
                Best_Photo_HomeActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Best_Photo_HomeActivity.this.interstitialAd = ad;
                Best_Photo_HomeActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adDismissed = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        adDismissed = true;
                        Log.d("isadclosed", "isadclosed");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        adDismissed = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        adDismissed = false;
                    }

                    @Override
                    public void onAdImpressionRecorded() {
                        super.onAdImpressionRecorded();
                        adDismissed = false;
                    }
                });
                Log.i(adLogTag, "onAdLoaded");
            }
        });
    }

    // The orientation tag is read but never applied here; the gallery flow rotates via getExifRotation.
    public static int readExifRotation(String path) {
        try {
            new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    static Bitmap rotateBitmap(Bitmap source, float degrees) {
        // Rotates about the origin, and createBitmap sizes the result to the rotated bounds, so 90
        // or 270 degrees swaps the sides: a 3000x4000 bitmap becomes 4000x3000. The true flag
        // filters the resampled pixels.
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Switches the drawing view to move mode and snapshots the whole canvas at its own size.
     * savedBitmap is a separate mutable ARGB_8888 copy, while scaledBitmap is recycled in onPause.
     * A same-size scale may hand back the drawing cache itself, so the cache is dropped once
     * copied and the next save builds a new one.
     */
    private void openBackgroundScreen() {
        this.zoomActive = true;
        if (drawingView != null) {
            drawingView.disableEraser();
            if (drawingView.isEraseMode() && drawingView.workBitmap != null) {
                drawingView.transform.invert(drawingView.invertedMatrix);
            }
        }
        // Relies on onSaveClicked having enabled the drawing cache and cleared the grid background
        // first, so the snapshot holds the canvas content on a transparent backdrop.
        Bitmap canvasBitmap = canvasLayout.getDrawingCache();
        scaledBitmap = Bitmap.createScaledBitmap(canvasBitmap, canvasLayout.getWidth(), canvasLayout.getHeight(), false);
        savedBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvasLayout.setDrawingCacheEnabled(false);
        // The grid comes back only after the snapshot has been taken.
        canvasLayout.setBackgroundResource(R.drawable.grid);
        // Re-enables the save button that onSaveClicked disabled.
        saveButton.setEnabled(true);
        startActivity(new Intent(getApplicationContext(), Best_Photo_AddBackgroundActivity.class));
    }

    private void showInterstitialAd() {
        // Copies the field to a local before the null check. When no ad is loaded it only logs and
        // resets adDismissed, and the caller carries on without an ad.
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            adDismissed = false;
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private void startCamera() {
        // Each call fetches the provider again. bindCamera unbinds every use case first, so
        // calling this after a lens switch or a reset rebinds the camera instead of adding a
        // second one.
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        this.cameraProviderFuture.addListener(() -> Best_Photo_HomeActivity.this.onCameraReady(), ContextCompat.getMainExecutor(this));
    }

    public static Bitmap decodeSampledBitmap(Context context, Intent data, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels. The stream is then
            // closed and reopened for the real decode because the first pass has consumed it.
            options.inJustDecodeBounds = true;
            InputStream is = context.getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(is, null, options);
            if (is != null) {
                is.close();
            }
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            // Landscape or square images wider than the target use integer division: 4000x3000
            // with reqWidth 1080 gives 4000 / 1080 = 3, which the decoder rounds down to the power
            // of two 2, so the result is 2000x1500.
            if (width >= height && width > reqWidth) {
                inSampleSize = width / reqWidth;
            }
            // Portrait images taller than the target use the power of two nearest to height /
            // reqHeight: 3000x4000 with reqHeight 1920 gives log(0.48) / log(0.5) ≈ 1.06, rounded
            // to 1, so inSampleSize is 2 and the result is 1500x2000. Images within both limits
            // keep 1.
            if (height > width && height > reqHeight) {
                inSampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log(reqHeight / ((double) height)) / Math.log(0.5d)));
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;
            InputStream is2 = context.getContentResolver().openInputStream(data.getData());
            bm = BitmapFactory.decodeStream(is2, null, options2);
            if (is2 != null) {
                is2.close();
            }
            return bm;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap loadBitmapFromIntent(Intent imageReturnedIntent) {
        // Uses the display size in pixels as the sampling target. The file path comes from
        // MediaStore, or from the Uri path when MediaStore has none, and an exception while
        // correcting orientation keeps the decoded bitmap as it is.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Bitmap selectedImage = decodeSampledBitmap(this, imageReturnedIntent, size.x, size.y);
        if (selectedImage != null) {
            try {
                Uri selectedUri = imageReturnedIntent.getData();
                String imagePath = getRealPathFromUri(selectedUri);
                if (imagePath == null) {
                    imagePath = selectedUri.getPath();
                }
                if (imagePath != null) {
                    int degree = readExifRotation(imagePath);
                    if (degree != 0) {
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.getWidth(), selectedImage.getHeight(), m, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selectedImage;
    }

    static Bitmap flipBitmap(Bitmap source, boolean isX, boolean isY) {
        Matrix matrix = new Matrix();
        // A negative scale mirrors about the origin, and createBitmap shifts the result back into
        // positive bounds. Two horizontal flips restore the original pixel order.
        matrix.preScale(isX ? -1.0f : 1.0f, isY ? -1.0f : 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    static Bitmap mirrorBitmap(Bitmap source, boolean isX, boolean isY) {
        Matrix matrix = new Matrix();
        // Built the same way as flipBitmap; the gallery path uses it for EXIF code 1 with isX and
        // code 2 with isY.
        matrix.preScale(isX ? -1.0f : 1.0f, isY ? -1.0f : 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private Bitmap loadAssetBitmap(String assetName) {
        // Frame images are read from the app's files directory, not from the APK assets.
        // decodeFile returns null when the file is missing or cannot be decoded, and the zoom view
        // is then given null.
        String assetsDir = getFilesDir() + "/military_man_suit/military_man_suit/";
        return BitmapFactory.decodeFile(assetsDir + assetName);
    }

    private void goToFirstScreen(DialogInterface arg0, int arg1) {
        // Dialog callback: opens the first screen and finishes this one, discarding the unsaved
        // image.
        startActivity(new Intent(this, Best_Photo_AppFirstActivity.class));
        finish();
    }

    private void onSaveClicked() {
        // Needs an image in SharedImage.bitmap. In order: the save button is disabled and later
        // re-enabled at the end of openBackgroundScreen, the grid background is cleared and the
        // drawing cache enabled so the snapshot has a transparent backdrop, the background screen
        // opens, and an interstitial follows when consent allows.
        if (SharedImage.bitmap != null) {
            saveButton.setEnabled(false);
            canvasLayout.setBackgroundColor(0);
            canvasLayout.setDrawingCacheEnabled(true);
            openBackgroundScreen();
            if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
                showInterstitialAd();
                return;
            }
            return;
        }
        Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
    }

    private void enableEraseButton() {
        // Posted 300 ms after an erase tap, ending the pause that onClick starts.
        this.eraseButton.setEnabled(true);
    }

    private void restoreResetIcon() {
        // Ends the 100 ms pressed flash started by resetDrawing.
        this.resetButton.setImageResource(R.drawable.icon5_unpresed);
    }

    Bitmap mirrorForCamera(Bitmap image) {
        // Front-lens photos are mirrored horizontally about their centre; a 1080-wide image has x
        // scaled by -1 around x = 540. Back-lens photos pass through at the same size with an
        // identity matrix.
        int left = image.getWidth();
        int top = image.getHeight();
        Matrix matrix = new Matrix();
        if (this.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            matrix.postScale(-1.0f, 1.0f, left / 2.0f, top / 2.0f);
        }
        return Bitmap.createBitmap(image, 0, 0, left, top, matrix, true);
    }

    // Returns degrees to rotate, 1 for a horizontal mirror, 2 for a vertical mirror, -1 for nothing.
    public int getExifRotation(String imgPath) throws IOException {
        // The constructor throws IOException when the file cannot be read, and onActivityResult
        // catches it. Normal orientation and the flip-plus-rotation orientations fall through to
        // -1.
        ExifInterface exif = new ExifInterface(imgPath);
        int rotationParam = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (rotationParam) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 1;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 2;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return -1;
        }
    }

    void bindCamera(ProcessCameraProvider cameraProvider) {
        // Binds preview, analysis and capture for the current lens to this activity's lifecycle.
        // It then replaces the capture button's listener with one tied to this call's
        // ImageCapture. Until the first bind, that button's listener is the activity's onClick,
        // which has no case for it.
        cameraProvider.unbindAll();
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).build();
        final ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
        // The target rotation is read once, at bind time, from the current display rotation.
        final ImageCapture imageCapture = new ImageCapture.Builder().setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        preview.setSurfaceProvider(this.previewView.getSurfaceProvider());
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);
        this.captureButton.setOnClickListener(new CaptureClickListener() {
            @Override
            public void onViewClick(View v) {
                // While no image is shown a tap captures; otherwise the tap asks before discarding
                // the current image.
                if (!Best_Photo_HomeActivity.this.imageShown) {
                    // A capture swaps the lens toggle for the flip button.
                    if (Best_Photo_HomeActivity.this.toggleButton.getVisibility() == View.VISIBLE) {
                        Best_Photo_HomeActivity.this.toggleButton.setVisibility(View.GONE);
                        Best_Photo_HomeActivity.this.flipButton.setVisibility(View.VISIBLE);
                    } else {
                        Best_Photo_HomeActivity.this.toggleButton.setVisibility(View.VISIBLE);
                        Best_Photo_HomeActivity.this.flipButton.setVisibility(View.GONE);
                    }
                    Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.GONE);
                    Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                    Best_Photo_HomeActivity.this.eraseContainer.removeAllViews();
                    Best_Photo_HomeActivity.this.canvasLayout.setBackgroundColor(0);
                    // The non-cancelable progress dialog stays up until onPostExecute or onError
                    // dismisses it.
                    Best_Photo_HomeActivity.this.progressDialog = new ProgressDialog(Best_Photo_HomeActivity.this);
                    Best_Photo_HomeActivity.this.progressDialog.setMessage("Capturing image....");
                    Best_Photo_HomeActivity.this.progressDialog.setCancelable(false);
                    Best_Photo_HomeActivity.this.progressDialog.show();
                    // photoFile first names the temp folder so mkdirs can create it, then is
                    // replaced by photo.jpg inside it; with the fixed name, every capture
                    // overwrites the last one.
                    Best_Photo_HomeActivity.this.photoFile = new File(Best_Photo_HomeActivity.this.getFilesDir(), Best_Photo_HomeActivity.this.getString(R.string.app_name) + "/.temp");
                    if (!Best_Photo_HomeActivity.this.photoFile.exists()) {
                        Best_Photo_HomeActivity.this.photoFile.mkdirs();
                    }
                    Best_Photo_HomeActivity.this.photoFile = new File(Best_Photo_HomeActivity.this.photoFile, "photo.jpg");
                    ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(Best_Photo_HomeActivity.this.photoFile).build();
                    // The callback runs on backgroundExecutor, not on the main thread, so each
                    // branch posts to the main looper before it touches views.
                    imageCapture.takePicture(outputFileOptions, Best_Photo_HomeActivity.this.backgroundExecutor, new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The AsyncTask is created and executed on the main thread
                                    // through the posted Runnable; decoding, mirroring, masking
                                    // and scaling then run in doInBackground.
                                    new AsyncTask<Void, Void, Void>() {
                                        Bitmap result;

                                        @Override // android.os.AsyncTask
                                        protected Void doInBackground(Void... voids) {
                                            this.result = BitmapFactory.decodeFile(Best_Photo_HomeActivity.this.photoFile.getAbsolutePath());
                                            // The mask is prepared from the unmirrored decode,
                                            // while the photo passed beside it is the mirrored
                                            // copy from mirrorForCamera.
                                            this.result = ImageProcessor.combine(Best_Photo_HomeActivity.this.mirrorForCamera(this.result), ImageProcessor.prepareMask(this.result, true));
                                            // The combined image is fitted to the recorded canvas
                                            // size before it reaches the drawing view.
                                            this.result = ImageProcessor.scaleToCanvas(this.result, Best_Photo_HomeActivity.this.canvasWidth, Best_Photo_HomeActivity.this.canvasHeight);
                                            return null;
                                        }

                                        @Override // android.os.AsyncTask
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            Best_Photo_HomeActivity.this.progressDialog.dismiss();
                                            // Enables crop and erase, which onCreate disabled.
                                            Best_Photo_HomeActivity.this.setCaptureEnabled(true);
                                            if (Best_Photo_HomeActivity.this.photoFile != null) {
                                                try {
                                                    Best_Photo_HomeActivity.this.previewView.setVisibility(View.GONE);
                                                    // While still in the camera state, the result
                                                    // becomes both SharedImage bitmaps, and a new
                                                    // DrawingView built around it replaces whatever the
                                                    // erase container held.
                                                    if (!Best_Photo_HomeActivity.this.imageShown) {
                                                        try {
                                                            Best_Photo_HomeActivity.this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                            // Hidden: the drawing view shows the photo, and erased parts show the grid.
                                                            Best_Photo_HomeActivity.this.imageView.setVisibility(View.GONE);
                                                            SharedImage.previewBitmap = this.result;
                                                            SharedImage.bitmap = SharedImage.previewBitmap;
                                                            Best_Photo_HomeActivity.this.imageChanged = true;
                                                            Best_Photo_HomeActivity.this.imageView.setImageBitmap(SharedImage.previewBitmap);
                                                            Best_Photo_HomeActivity.this.eraseContainer.removeAllViews();
                                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                            params.gravity = Gravity.CENTER;
                                                            Best_Photo_HomeActivity.drawingView = new DrawingView(Best_Photo_HomeActivity.this, Best_Photo_HomeActivity.this.getApplicationContext(), this.result);
                                                            Best_Photo_HomeActivity.this.eraseContainer.addView(Best_Photo_HomeActivity.drawingView, params);
                                                            // A new view starts in move mode; erasing begins
                                                            // only after the erase button is tapped.
                                                            Best_Photo_HomeActivity.drawingView.disableEraser();
                                                            // Resets the activity's own matrix field, which is
                                                            // separate from the drawing view's transform.
                                                            Best_Photo_HomeActivity.this.matrix.reset();
                                                            Best_Photo_HomeActivity.this.canvasLayout.setBackgroundResource(R.drawable.grid);
                                                            Best_Photo_HomeActivity.this.imageShown = true;
                                                        } catch (Exception e) {
                                                        }
                                                    } else {
                                                        // If an image was already shown, the new result is
                                                        // not applied; the screen is flagged back to the
                                                        // camera state instead.
                                                        Best_Photo_HomeActivity.this.imageView.setVisibility(View.GONE);
                                                        Best_Photo_HomeActivity.this.imageShown = false;
                                                        Best_Photo_HomeActivity.this.previewVisible = true;
                                                    }
                                                    // The help dialog appears only while digpref is
                                                    // missing from the dialogpref preferences: the first
                                                    // successful capture stores "yes" and later captures
                                                    // skip it.
                                                    SharedPreferences sharedPreferences = getSharedPreferences("dialogpref", MODE_PRIVATE);
                                                    String string = sharedPreferences.getString("digpref", null);
                                                    if (string == null) {
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putString("digpref", "yes");
                                                        editor.commit();
                                                        Dialog dialog = new Dialog(Best_Photo_HomeActivity.this);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                        dialog.setContentView(R.layout.best_photo_help_dialog);
                                                        ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(final View view) {
                                                                // The dialog is dismissed 50 ms after the close tap.
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dialog.dismiss();
                                                                    }
                                                                }, 50L);
                                                            }
                                                        });
                                                        dialog.show();
                                                    }
                                                } catch (Exception e2) {
                                                }
                                            } else {
                                                Toast.makeText(Best_Photo_HomeActivity.this, "Capturing failed", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.execute();
                                }
                            });
                        }

                        @Override
                        public void onError(ImageCaptureException error) {
                            // A failed capture dismisses the progress dialog and shows a toast on
                            // the main thread; no image is set, so the screen stays in the camera
                            // state.
                            error.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(() -> {
                                Best_Photo_HomeActivity.this.progressDialog.dismiss();
                                Toast.makeText(Best_Photo_HomeActivity.this, "Capturing failed", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    return;
                }
                // Confirmation before discarding an edited image; tapping outside does not dismiss
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(Best_Photo_HomeActivity.this);
                builder.setMessage("Do you want to reset image and open camera?").setCancelable(false).setNegativeButton("No", this::onNoClicked).setPositiveButton("Yes", this::onYesClicked);
                builder.create().show();
            }

            private void onNoClicked(DialogInterface dialog, int which) {
                // No keeps the image and enables the capture button again.
                Best_Photo_HomeActivity.this.captureButton.setEnabled(true);
            }

            private void onYesClicked(DialogInterface dialog, int which) {
                // Yes tears down the editor: crop and erase are disabled, the drawing view and the
                // shared image are dropped, the preview is shown again and the camera restarts for
                // a new capture.
                Best_Photo_HomeActivity.this.cropButton.setEnabled(false);
                Best_Photo_HomeActivity.this.cropButton.setImageResource(R.drawable.icon2_presed);
                Best_Photo_HomeActivity.this.eraseButton.setEnabled(false);
                Best_Photo_HomeActivity.this.eraseButton.setImageResource(R.drawable.eraser1_press);
                if (Best_Photo_HomeActivity.this.toggleButton.getVisibility() == View.VISIBLE) {
                    Best_Photo_HomeActivity.this.toggleButton.setVisibility(View.GONE);
                    Best_Photo_HomeActivity.this.flipButton.setVisibility(View.VISIBLE);
                } else {
                    Best_Photo_HomeActivity.this.toggleButton.setVisibility(View.VISIBLE);
                    Best_Photo_HomeActivity.this.flipButton.setVisibility(View.GONE);
                }
                Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.GONE);
                Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                Best_Photo_HomeActivity.this.eraseContainer.removeAllViews();
                Best_Photo_HomeActivity.this.canvasLayout.setBackgroundColor(0);
                Best_Photo_HomeActivity.drawingView = null;
                Best_Photo_HomeActivity.this.imageChanged = false;
                Best_Photo_HomeActivity.this.imageView.setVisibility(View.GONE);
                Best_Photo_HomeActivity.this.canvasLayout.setBackgroundColor(0);
                Best_Photo_HomeActivity.this.imageShown = false;
                Best_Photo_HomeActivity.this.previewVisible = true;
                Best_Photo_HomeActivity.this.previewView.setVisibility(View.VISIBLE);
                SharedImage.bitmap = null;
                Best_Photo_HomeActivity.this.startCamera();
            }
        });
    }

    /**
     * Request code 1 is the gallery pick and 503 is the crop screen. A failure or cancel while no
     * image is shown restores the live camera state: crop and erase are disabled, the lens toggle
     * is shown, the drawing view is dropped and the camera restarts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Both buttons were disabled by their own taps, so any result enables them again before
        // the branching starts.
        this.cropButton.setEnabled(true);
        this.galleryButton.setEnabled(true);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                try {
                    // The MediaStore path decides whether EXIF can be read; a Uri with no such
                    // path keeps rotation at -1, so the image is used as decoded.
                    if (getRealPathFromUri(imageReturnedIntent.getData()) != null) {
                        this.rotation = getExifRotation(getRealPathFromUri(imageReturnedIntent.getData()));
                    } else {
                        this.rotation = -1;
                    }
                    Bitmap selectedImage = loadBitmapFromIntent(imageReturnedIntent);
                    if (selectedImage != null) {
                        // Applies getExifRotation's code: 1 mirrors left-right, 2 mirrors
                        // top-bottom, -1 leaves the bitmap, and 90, 180 or 270 rotate it;
                        // ROTATE_90 turns a 4000x3000 decode into 3000x4000.
                        if (this.rotation != 1) {
                            if (this.rotation == 2) {
                                selectedImage = mirrorBitmap(selectedImage, false, true);
                            } else {
                                if (this.rotation != -1) {
                                    selectedImage = rotateBitmap(selectedImage, this.rotation);
                                }
                            }
                        } else {
                            selectedImage = mirrorBitmap(selectedImage, true, false);
                        }
                        // The picked bitmap becomes the shared image, shown in MATRIX mode while
                        // the preview is hidden.
                        SharedImage.bitmap = selectedImage;
                        this.imageView.setVisibility(View.VISIBLE);
                        this.canvasLayout.setBackgroundResource(R.drawable.grid);
                        this.previewView.setVisibility(View.GONE);
                        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        this.imageView.setImageBitmap(selectedImage);
                        // The capture button stops reacting until onPause makes it clickable
                        // again.
                        this.captureButton.setClickable(false);
                        if (selectedImage == null) {
                            return;
                        }
                        // On API 31 and lower the crop screen opens at once. On newer versions a
                        // runnable checks every 200 ms and opens it only once
                        // MyApplication.AppState.adShowing is false.
                        if (Build.VERSION.SDK_INT <= 31) {
                            startActivityForResult(new Intent(this, Best_Photo_CropPictureActivity.class), 503);
                            return;
                        }
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MyApplication.AppState.adShowing) {
                                    handler.postDelayed(this, 200);
                                    return;
                                }
                                Intent intent = new Intent(Best_Photo_HomeActivity.this, Best_Photo_CropPictureActivity.class);
                                startActivityForResult(intent, 503);
                            }
                        }, 200);
                    } else {
                        // A failed decode keeps an image that is already shown; otherwise the
                        // screen returns to the live camera.
                        Toast.makeText(this, "Pick another image", Toast.LENGTH_SHORT).show();
                        if (this.imageShown) {
                            return;
                        }
                        this.cropButton.setEnabled(false);
                        this.cropButton.setImageResource(R.drawable.icon2_presed);
                        this.eraseButton.setEnabled(false);
                        this.eraseButton.setImageResource(R.drawable.eraser1_press);
                        this.toggleButton.setVisibility(View.VISIBLE);
                        this.flipButton.setVisibility(View.GONE);
                        this.seekBarLayout.setVisibility(View.GONE);
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        this.eraseContainer.removeAllViews();
                        this.canvasLayout.setBackgroundColor(0);
                        drawingView = null;
                        this.imageChanged = false;
                        this.imageView.setVisibility(View.GONE);
                        this.canvasLayout.setBackgroundColor(0);
                        this.imageShown = false;
                        this.previewVisible = true;
                        this.previewView.setVisibility(View.VISIBLE);
                        SharedImage.bitmap = null;
                        startCamera();
                        return;
                    }
                } catch (Exception e) {
                    // Same recovery as a failed decode: reset to the camera only when nothing was
                    // shown, then ask for another image.
                    if (!this.imageShown) {
                        this.cropButton.setEnabled(false);
                        this.cropButton.setImageResource(R.drawable.icon2_presed);
                        this.eraseButton.setEnabled(false);
                        this.eraseButton.setImageResource(R.drawable.eraser1_press);
                        this.toggleButton.setVisibility(View.VISIBLE);
                        this.flipButton.setVisibility(View.GONE);
                        this.seekBarLayout.setVisibility(View.GONE);
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        this.eraseContainer.removeAllViews();
                        this.canvasLayout.setBackgroundColor(0);
                        drawingView = null;
                        this.imageChanged = false;
                        this.imageView.setVisibility(View.GONE);
                        this.canvasLayout.setBackgroundColor(0);
                        this.imageShown = false;
                        this.previewVisible = true;
                        this.previewView.setVisibility(View.VISIBLE);
                        SharedImage.bitmap = null;
                        startCamera();
                    }
                    Toast.makeText(this, "Pick another image", Toast.LENGTH_SHORT).show();
                }
            } else if (!this.imageShown) {
                this.cropButton.setEnabled(false);
                this.cropButton.setImageResource(R.drawable.icon2_presed);
                this.eraseButton.setEnabled(false);
                this.eraseButton.setImageResource(R.drawable.eraser1_press);
                this.toggleButton.setVisibility(View.VISIBLE);
                this.flipButton.setVisibility(View.GONE);
                this.seekBarLayout.setVisibility(View.GONE);
                this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                this.eraseContainer.removeAllViews();
                this.canvasLayout.setBackgroundColor(0);
                drawingView = null;
                this.imageChanged = false;
                this.imageView.setVisibility(View.GONE);
                this.canvasLayout.setBackgroundColor(0);
                this.imageShown = false;
                this.previewVisible = true;
                this.previewView.setVisibility(View.VISIBLE);
                SharedImage.bitmap = null;
                startCamera();
            }
        } else if (requestCode == 503 && resultCode == RESULT_OK) {
            // After a successful crop, crop and erase become usable and the lens toggle gives way
            // to the flip button.
            setCaptureEnabled(true);
            // imageShown is not set here; onResume, which runs after this callback, sets it when
            // this flag and a drawing view are both present.
            this.returnedFromCrop = true;
            this.imageView.setImageBitmap(null);
            this.imageView.setImageBitmap(SharedImage.bitmap);
            this.imageView.setVisibility(View.GONE);
            this.eraseContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // The new drawing view edits Best_Photo_ErasePhotoActivity.resultBitmap, not the
            // SharedImage.bitmap set on imageView, which is hidden so it does not show beneath.
            drawingView = new DrawingView(this, getApplicationContext(), Best_Photo_ErasePhotoActivity.resultBitmap);
            this.eraseContainer.addView(drawingView, params);
            drawingView.disableEraser();
            this.previewView.setVisibility(View.GONE);
            this.toggleButton.setVisibility(View.GONE);
            this.flipButton.setVisibility(View.VISIBLE);
            // previewBitmap now holds the crop result, the same bitmap the new drawing view edits.
            SharedImage.previewBitmap = Best_Photo_ErasePhotoActivity.resultBitmap;
        } else if (requestCode == 503 && resultCode == RESULT_CANCELED) {
            try {
                // A cancelled crop with an image on screen restores both SharedImage fields from
                // the drawing view's base bitmap, which holds the image as first laid out, without
                // erase strokes.
                if (this.imageShown && drawingView.getbitmap() != null) {
                    SharedImage.bitmap = drawingView.getbitmap();
                    SharedImage.previewBitmap = drawingView.getbitmap();
                    this.imageView.setVisibility(View.GONE);
                    this.toggleButton.setVisibility(View.GONE);
                    this.flipButton.setVisibility(View.VISIBLE);
                } else if (!this.imageShown) {
                    this.cropButton.setEnabled(false);
                    this.cropButton.setImageResource(R.drawable.icon2_presed);
                    this.eraseButton.setEnabled(false);
                    this.eraseButton.setImageResource(R.drawable.eraser1_press);
                    this.toggleButton.setVisibility(View.VISIBLE);
                    this.flipButton.setVisibility(View.GONE);
                    this.seekBarLayout.setVisibility(View.GONE);
                    this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                    this.eraseContainer.removeAllViews();
                    this.canvasLayout.setBackgroundColor(0);
                    drawingView = null;
                    this.imageChanged = false;
                    this.imageView.setVisibility(View.GONE);
                    this.canvasLayout.setBackgroundColor(0);
                    this.imageShown = false;
                    this.previewVisible = true;
                    this.previewView.setVisibility(View.VISIBLE);
                    SharedImage.bitmap = null;
                    startCamera();
                }
            } catch (Exception e2) {
                // An exception, such as a null drawing view, falls back to the camera reset only
                // when no image is shown.
                if (!this.imageShown) {
                    this.cropButton.setEnabled(false);
                    this.cropButton.setImageResource(R.drawable.icon2_presed);
                    this.eraseButton.setEnabled(false);
                    this.eraseButton.setImageResource(R.drawable.eraser1_press);
                    this.toggleButton.setVisibility(View.VISIBLE);
                    this.flipButton.setVisibility(View.GONE);
                    this.seekBarLayout.setVisibility(View.GONE);
                    this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                    this.eraseContainer.removeAllViews();
                    this.canvasLayout.setBackgroundColor(0);
                    drawingView = null;
                    this.imageChanged = false;
                    this.imageView.setVisibility(View.GONE);
                    this.canvasLayout.setBackgroundColor(0);
                    this.imageShown = false;
                    this.previewVisible = true;
                    this.previewView.setVisibility(View.VISIBLE);
                    SharedImage.bitmap = null;
                    startCamera();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an image present, back asks first: No, with a null listener, only closes the
        // dialog, and Yes goes to the first screen and finishes. Without an image it leaves at
        // once.
        if (SharedImage.bitmap != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            builder.setMessage("Do you want to go back without saving this photo?").setCancelable(false).setNegativeButton("No", null).setPositiveButton("Yes", this::goToFirstScreen);
            builder.create().show();
            return;
        }
        startActivity(new Intent(this, Best_Photo_AppFirstActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles every button registered with this listener. The capture button is registered too
        // but has no case, so its taps do nothing until bindCamera gives it its own listener.
        int id = v.getId();
        switch (id) {
                default:
                    break;
                case R.id.crop:
                    // The crop button stays disabled until onActivityResult enables it; erasing is
                    // switched off and its panel hidden before the crop screen opens.
                    this.cropButton.setEnabled(false);
                    this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                    this.wasDrawing = this.imageShown;
                    if (this.eraseOptionLayout.getVisibility() == View.VISIBLE) {
                        if (drawingView != null) {
                            drawingView.disableEraser();
                        }
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        this.seekBarLayout.setVisibility(View.GONE);
                    }
                    if (SharedImage.bitmap != null) {
                        this.imageChanged = false;
                        // Request code 503 routes the result to the crop branches of
                        // onActivityResult.
                        startActivityForResult(new Intent(this, Best_Photo_CropPictureActivity.class), 503);
                    } else {
                        Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case R.id.erasephoto:
                    // The erase button is disabled for 300 ms so quick repeat taps cannot toggle
                    // twice. The tap switches the drawing view between erase and move mode,
                    // together with the panel and seek bars.
                    this.eraseButton.setEnabled(false);
                    if (drawingView != null) {
                    if (this.eraseOptionLayout.getVisibility() == View.VISIBLE) {
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        drawingView.disableEraser();
                        this.seekBarLayout.setVisibility(View.GONE);
                        this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                    } else {
                        this.seekBarLayout.setVisibility(View.VISIBLE);
                        drawingView.enableEraser();
                        this.eraseOptionLayout.setVisibility(View.VISIBLE);
                        this.eraseButton.setImageResource(R.drawable.eraser1_press);
                        this.zoomButton.setImageResource(R.drawable.zoomicon_unpress);
                        this.undoButton.setImageResource(R.drawable.icon3_unpresed);
                        this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                        this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                        this.repairButton.setImageResource(R.drawable.icon6_unpresed);
                        // Opening the eraser always leaves repair mode and shows every tool icon
                        // unpressed.
                        this.repairMode = false;
                    }
                    // Recomputes invertedMatrix from the current transform, as resetDrawing does,
                    // so strokes map to bitmap pixels after any pan or zoom.
                    if (drawingView.isEraseMode() && drawingView.workBitmap != null) {
                    drawingView.transform.invert(drawingView.invertedMatrix);
                   }
                   } else {
                    Toast.makeText(this, "Capture photo first", Toast.LENGTH_SHORT).show();
                    }
                    new Handler().postDelayed(() -> Best_Photo_HomeActivity.this.enableEraseButton(), 300);
                    break;
                case R.id.flip_btn:
                    // Flip mirrors the drawing view on screen through scaleX, while
                    // SharedImage.bitmap gets a real pixel flip; the view's workBitmap is left as
                    // it is.
                    if (this.mirrored) {
                    this.mirrored = false;
                    drawingView.setScaleX(1.0f);
                    } else {
                    this.mirrored = true;
                    drawingView.setScaleX(-1.0f);
                    }
                    drawingView.invalidate();
                    SharedImage.bitmap = flipBitmap(SharedImage.bitmap, true, false);
                    this.imageChanged = true;
                    break;
                case R.id.frame:
                    // The frame button stays disabled until onResume enables it when this screen
                    // returns.
                    this.frameButton.setEnabled(false);
                    // wasDrawing records whether an image was on screen when leaving for another
                    // screen.
                    if (this.imageShown) {
                        this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                        this.wasDrawing = true;
                    } else {
                        this.wasDrawing = false;
                    }
                    if (this.eraseOptionLayout.getVisibility() == View.VISIBLE) {
                        if (drawingView != null) {
                            drawingView.disableEraser();
                        }
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        this.seekBarLayout.setVisibility(View.GONE);
                    }
                    // When this screen returns, onResume loads
                    // Best_Photo_SelectAssetActivity.selectedName into the zoom view.
                    startActivity(new Intent(this, Best_Photo_SelectAssetActivity.class));
                    if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
                        showInterstitialAd();
                        break;
                    }
                    break;
                case R.id.gallary:
                    // The gallery button stays disabled until onActivityResult; the preview is
                    // hidden during the pick, and the result returns as request code 1.
                    this.galleryButton.setEnabled(false);
                    if (this.imageShown) {
                        this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                        this.wasDrawing = true;
                    } else {
                        this.wasDrawing = false;
                    }
                    this.previewView.setVisibility(View.GONE);
                    if (this.eraseOptionLayout.getVisibility() == View.VISIBLE) {
                        if (drawingView != null) {
                            drawingView.disableEraser();
                        }
                        this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                        this.seekBarLayout.setVisibility(View.GONE);
                    }
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    this.canCapture = false;
                    startActivityForResult(photoPickerIntent, 1);
                    break;
                case R.id.save:
                    // The save steps run 100 ms after the tap.
                    new Handler().postDelayed(this::onSaveClicked, 100);
                    break;
                case R.id.toggleButton1:
                    // Switches between the front and back lens and rebinds the camera;
                    // mirrorForCamera reads the same field, so only front captures are mirrored.
                    this.lensFacing = this.lensFacing != CameraSelector.LENS_FACING_FRONT ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
                    startCamera();
                    break;
            }
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and wired before canvasLayout's layout listener is added, and that
        // listener starts the camera once the canvas has a size.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_home);
        // Replaces the VM policy with one built with no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.previewView = (PreviewView) findViewById(R.id.previewView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.folderName = getResources().getString(R.string.folder_name);
        this.imageShown = false;
        this.hasFrontCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inSampleSize = 5;
        this.frameButton = (ImageView) findViewById(R.id.frame);
        this.frameButton.setOnClickListener(this);
        this.captureButton = (ImageView) findViewById(R.id.capture);
        this.cropButton = (ImageView) findViewById(R.id.crop);
        this.eraseButton = (ImageView) findViewById(R.id.erasephoto);
        // Crop and erase stay disabled until a capture or a crop result enables them.
        setCaptureEnabled(false);
        this.redoButton = (ImageView) findViewById(R.id.redo);
        this.undoButton = (ImageView) findViewById(R.id.undo);
        this.zoomButton = (ImageView) findViewById(R.id.imgZoom);
        this.resetButton = (ImageView) findViewById(R.id.iv_reset);
        this.repairButton = (ImageView) findViewById(R.id.iv_repair);
        this.eraserSeekBar = (SeekBar) findViewById(R.id.eraserseekbar);
        this.cursorSeekBar = (SeekBar) findViewById(R.id.cursorseekbar);
        // The start values match DrawingView's defaults: cursor 70 maps to verticalOffset 70 * 2 =
        // 140, and the eraser listener applies only values above 25, so the brush keeps radius 25
        // and width 50. The listeners are attached later, so these calls fire no callback.
        this.eraserSeekBar.setProgress(25);
        this.cursorSeekBar.setProgress(70);
        this.seekBarLayout = (LinearLayout) findViewById(R.id.linearseekbar);
        this.eraseOptionLayout = (LinearLayout) findViewById(R.id.eraseoptionlay);
        this.eraseContainer = (LinearLayout) findViewById(R.id.lineareraseviewparent);
        this.eraseContainerAlt = (LinearLayout) findViewById(R.id.lineareraseviewparent);
        // Recreated here again, so whatever the static lists held before is discarded.
        strokes = new ArrayList<>();
        redoStrokes = new ArrayList<>();
        this.captureButton.setOnClickListener(this);
        this.captureButton.setClickable(true);
        this.flipButton = (ImageView) findViewById(R.id.flip_btn);
        this.flipButton.setOnClickListener(this);
        this.cropButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(new UndoClickListener());
        this.redoButton.setOnClickListener(new RedoClickListener());
        this.zoomButton.setOnClickListener(new ZoomClickListener());
        // Reset uses resetDrawing; the other tool buttons use the inner listener classes below.
        this.resetButton.setOnClickListener(this::resetDrawing);
        this.repairButton.setOnClickListener(new RepairClickListener());
        this.eraserSeekBar.setOnSeekBarChangeListener(new EraserSeekListener());
        this.cursorSeekBar.setOnSeekBarChangeListener(new CursorSeekListener());
        this.toggleButton = (ImageView) findViewById(R.id.toggleButton1);
        this.toggleButton.setOnClickListener(this);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.rl_sub_main);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.galleryButton = (ImageView) findViewById(R.id.gallary);
        this.galleryButton.setOnClickListener(this);
        this.saveButton = (LinearLayout) findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.zoomView = (Best_Photo_ZoomView) findViewById(R.id.rl);
        // Shows the selected frame asset from the files directory; onResume loads it again each
        // time the screen returns.
        Bitmap assetBitmap = loadAssetBitmap(Best_Photo_SelectAssetActivity.selectedName);
        this.zoomView.setImageBitmap(assetBitmap);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.canvasLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onCanvasLaidOut());
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Makes the capture button clickable again after a gallery pick made it unclickable.
        this.captureButton.setClickable(true);
        this.wakeLock.release();
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
        }
        if (this.previousBitmap != null) {
            this.previousBitmap.recycle();
        }
    }

    /**
     * The interstitial is reloaded on each resume when consent allows. The wake lock is acquired
     * here and released in onPause, so the two must stay paired.
     */
    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            loadInterstitialAd();
        }
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while this screen is in front.
        this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        this.wakeLock.acquire();
        // Reruns onCreate once, which rebuilds views and listeners without restarting the
        // activity.
        if (needsRecreate) {
            needsRecreate = false;
            onCreate(new Bundle());
        }
        // After a successful crop, this is where the screen switches into the editing state.
        if (this.returnedFromCrop && drawingView != null) {
            this.imageShown = true;
        }
        if (this.zoomView != null) {
            // savedName is read from the default preferences, with "s0" as the fallback.
            this.savedName = this.prefs.getString("name", "s0");
            Bitmap assetBitmap = loadAssetBitmap(Best_Photo_SelectAssetActivity.selectedName);
            this.zoomView.setImageBitmap(assetBitmap);
        }
        if (this.frameButton != null) {
            this.frameButton.setEnabled(true);
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        try {
            // Records whether an image was on screen when the screen left the foreground.
            this.wasDrawing = this.imageShown;
        } catch (Exception ignored) {
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a capture callback that was already submitted finish, but the executor
        // accepts no new ones.
        this.backgroundExecutor.shutdown();
    }

    void setCaptureEnabled(boolean enabled) {
        // Crop and erase are always enabled or disabled together, each with the matching unpressed
        // or pressed icon.
        if (enabled) {
            this.cropButton.setEnabled(true);
            this.cropButton.setImageResource(R.drawable.icon2_unpresed);
            this.eraseButton.setEnabled(true);
            this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
            return;
        }
        this.cropButton.setEnabled(false);
        this.cropButton.setImageResource(R.drawable.icon2_presed);
        this.eraseButton.setEnabled(false);
        this.eraseButton.setImageResource(R.drawable.eraser1_press);
    }

    public String getRealPathFromUri(Uri uri) {
        // Queries the DATA column. A null cursor yields null, and the finally block closes the
        // cursor even when reading the column throws, leaving that exception to the caller.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    class CursorSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The marker and stroke offset is twice the progress, so 70 puts them 140 px above
                // the finger. Before a drawing view exists the null static throws and the change
                // is ignored.
                Best_Photo_HomeActivity.drawingView.verticalOffset = progress * 2;
                Best_Photo_HomeActivity.drawingView.invalidate();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class EraserSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Only progress above 25 resizes the brush: the stroke width equals the progress
                // and the marker radius is half of it, so 60 gives width 60 and radius 30. Values
                // of 25 or less keep the last size but still redraw.
                if (progress > 25) {
                    Best_Photo_HomeActivity.drawingView.strokePaint.setStrokeWidth(progress);
                    Best_Photo_HomeActivity.drawingView.brushRadius = (progress * 1.0f) / 2.0f;
                }
                Best_Photo_HomeActivity.drawingView.invalidate();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class RepairClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // Toggles between repair and plain erase. Both modes keep eraseMode true, so
                // strokes are still recorded and can be undone.
                if (!Best_Photo_HomeActivity.this.repairMode) {
                    Best_Photo_HomeActivity.this.repairMode = true;
                    Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_presed);
                    // In repair mode strokes paint pixels back from the base bitmap instead of
                    // clearing them.
                    Best_Photo_HomeActivity.drawingView.enableRepair();
                } else {
                    Best_Photo_HomeActivity.this.repairMode = false;
                    Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_unpresed);
                    // Leaving repair shows the erase panel again and switches the paint back to
                    // clearing.
                    Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.VISIBLE);
                    Best_Photo_HomeActivity.drawingView.enableEraser();
                    Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.VISIBLE);
                }
                if (Best_Photo_HomeActivity.drawingView.isEraseMode() && Best_Photo_HomeActivity.drawingView.workBitmap != null) {
                    Best_Photo_HomeActivity.drawingView.transform.invert(Best_Photo_HomeActivity.drawingView.invertedMatrix);
                }
            } catch (Exception e) {
            }
        }
    }

    class ZoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            try {
                // Switches the drawing view to move mode, where one finger pans and two fingers
                // pinch and rotate, and closes the erase panel with every tool icon unpressed.
                Best_Photo_HomeActivity.this.zoomActive = true;
                Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                Best_Photo_HomeActivity.this.eraseButton.setImageResource(R.drawable.eraser1_unpress);
                Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.GONE);
                Best_Photo_HomeActivity.this.zoomButton.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_unpresed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                Best_Photo_HomeActivity.this.repairButton.setImageResource(R.drawable.icon6_unpresed);
                Best_Photo_HomeActivity.drawingView.disableEraser();
                if (Best_Photo_HomeActivity.drawingView.isEraseMode() && Best_Photo_HomeActivity.drawingView.workBitmap != null) {
                    Best_Photo_HomeActivity.drawingView.transform.invert(Best_Photo_HomeActivity.drawingView.invertedMatrix);
                }
            } catch (Exception e) {
            }
        }
    }

    class RedoClickListener implements View.OnClickListener {
        private void resetRedoIcon() {
            Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
        }

        @Override
        public void onClick(View v) {
            try {
                // The redo icon shows pressed for 100 ms. redo moves the most recently undone
                // stroke back and repaints, and does nothing when the redo list is empty.
                Best_Photo_HomeActivity.this.zoomButton.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_unpresed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_presed);
                Best_Photo_HomeActivity.drawingView.redo();
                if (Best_Photo_HomeActivity.drawingView.isEraseMode() && Best_Photo_HomeActivity.drawingView.workBitmap != null) {
                    Best_Photo_HomeActivity.drawingView.transform.invert(Best_Photo_HomeActivity.drawingView.invertedMatrix);
                }
                new Handler().postDelayed(() -> RedoClickListener.this.resetRedoIcon(), 100);
            } catch (Exception ignored) {
            }
        }
    }

    class UndoClickListener implements View.OnClickListener {
        private void resetUndoIcon() {
            Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_unpresed);
        }

        @Override
        public void onClick(View v) {
            try {
                // The undo icon shows pressed for 100 ms. undo moves the newest stroke to the redo
                // list and repaints the rest, and does nothing when no stroke exists.
                Best_Photo_HomeActivity.this.zoomButton.setImageResource(R.drawable.zoomicon_unpress);
                Best_Photo_HomeActivity.this.undoButton.setImageResource(R.drawable.icon3_presed);
                Best_Photo_HomeActivity.this.resetButton.setImageResource(R.drawable.icon5_unpresed);
                Best_Photo_HomeActivity.this.redoButton.setImageResource(R.drawable.icon4_unpresed);
                Best_Photo_HomeActivity.drawingView.undo();
                if (Best_Photo_HomeActivity.drawingView.isEraseMode() && Best_Photo_HomeActivity.drawingView.workBitmap != null) {
                    Best_Photo_HomeActivity.drawingView.transform.invert(Best_Photo_HomeActivity.drawingView.invertedMatrix);
                }
                new Handler().postDelayed(() -> UndoClickListener.this.resetUndoIcon(), 100);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the image through transform and edits a canvas-sized working bitmap. In move mode
     * touches change transform; in erase mode they build a path that onDraw paints into workBitmap
     * through invertedMatrix, either clearing pixels or, in repair mode, repainting them from
     * baseBitmap. Finished strokes go to the activity's static strokes list, and undo, redo and
     * reset rebuild workBitmap from baseBitmap by replaying that list.
     */
    public class DrawingView extends View {
        /**
         * Brush marker centre: the touch point moved up by verticalOffset.
         */
        float circleX, circleY;
        private final Bitmap sourceBitmap;
        final Best_Photo_HomeActivity activity;
        public Context context;
        /**
         * True while erasing or repairing, false in move mode; it changes only through setToggle.
         */
        boolean eraseMode;
        PointF midPoint, startPoint;
        /**
         * Raw coordinates of both pointers at the last second-finger touch-down, stored as x0, x1,
         * y0, y1.
         */
        float[] startPoints;
        /**
         * Maps workBitmap pixels to view coordinates; only move-mode gestures change it.
         */
        public Matrix transform;
        float currentAngle;
        float startAngle;
        float startDistance;
        Paint circlePaint, strokePaint;
        /**
         * Last scale applied to the point marker bitmap, stored by onDraw.
         */
        float scaleFactor;
        private float lastX, lastY;
        /**
         * Canvas-sized buffer that strokes change; canvas draws into it.
         */
        public Bitmap workBitmap;
        /**
         * Immutable copy of workBitmap taken before any stroke. It rebuilds the image after undo,
         * redo and reset and is the repair source.
         */
        private Bitmap baseBitmap;
        private int viewWidth, viewHeight;
        Path path;
        Canvas canvas;
        /**
         * 0 before any gesture, 1 while one finger drags, 2 while two fingers pinch and rotate.
         */
        int touchMode;
        /**
         * Snapshot of transform at gesture start; each move rebuilds transform from it, so changes
         * do not pile up frame over frame.
         */
        public Matrix savedTransform;
        private final Bitmap pointBitmap;
        private final Matrix pointMatrix;
        /**
         * Fallback values that spacing and angle return when the event has fewer than two
         * pointers.
         */
        float lastDistance, lastAngle;
        /**
         * Last raw touch position, which is 500, 500 until the first touch.
         */
        float touchX, touchY;
        /**
         * Inverse of transform as of its last refresh; strokes are drawn with it and recorded with
         * it to map view points into workBitmap.
         */
        Matrix invertedMatrix;
        /**
         * Marker radius; the constructor and the eraser seek bar keep the stroke width at twice
         * this value.
         */
        float brushRadius;
        /**
         * Pixels between the touch point and where strokes and the marker land; 140 by default and
         * set to progress * 2 by the cursor seek bar.
         */
        int verticalOffset;
        private Shader shader;

        public DrawingView(Best_Photo_HomeActivity activity, Context context, Bitmap drawBitmap) {
            super(context);
            this.activity = activity;
            // Starts in erase mode, but both places in this file that build the view call
            // disableEraser right after adding it.
            eraseMode = true;
            this.context = context;
            this.transform = new Matrix();
            this.savedTransform = new Matrix();
            this.touchMode = 0;
            this.startPoint = new PointF();
            this.midPoint = new PointF();
            this.startDistance = 1.0f;
            this.startPoints = null;
            this.startAngle = 0.0f;
            this.currentAngle = 0.0f;
            this.verticalOffset = 140;
            this.brushRadius = 25.0f;
            this.sourceBitmap = drawBitmap;
            this.scaleFactor = 0.0f;
            this.touchX = 500.0f;
            this.touchY = 500.0f;
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(context.getResources().getColor(R.color.themecolor));
            this.strokePaint.setDither(true);
            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            // Stroke width is the diameter: 25 * 2 = 50.
            this.strokePaint.setStrokeWidth(this.brushRadius * 2.0f);
            // CLEAR makes every pixel under the stroke transparent instead of painting the theme
            // colour.
            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.circlePaint.setStyle(Paint.Style.FILL);
            this.circlePaint.setStrokeWidth(5.0f);
            this.circlePaint.setColor(context.getResources().getColor(R.color.themecolor));
            this.path = new Path();
            this.pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
            this.pointMatrix = new Matrix();
        }

        private void midpoint(PointF pointF, MotionEvent motionEvent) {
            // Average of the first two pointers: (100,100) and (300,500) give (200,300).
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }

        private float spacing(MotionEvent motionEvent) {
            // Distance between the first two pointers: (100,100) and (400,500) give 500. With
            // fewer than two pointers getX(1) throws and the previous distance is returned.
            try {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);
                this.lastDistance = (float) Math.sqrt((x * x) + (y * y));
                return (float) Math.sqrt((x * x) + (y * y));
            } catch (Exception e) {
                return this.lastDistance;
            }
        }

        private float angle(MotionEvent motionEvent) {
            // Direction from pointer 1 to pointer 0 in degrees, from -180 to 180: pointer 0 at
            // (400,100) and pointer 1 at (100,100) give 0, and swapping them gives 180. With fewer
            // than two pointers the previous angle is returned.
            try {
                this.lastAngle = (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
                return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
            } catch (Exception e) {
                return this.lastAngle;
            }
        }

        private void startStroke(float sx, float sy) {
            // Starts a new path at the offset touch point; lastX and lastY become the control
            // point for the next curve.
            this.path.reset();
            this.path.moveTo(sx, sy);
            this.lastX = sx;
            this.lastY = sy;
        }

        private void moveStroke(float ex, float ey) {
            // Moves under 4 px on both axes are dropped. Otherwise the path curves through the
            // previous point to the midpoint: going from last (100,100) to (110,102) adds a quad
            // with control (100,100) ending at (105,101), and (110,102) becomes the new last
            // point.
            float dx = Math.abs(ex - this.lastX);
            float dy = Math.abs(ey - this.lastY);
            if (dx >= 4.0f || dy >= 4.0f) {
                this.path.quadTo(this.lastX, this.lastY, (ex + this.lastX) / 2.0f, (ey + this.lastY) / 2.0f);
                this.lastX = ex;
                this.lastY = ey;
            }
        }

        private void finishStroke() {
            // lineTo closes the gap from the last midpoint to the final point. The path, the
            // current invertedMatrix and the paint are then recorded together for redrawStrokes,
            // and the path is reset so onDraw stops painting it.
            this.path.lineTo(this.lastX, this.lastY);
            Best_Photo_HomeActivity.strokes.add(new StrokeRecord(this.path, this.invertedMatrix, this.strokePaint));
            this.path.reset();
        }

        private void setBitmap(Bitmap workingBitmap) {
            // Builds workBitmap at the canvas size and centres the source in it: a 1080x1200 image
            // on a 1080x1400 canvas lands at (0,100), and a larger source gets negative offsets
            // and loses equal margins. Stroke history is cleared, and baseBitmap and
            // SharedImage.bitmap get their own copies taken before any stroke.
            this.workBitmap = Bitmap.createBitmap(Best_Photo_HomeActivity.this.canvasWidth, Best_Photo_HomeActivity.this.canvasHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.workBitmap);
            int centerX = (this.canvas.getWidth() - workingBitmap.getWidth()) / 2;
            int centerY = (this.canvas.getHeight() - workingBitmap.getHeight()) / 2;
            this.invertedMatrix = new Matrix();
            this.transform.invert(this.invertedMatrix);
            this.canvas.drawBitmap(workingBitmap, centerX, centerY, null);
            this.shader = new BitmapShader(workingBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.transform));
            Best_Photo_HomeActivity.strokes.clear();
            Best_Photo_HomeActivity.redoStrokes.clear();
            this.baseBitmap = this.workBitmap.copy(this.workBitmap.getConfig(), false);
            SharedImage.bitmap = this.workBitmap.copy(this.workBitmap.getConfig(), false);
            invalidate();
        }

        public void enableEraser() {
            // Erase mode with a clearing paint: colour 0, CLEAR transfer mode and no shader,
            // replacing whatever enableRepair set.
            setToggle(true);
            this.strokePaint.setColor(0);
            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.strokePaint.setShader(null);
        }

        public boolean isEraseMode() {
            return this.eraseMode;
        }

        public Bitmap getbitmap() {
            // Returns the base copy, not the erased working bitmap.
            return this.baseBitmap;
        }

        public void redrawStrokes() {
            // Rebuilds workBitmap from scratch: identity matrix, clear to transparent, draw
            // baseBitmap at the origin (both are canvas-sized, so it covers exactly), then replay
            // each stroke oldest first with its own recorded matrix and paint.
            this.canvas.setMatrix(new Matrix());
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
            for (StrokeRecord stroke : Best_Photo_HomeActivity.strokes) {
                this.canvas.setMatrix(stroke.getMatrix());
                this.canvas.drawPath(stroke.getPath(), stroke.getPaint());
            }
        }

        public void redo() {
            // Moves the last undone stroke back onto the stroke list and repaints; an empty list
            // is ignored.
            if (!Best_Photo_HomeActivity.redoStrokes.isEmpty()) {
                Best_Photo_HomeActivity.strokes.add(Best_Photo_HomeActivity.redoStrokes.remove(Best_Photo_HomeActivity.redoStrokes.size() - 1));
                redrawStrokes();
                invalidate();
            }
        }

        public void enableRepair() {
            // Paints through a shader over baseBitmap whose local matrix is transform. The canvas
            // then applies invertedMatrix and the two cancel out, so each stroke copies baseBitmap
            // pixels back onto the same workBitmap pixels. This holds while invertedMatrix comes
            // from the same transform, as the repair listener ensures by refreshing both together.
            setToggle(true);
            this.shader = new BitmapShader(this.baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.transform));
            this.strokePaint.setShader(this.shader);
            this.strokePaint.setColor(Color.WHITE);
            this.strokePaint.setXfermode(null);
        }

        public void resetStrokes() {
            // Drops both lists and rebuilds workBitmap from baseBitmap alone, which discards every
            // erase and repair since the image was laid out.
            Best_Photo_HomeActivity.redoStrokes.clear();
            Best_Photo_HomeActivity.strokes.clear();
            redrawStrokes();
            invalidate();
            Toast.makeText(Best_Photo_HomeActivity.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
        }

        public void undo() {
            // Moves the newest stroke to redoStrokes and replays the rest; an empty list is
            // ignored.
            if (!Best_Photo_HomeActivity.strokes.isEmpty()) {
                Best_Photo_HomeActivity.redoStrokes.add(Best_Photo_HomeActivity.strokes.remove(Best_Photo_HomeActivity.strokes.size() - 1));
                redrawStrokes();
                invalidate();
            }
        }

        public void disableEraser() {
            // Move mode: touches pan, zoom and rotate instead of drawing.
            setToggle(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // workBitmap is drawn through transform first and the marker on top of it, so the
            // stroke written into workBitmap later in this call shows on the next frame.
            if (this.workBitmap != null) {
                canvas.drawBitmap(this.workBitmap, this.transform, null);
                if (this.eraseMode) {
                    this.circleX = this.touchX;
                    this.circleY = this.touchY - this.verticalOffset;
                    // The point bitmap is scaled to the brush diameter: radius 25 and a 100 px
                    // wide image give scale 0.5, and it is placed with its corner at the marker
                    // centre minus the radius.
                    float scale = (this.brushRadius * 2.0f) / (this.pointBitmap.getWidth() * 1.0f);
                    this.scaleFactor = scale;
                    this.pointMatrix.setScale(scale, scale);
                    this.pointMatrix.postTranslate(this.circleX - this.brushRadius, this.circleY - this.brushRadius);
                    canvas.drawCircle(this.circleX, this.circleY, this.brushRadius, this.circlePaint);
                    canvas.drawBitmap(this.pointBitmap, this.pointMatrix, null);
                    // Small dot at the real touch point, with a radius of one fortieth of the view
                    // width in whole pixels: 1080 / 40 = 27.
                    canvas.drawCircle(this.touchX, this.touchY, this.viewWidth / 40, this.circlePaint);
                    // The live stroke goes into the working bitmap, not onto the screen canvas.
                    this.canvas.setMatrix(this.invertedMatrix);
                    // The whole path since touch-down is drawn again on every frame until
                    // finishStroke resets it.
                    this.canvas.drawPath(this.path, this.strokePaint);
                    Log.e("hello", "hello");
                    return;
                }
                return;
            }
            // Without a working bitmap, a "No image" placeholder is drawn instead.
            this.strokePaint.setTextSize(50.0f);
            canvas.drawText("No image", this.viewWidth / 4, this.viewHeight / 2, this.strokePaint);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // Every size change rebuilds workBitmap from the source and clears the stroke history.
            // If that fails, for instance while canvasWidth or canvasHeight is still 0, a toast
            // explains it and, when no image was shown, the screen returns to the live camera.
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            this.viewWidth = width;
            this.viewHeight = height;
            try {
                setBitmap(this.sourceBitmap);
            } catch (Exception e) {
                Toast.makeText(Best_Photo_HomeActivity.this, "Failed to set this image, Try again", Toast.LENGTH_SHORT).show();
                if (!Best_Photo_HomeActivity.this.imageShown) {
                    Best_Photo_HomeActivity.this.cropButton.setEnabled(false);
                    Best_Photo_HomeActivity.this.cropButton.setImageResource(R.drawable.icon2_presed);
                    Best_Photo_HomeActivity.this.eraseButton.setEnabled(false);
                    Best_Photo_HomeActivity.this.eraseButton.setImageResource(R.drawable.eraser1_press);
                    Best_Photo_HomeActivity.this.toggleButton.setVisibility(View.VISIBLE);
                    Best_Photo_HomeActivity.this.flipButton.setVisibility(View.GONE);
                    Best_Photo_HomeActivity.this.seekBarLayout.setVisibility(View.GONE);
                    Best_Photo_HomeActivity.this.eraseOptionLayout.setVisibility(View.INVISIBLE);
                    Best_Photo_HomeActivity.this.eraseContainer.removeAllViews();
                    Best_Photo_HomeActivity.this.canvasLayout.setBackgroundColor(0);
                    Best_Photo_HomeActivity.drawingView = null;
                    Best_Photo_HomeActivity.this.imageChanged = false;
                    Best_Photo_HomeActivity.this.imageView.setVisibility(View.GONE);
                    Best_Photo_HomeActivity.this.canvasLayout.setBackgroundColor(0);
                    Best_Photo_HomeActivity.this.imageShown = false;
                    Best_Photo_HomeActivity.this.previewVisible = true;
                    Best_Photo_HomeActivity.this.previewView.setVisibility(View.VISIBLE);
                    SharedImage.bitmap = null;
                    Best_Photo_HomeActivity.this.startCamera();
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // touchX and touchY keep the raw finger position for the marker, while strokes use y
            // moved up by verticalOffset: with offset 140, a touch at (300,800) erases at
            // (300,660).
            this.touchX = event.getX();
            this.touchY = event.getY();
            float x = this.touchX;
            float y = this.touchY - this.verticalOffset;
            // Other actions, such as a pointer lifting, only update touchX and touchY and redraw.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Move mode anchors a one-finger drag at the current transform; erase mode
                    // starts a new stroke, and starting one discards any redo history.
                    if (!this.eraseMode) {
                        this.savedTransform.set(this.transform);
                        this.startPoint.set(event.getX(), event.getY());
                        this.touchMode = 1;
                        break;
                    } else {
                        if (!Best_Photo_HomeActivity.redoStrokes.isEmpty()) {
                            Best_Photo_HomeActivity.redoStrokes.clear();
                        }
                        startStroke(x, y);
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    // Lifting the finger in erase mode records the stroke.
                    if (this.eraseMode) {
                        finishStroke();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.eraseMode) {
                        // When a pinch drops to one finger, the drag is re-anchored at the current
                        // transform and position, so the image does not jump back to where the
                        // pinch began.
                        if (this.touchMode == 2 && event.getPointerCount() == 1) {
                            this.savedTransform.set(this.transform);
                            this.startPoint.set(event.getX(), event.getY());
                            this.touchMode = 1;
                        }
                        if (this.touchMode == 2) {
                            float newDistance = spacing(event);
                            if (event.getPointerCount() >= 2) {
                                // The scale is the current finger distance over the distance at
                                // pinch start, applied to savedTransform about the start midpoint:
                                // 200 px growing to 300 px gives 1.5. Distances of 10 px or less
                                // leave the scale unchanged.
                                if (newDistance > 10.0f) {
                                    this.transform.set(this.savedTransform);
                                    float scale = newDistance / this.startDistance;
                                    this.transform.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                                }
                                if (this.startPoints != null) {
                                    this.currentAngle = angle(event);
                                    // Rotation adds the change in finger angle since pinch start,
                                    // about the view centre, on top of the scaling.
                                    float rotationChange = this.currentAngle - this.startAngle;
                                    this.transform.postRotate(rotationChange, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                    break;
                                } else {
                                    this.transform.set(this.savedTransform);
                                    this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                                    break;
                                }
                            }
                        } else if (event.getPointerCount() == 1) {
                            // A one-finger drag moves the image by its offset from the anchor:
                            // anchor (200,300) with the finger at (250,280) translates
                            // savedTransform by (50,-20).
                            this.transform.set(this.savedTransform);
                            this.transform.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                            break;
                        }
                    } else {
                        moveStroke(x, y);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!this.eraseMode) {
                        // A second finger starts a pinch only when the fingers are more than 10 px
                        // apart, which keeps the later scale division away from tiny distances;
                        // the start points and angle are recorded either way.
                        this.startDistance = spacing(event);
                        if (this.startDistance > 10.0f) {
                            this.savedTransform.set(this.transform);
                            midpoint(this.midPoint, event);
                            this.touchMode = 2;
                        }
                        this.startPoints = new float[4];
                        this.startPoints[0] = event.getX(0);
                        this.startPoints[1] = event.getX(1);
                        this.startPoints[2] = event.getY(0);
                        this.startPoints[3] = event.getY(1);
                        this.startAngle = angle(event);
                        break;
                    }
                    break;
            }
            // Every event redraws so the marker follows the finger, and returning true keeps the
            // rest of the gesture coming to this view.
            invalidate();
            return true;
        }

        public void setToggle(boolean flag) {
            // The single switch between erase and move mode; the redraw shows or hides the brush
            // marker.
            this.eraseMode = flag;
            invalidate();
        }
    }
}
