/*
 * Each test turns consent on, zeroes the static load and show counters on AdRequest and
 * InterstitialAd and clears the two screen flags, then launches screens with Robolectric, drains
 * the main looper and checks counts and ad views. The consent test walks splash, first, Home and
 * the asset, sticker and share screens with consent off and expects no load, no show and empty ad
 * containers.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Ads through the stand-ins: loaded and shown when the test grants consent, never without it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        consent(true);
        AdRequest.loadCount = 0;
        InterstitialAd.showCount = 0;
        // Static flags outlive a test, so they are cleared; splashFinished false lets the first
        // screen show its interstitial on Start.
        Best_Photo_HomeActivity.adDismissed = false;
        Best_Photo_AppSplashActivity.splashFinished = false;
        // Start goes straight to Home: permissions held and the suit pack already extracted
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        new File(app.getFilesDir(), "military_man_suit").mkdirs();
    }

    @After
    public void tearDown() {
        // Switched back off so a later test does not inherit consent.
        consent(false);
    }

    private void consent(boolean allowed) {
        UserMessagingPlatform.getConsentInformation(app).setCanRequestAdsForTest(allowed);
    }

    /**
     * Idling the main looper after setup() lets posted ad callbacks run before counts and views
     * are checked.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the next intent the activity started, checks its target class and returns it so that
     * screen can be launched from it.
     */
    private static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * 100 ms of looper time lets work the click posts with a short delay run, such as the move to
     * Home.
     */
    private static void clickStart(Activity first) {
        first.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The path points under the app's files directory; no file is written there.
     */
    private Intent shareIntent() {
        return new Intent(app, Best_Photo_ShareDeleteActivity.class).putExtra("path", new File(app.getFilesDir(), "a.png").getPath());
    }

    @Test
    public void firstScreenBindsNativeAdAndStartShowsInterstitial() {
        Best_Photo_AppFirstActivity first = launch(Best_Photo_AppFirstActivity.class, null);
        assertEquals(2, AdRequest.loadCount);
        assertEquals(View.GONE, first.findViewById(R.id.tv_nativeexit).getVisibility());
        NativeAdView ad = (NativeAdView) ((ViewGroup) first.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        TextView headline = ad.findViewById(R.id.ad_headline);
        // The headline text is built from the native_id string, tying the bound ad to that
        // resource.
        assertEquals("Test ad: " + first.getString(R.string.native_id), headline.getText().toString());
        assertEquals(View.VISIBLE, headline.getVisibility());
        // The icon is expected GONE but the other asset views INVISIBLE, so the two kinds of
        // hiding are told apart.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        for (int id : new int[]{R.id.ad_body, R.id.ad_call_to_action, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(id).getVisibility());
        }

        clickStart(first);
        started(first, Best_Photo_HomeActivity.class);
        // One show, and the first screen finishes, because setUp left splashFinished false.
        assertEquals(1, InterstitialAd.showCount);
        assertTrue(first.isFinishing());
    }

    @Test
    public void startAfterSplashShowsNoInterstitial() {
        // With the flag set, Start opens Home with no show, and the flag is expected cleared
        // afterwards.
        Best_Photo_AppSplashActivity.splashFinished = true;
        Best_Photo_AppFirstActivity first = launch(Best_Photo_AppFirstActivity.class, null);
        clickStart(first);
        started(first, Best_Photo_HomeActivity.class);
        assertEquals(0, InterstitialAd.showCount);
        assertFalse(Best_Photo_AppSplashActivity.splashFinished);
    }

    @Test
    public void homeLoadsInterstitialOnResumeAndFrameShowsIt() {
        Best_Photo_HomeActivity home = launch(Best_Photo_HomeActivity.class, null);
        // Home makes one load on launch; tapping the frame shows it, sets adDismissed and opens
        // the asset screen.
        assertEquals(1, AdRequest.loadCount);

        home.findViewById(R.id.frame).performClick();
        started(home, Best_Photo_SelectAssetActivity.class);
        assertEquals(1, InterstitialAd.showCount);
        assertTrue(Best_Photo_HomeActivity.adDismissed);
    }

    @Test
    public void bannersLoadIntoTheirContainers() {
        Activity[] screens = {launch(Best_Photo_SelectAssetActivity.class, null), launch(Best_Photo_StickerGridActivity.class, null)};
        for (Activity screen : screens) {
            assertTrue(((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        }
        // One banner load per screen: two screens, two loads.
        assertEquals(2, AdRequest.loadCount);
    }

    @Test
    public void shareScreenLoadsBannerAndInterstitialAndBackShowsIt() {
        Best_Photo_ShareDeleteActivity share = launch(Best_Photo_ShareDeleteActivity.class, shareIntent());
        assertTrue(((ViewGroup) share.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        // Two loads here, the banner and the interstitial that the back button then shows as My
        // Work is opened.
        assertEquals(2, AdRequest.loadCount);

        share.findViewById(R.id.imageViewBackToolBar).performClick();
        started(share, Best_photo_MyWorkActivity.class);
        assertEquals(1, InterstitialAd.showCount);
    }

    @Test
    public void withoutConsentNoScreenRequestsOrShowsAnAd() {
        consent(false);
        Best_Photo_AppSplashActivity splash = launch(Best_Photo_AppSplashActivity.class, null);
        Best_Photo_AppFirstActivity first = launch(Best_Photo_AppFirstActivity.class, started(splash, Best_Photo_AppFirstActivity.class));
        // Reset because launching the splash set it, which would let Start skip the interstitial
        // path under test.
        Best_Photo_AppSplashActivity.splashFinished = false;
        clickStart(first);
        // Each screen is launched from the intent the previous one started, following the app's
        // own chain.
        Best_Photo_HomeActivity home = launch(Best_Photo_HomeActivity.class, started(first, Best_Photo_HomeActivity.class));
        home.findViewById(R.id.frame).performClick();
        Activity[] screens = {launch(Best_Photo_SelectAssetActivity.class, started(home, Best_Photo_SelectAssetActivity.class)),
                launch(Best_Photo_StickerGridActivity.class, null), launch(Best_Photo_ShareDeleteActivity.class, shareIntent())};
        screens[2].findViewById(R.id.imageViewBackToolBar).performClick();

        assertEquals(0, AdRequest.loadCount);
        assertEquals(0, InterstitialAd.showCount);
        // With no native ad placed, the first screen falls back to showing its tv_nativeexit view.
        assertEquals(0, ((ViewGroup) first.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_nativeexit).getVisibility());
        for (Activity screen : screens) {
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildCount());
        }
    }
}
