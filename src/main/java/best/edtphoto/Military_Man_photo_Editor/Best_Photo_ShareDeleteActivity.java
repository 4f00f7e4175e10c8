/*
 * A screen that shows one saved image, whose path comes in the "path" intent extra. The user can
 * share it through a chooser or delete it after confirming. When consent allows ads, onCreate
 * loads an interstitial and a banner. The back button, the back key and a successful delete all
 * leave through onBackPressed, which opens the my-work screen, shows the interstitial if it has
 * loaded, and finishes. The share and back buttons are disabled on tap to absorb repeated taps.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import common.ConsentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Best_Photo_ShareDeleteActivity extends Activity {
    /**
     * The absolute file path from the launching intent, used by the preview, by deleteFile and by
     * shareImageToSocial.
     */
    String imagePath;
    ImageView imageView;
    ImageView shareButton;
    ImageView deleteButton;
    ImageView backButton;
    /**
     * Stays null until the load callback succeeds and is set back to null on failure, so
     * showInterstitial does nothing when no ad is ready.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    private FrameLayout adContainerView;
    String logTag = "Full_ads";

    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private void onBackClicked(View view) {
        // Disabled before leaving so a second tap during the transition cannot start the my-work
        // screen twice.
        backButton.setEnabled(false);
        onBackPressed();
    }

    private void enableShareButton() {
        shareButton.setEnabled(true);
    }

    private void onShareClicked(View view) {
        // The button stays disabled for 500 ms after the chooser is launched, so a quick double
        // tap opens only one chooser.
        shareButton.setEnabled(false);
        shareImageToSocial();
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
               enableShareButton();
            }
        }, 500);
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        deleteFile();
    }

    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setMessage("Do you want to delete this image?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                onDeleteConfirmed(dialogInterface, i);
            }
        }).setNegativeButton("No", null).show();
    }

    /**
     * Loading is asynchronous and the callback only stores the ad; showing it happens later, in
     * onBackPressed. If the user leaves before loading finishes, no interstitial is shown.
     */
    private void Load_Full() {
        InterstitialAd.load(this, getString(R.string.full), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(Best_Photo_ShareDeleteActivity.this.logTag, loadAdError.getMessage());
                Best_Photo_ShareDeleteActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                Best_Photo_ShareDeleteActivity.this.interstitialAd =interstitial;
                Log.i(Best_Photo_ShareDeleteActivity.this.logTag, "onAdLoaded");
            }
        });
    }

    private void Load_banAd() {
        AdRequest build = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(build);
    }

    private void showInterstitial() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show(this);
        }
    }

    void deleteFile() {
        File file = new File(this.imagePath);
        // The toast, the media scan and the exit happen only when the file existed and delete
        // returned true. Otherwise the method has no visible effect and the screen stays open.
        if (file.exists() && file.delete()) {
            File file2 = new File(this.imagePath);
            if (file2.exists()) {
                file2.delete();
            }
            Toast.makeText(this, "Photo deleted", Toast.LENGTH_SHORT).show();
            // Scanning the removed path lets the media store notice the file is gone.
            MediaScannerConnection.scanFile(this, new String[]{this.imagePath}, null, null);
            onBackPressed();
        }
    }

    private void shareImageToSocial() {
        String shareText = "I make my photo using " + getResources().getString(R.string.app_name) + " app." + "\n" + "Click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imagePath)));
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void onBackPressed() {
        // Opens the my-work screen explicitly instead of returning to whatever screen launched
        // this one.
        startActivity(new Intent(this, Best_photo_MyWorkActivity.class));
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            showInterstitial();
        }
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.best_photo_activity_share_delete);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            Load_Full();
            this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getString(R.string.banner));
            this.adContainerView.addView(this.adView);
            Load_banAd();
        }
        this.imageView = (ImageView) findViewById(R.id.Iv_Image);
        this.shareButton = (ImageView) findViewById(R.id.img_share);
        this.deleteButton = (ImageView) findViewById(R.id.img_delete);
        this.backButton = (ImageView) findViewById(R.id.imageViewBackToolBar);
        // The launching intent must carry a "path" string extra; an intent with no extras at all
        // makes this line throw.
        this.imagePath = getIntent().getExtras().getString("path");
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePath));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onBackClicked(view);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onShareClicked(view);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onDeleteClicked(view);
            }
        });
    }
}
