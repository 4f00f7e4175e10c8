/*
 * Shows the app's start screen, where the Start and My Work buttons ask for media, camera and,
 * from API 33, notification permissions before moving on. Start also extracts a bundled archive
 * into internal storage once, through UnzipTask on a worker thread, then opens
 * Best_Photo_HomeActivity and finishes this screen. When consent allows ads, onCreate loads an
 * interstitial and a native ad; the native ad fills a frame sized from the screen height. The
 * interstitial is shown on the hand-off to the home screen only while the splash activity's static
 * splashFinished flag is false. A popup offers share, rate, policy and privacy-options actions,
 * and each of them closes the popup held in morePopup.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import common.ConsentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import shared.SharedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import best.edtphoto.Military_Man_photo_Editor.RatingLib.RatingHelper;

public class Best_Photo_AppFirstActivity extends Activity {
    /**
     * Usable display size in pixels, which leaves out the navigation bar; set each time onCreate
     * runs and readable by other classes as statics.
     */
    public static int screenHeight, screenWidth;
    public static boolean interstitialShown = false;
    ImageView startButton, myWorkButton;
    ImageView moreButton;
    /**
     * Built anew on each tap of the more button; the popup handlers dismiss whichever instance was
     * shown last.
     */
    PopupWindow morePopup;
    /**
     * Area whose height onCreate sets from the screen height; populateNativeAd hides it once a
     * native ad arrives.
     */
    LinearLayout nativeExitLayout;
    String logTag = "Full_ads";
    /**
     * Kept so that a new permission prompt can dismiss one already on screen instead of stacking a
     * second dialog over it.
     */
    AlertDialog permissionDialog;
    /**
     * Null until a load succeeds, and set back to null when a load fails; showInterstitialAd
     * checks it before showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * The ad currently displayed, held so it can be destroyed when a new one replaces it or when
     * the activity is destroyed.
     */
    private NativeAd nativeAd;

    @Override
    public void onBackPressed() {
        // Back shows the rating and exit dialog instead of the default finish, so leaving the app
        // goes through that dialog.
        RatingHelper.showExitDialog(this,
                R.layout.dialog_rate,
                0,
                R.id.laterbtn,
                R.id.rateusbtn,
                "main"
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_app_first);

        // Installs a VM policy with no detections enabled, so any VM checks set earlier in the
        // process are replaced by none.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        nativeExitLayout = findViewById(R.id.tv_nativeexit);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // fullHeight is the full screen height in pixels: the usable height plus the
        // navigation bar. For example, 1794 usable plus 126 for the bar gives 1920.
        int fullHeight = displayMetrics.heightPixels + getNavigationBarHeight();

        // Size the native ad area by the full screen height
        if (fullHeight > 1920) {
            nativeExitLayout.getLayoutParams().height = (int) dpToPx(320.0f);
        } else if (fullHeight >= 1920 || fullHeight <= 1280) {
            nativeExitLayout.getLayoutParams().height = (int) dpToPx(250.0f);
        } else {
            nativeExitLayout.getLayoutParams().height = (int) dpToPx(320.0f);
        }


        // Ads are requested only once consent permits it; otherwise interstitialAd stays null and
        // the ad placeholder stays empty.
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            loadInterstitialAd();
            loadNativeAd();
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // heightPixels from getMetrics leaves out the navigation bar, unlike fullHeight above,
        // which adds it back.
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        startButton = findViewById(R.id.iv_start);
        myWorkButton = findViewById(R.id.iv_myCreation);

        startButton.setOnClickListener(this::onStartClick);
        myWorkButton.setOnClickListener(this::onMyWorkClick);

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this::showMorePopup);
    }

    @Override
    protected void onDestroy() {
        // Frees the native ad's resources; the field is null when no ad has loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can run the callback that was passed to its requestPermissions.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermission(String permission) {

        // When the platform recommends a rationale, only a toast is shown. Otherwise a
        // non-cancelable dialog offers the app's settings page, where the permission can be
        // granted by hand.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

        if (showRationale) {
            Toast.makeText(this, "Please allow the permission", Toast.LENGTH_SHORT).show();

        } else {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage(Manifest.permission.POST_NOTIFICATIONS.equals(permission) ? "Please allow the permission to get notification from app." : "Please allow the permission to take, open and save photos.")
                    .setPositiveButton("Open settings", this::openAppSettings)
                    .setNegativeButton("Later", Best_Photo_AppFirstActivity::onDialogLaterClicked)
                    .create();

            // Not cancelable, so the dialog can be left only through one of its two buttons.
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // A package: URI for this app makes the details settings screen open on this app's own
        // page.
        Uri packageUri = Uri.fromParts("package",
                getApplicationContext().getPackageName(), null);
        Intent landingIntent = new Intent();
        landingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        landingIntent.setData(packageUri);
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(landingIntent, 103);

    }


    /**
     * Pressing a button already closes an AlertDialog, so "Later" needs no work of its own.
     */
    private static void onDialogLaterClicked(DialogInterface dialog, int which) {

    }

    private void onStartClick(View view) {
        // Shows the pressed image and disables the button, so repeated taps during the 100 ms
        // delay cannot queue more permission requests.
        startButton.setImageResource(R.drawable.strat_press);

        startButton.setEnabled(false);
        try {
            // Clears the image held statically in SharedImage, so the flow starts without a
            // previous picture.
            SharedImage.image = null;
        } catch (Exception e) {
        }
        // The Handler is bound to this thread's looper, so requestStartPermissions runs on the UI
        // thread about 100 ms later, after the pressed image has been drawn.
        new Handler().postDelayed(this::requestStartPermissions, 100);
    }

    private void requestStartPermissions() {
        startButton.setImageResource(R.drawable.strat_normal);

        startButton.setEnabled(true);
        // API 33 and up asks for notification and media-image access; older levels ask for
        // external-storage write access and camera instead.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, (allGranted, i, grantedList, deniedList) -> {
                if (allGranted) {
                    // The suit assets are extracted once on first start
                    if (!(new File(this.getFilesDir() + "/military_man_suit")).exists()) {
                        new UnzipTask("military_man_suit.zip", "123", "military_man_suit.zip").execute();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Best_Photo_HomeActivity.class);
                        startActivity(intent);

                        // The interstitial is shown only while splashFinished is false and consent
                        // allows ads; the flag is then reset to false.
                        if (!Best_Photo_AppSplashActivity.splashFinished) {
                            if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
                                showInterstitialAd();
                            }
                        }

                        Best_Photo_AppSplashActivity.splashFinished = false;
                        // Finishing after starting the home screen keeps this screen off the back
                        // stack.
                        finish();

                    }
                } else if (deniedList.contains(Manifest.permission.POST_NOTIFICATIONS)) {

                    requestPermission(Manifest.permission.POST_NOTIFICATIONS);
                } else if (deniedList.contains(Manifest.permission.READ_MEDIA_IMAGES)) {

                    requestPermission(Manifest.permission.READ_MEDIA_IMAGES);
                } else if (deniedList.contains(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);

                }
            });
        } else {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, (allGranted, i, grantedList, deniedList) -> {
                if (allGranted) {
                    // Same extraction check and hand-off as the API 33 branch, with the storage
                    // and camera permission set.
                    if (!(new File(this.getFilesDir() + "/military_man_suit")).exists()) {
                        new UnzipTask("military_man_suit.zip", "123", "military_man_suit.zip").execute();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Best_Photo_HomeActivity.class);
                        startActivity(intent);
                        if (!Best_Photo_AppSplashActivity.splashFinished) {
                            if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
                                showInterstitialAd();
                            }
                        }

                        Best_Photo_AppSplashActivity.splashFinished = false;
                        finish();

                    }
                } else if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (deniedList.contains(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);

                }
            });
        }
    }

    private void onMyWorkClick(View view) {
        // Same press-and-delay pattern as Start, with the same guard against repeated taps.
        myWorkButton.setImageResource(R.drawable.mywork_press);
        myWorkButton.setEnabled(false);
        new Handler().postDelayed(this::requestMyWorkPermissions, 100);
    }

    private void requestMyWorkPermissions() {
        myWorkButton.setEnabled(true);
        myWorkButton.setImageResource(R.drawable.mywork_normal);
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, (allGranted, i, grantedList, deniedList) -> {
                if (allGranted) {
                    // Reset here as well, so a later visit through Start shows the interstitial
                    // again when it is ready.
                    Best_Photo_AppSplashActivity.splashFinished = false;
                    Intent intent = new Intent(getApplicationContext(), Best_photo_MyWorkActivity.class);
                    startActivity(intent);
                    finish();
                } else if (deniedList.contains(Manifest.permission.POST_NOTIFICATIONS)) {

                    requestPermission(Manifest.permission.POST_NOTIFICATIONS);
                } else if (deniedList.contains(Manifest.permission.READ_MEDIA_IMAGES)) {

                    requestPermission(Manifest.permission.READ_MEDIA_IMAGES);
                } else if (deniedList.contains(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);

                }
            });
        } else {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, (allGranted, i, grantedList, deniedList) -> {
                if (allGranted) {
                    Best_Photo_AppSplashActivity.splashFinished = false;
                    Intent intent = new Intent(getApplicationContext(), Best_photo_MyWorkActivity.class);
                    startActivity(intent);
                    finish();
                } else if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (deniedList.contains(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);

                }
            });
        }
    }

    private void showMorePopup(View view) {
        morePopup = new PopupWindow(this);
        // A non-null background lets setOutsideTouchable close the popup when the user taps
        // outside it.
        morePopup.setBackgroundDrawable(new BitmapDrawable());

        View layout = getLayoutInflater().inflate(R.layout.best_photo_pop_window, null);
        morePopup.setContentView(layout);

        LinearLayout share = layout.findViewById(R.id.tuf);
        LinearLayout rate = layout.findViewById(R.id.rate);
        LinearLayout policy = layout.findViewById(R.id.pp);
        LinearLayout consent = layout.findViewById(R.id.pps);

        share.setOnClickListener(this::onPopupShareClick);
        rate.setOnClickListener(this::onPopupRateClick);
        policy.setOnClickListener(this::onPopupPolicyClick);
        consent.setOnClickListener(this::onPopupConsentClick);

        morePopup.setFocusable(true);
        morePopup.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setOutsideTouchable(true);

        // Anchored below the tapped button and shifted 20 pixels down.
        morePopup.showAsDropDown(view, 0, 20);
    }

    private void onPopupShareClick(View view) {
        // shareApp runs about 100 ms later on the UI thread and dismisses the popup itself.
        new Handler().postDelayed(Best_Photo_AppFirstActivity.this::shareApp, 100);
    }

    private void showRateDialog() {
        // The popup is closed before the rating dialog opens, so the two never overlap.
        morePopup.dismiss();
        RatingHelper.showRatingDialog(
                this,
                R.layout.dialog_rate,
                0,
                R.id.laterbtn,
                R.id.rateusbtn,
                "main"
        );
    }

    private void onPopupRateClick(View view) {
        new Handler().postDelayed(this::showRateDialog, 100);
    }

    private void onPopupPolicyClick(View view) {
        morePopup.dismiss();
        Intent t = new Intent(this, Best_photo_PolicyActivity.class);
        startActivity(t);

    }

    private void onPopupConsentClick(View view) {
        morePopup.dismiss();

        // The listener receives null when the form closes without error, and showMessage ignores
        // that case.
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> showMessage(formError));
    }

    private void showMessage(FormError formError) {
        if (formError != null) {
            Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareApp() {
        morePopup.dismiss();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text names the app from the app_name string and appends a store link built from this
        // package name.
        String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        // A chooser lists every app that accepts plain-text sends.
        startActivity(Intent.createChooser(share, "Share using"));
    }

    /**
     * Runs on UnzipTask's worker thread. Copies the asset into the files directory under
     * outputFileName, then extracts every entry there, setting the password only when the archive
     * is encrypted. Returns true only if both the copy and the extraction finish without an
     * exception; any failure is logged and gives false.
     */
    boolean unzipAsset(String assetName, String extractionPassword, String outputFileName) {
        AssetManager assets = this.getAssets();


        try {
            // Copy the bundled archive out of the assets, then extract it into the files dir
            InputStream stream = assets.open(assetName);
            File file = this.saveStreamToFile(stream, outputFileName);

            try {
                ZipFile zipFile = new ZipFile(file);
                if (zipFile.isEncrypted()) zipFile.setPassword(extractionPassword);
                // Extracts relative to the files directory, the same root where the start flow
                // looks for the extracted folder.
                zipFile.extractAll(this.getFilesDir() + "/");
            } catch (ZipException e) {
                Log.e("error", e.getMessage());
                return false;
            }
            return true;
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return false;
        }
    }

    /**
     * Called by the AdLoader for each loaded ad; it hides the sized layout and shows the ad in the
     * placeholder frame instead.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeExitLayout.setVisibility(View.GONE);
        // If the activity is going away, the new ad is destroyed at once rather than bound to a
        // view that will not be shown.
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }
        // The previous ad is destroyed before the field takes the new one, so only one ad is held
        // at a time.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        FrameLayout frameLayout = this.findViewById(R.id.fl_adplaceholder);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        bindNativeAdView(nativeAd, adView);
        // Clearing first keeps at most one ad view in the placeholder.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Stores the loaded ad in the activity's field; it is shown later only
                        // when the hand-off to the home screen calls showInterstitialAd.
                        Best_Photo_AppFirstActivity.this.interstitialAd = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        // Inside this anonymous callback the name resolves to the activity's
                        // field, so after a failed load showInterstitialAd has nothing to show.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Registers each asset view with the ad view, then fills it. A missing optional asset is set
     * INVISIBLE, so the layout keeps its space, while a missing icon is set GONE and frees its
     * space.
     */
    private void bindNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        // Each loaded ad is passed to populateNativeAd.
        builder.forNativeAd(this::populateNativeAd);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
            }
        })
                .build();
        // Sends one ad request each time onCreate runs.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // If no ad has loaded yet, the navigation goes on without one and the case is only logged.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * The scale is densityDpi over 160. At 480 dpi the scale is 3, so 320 dp becomes 960 px and
     * 250 dp becomes 750 px.
     */
    public float dpToPx(float dp) {
        return dp * (getResources().getDisplayMetrics().densityDpi / 160.0f);

    }

    /**
     * Compares getMetrics, which leaves out system decorations, with getRealMetrics, which covers
     * the whole display. For example, a real height of 2400 and a usable height of 2280 give 120;
     * equal heights give 0.
     */
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. As an inner class, the task uses the activity's unzipAsset, intents and finish.
     */
    class UnzipTask extends AsyncTask {
        ProgressDialog progressDialog;
        Boolean success = false;
        String zipName, zipPassword, fileName;

        UnzipTask(String zipname, String zip_password, String filename) {
            this.zipName = zipname;
            this.zipPassword = zip_password;
            this.fileName = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks taps until extraction ends.
            progressDialog = new ProgressDialog(Best_Photo_AppFirstActivity.this, R.style.AppDialogTheme);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] param) {
            // The result is kept in a field so that onPostExecute can branch on it.
            success = unzipAsset(zipName, zipPassword, fileName);
            return null;
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if (success) {
                Intent intent = new Intent(getApplicationContext(), Best_Photo_HomeActivity.class);
                startActivity(intent);
                if (!Best_Photo_AppSplashActivity.splashFinished) {
                    if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
                        showInterstitialAd();
                    }
                }

                Best_Photo_AppSplashActivity.splashFinished = false;
                finish();
            } else {
                // On failure this screen stays open and only a toast is shown.
                Toast.makeText(Best_Photo_AppFirstActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();

            }
            // Dismissed on both outcomes, after the branch above has run.
            progressDialog.dismiss();
        }
    }

    /**
     * Writes the whole stream to the files directory under filename, replacing any existing file,
     * and returns that file, or null after an IOException.
     */
    File saveStreamToFile(InputStream stream, String filename) {
        File outputFile = new File(this.getFilesDir() + "/" + filename);
        // Both streams are closed on every path, also when reading or writing fails.
        try (stream; OutputStream output = new FileOutputStream(outputFile)) {
            final byte[] buffer = new byte[1024];
            int bufferLength;
            // read returns -1 at end of stream. A 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            while ((bufferLength = stream.read(buffer)) > 0) {
                output.write(buffer, 0, bufferLength);
            }
            return outputFile;
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return null;
        }
    }
}
