/*
 * A screen that shows four sticker-category fragments in a ViewPager linked to a TabLayout with
 * custom text labels. It stores the last shown page in a static field, so reopening the screen
 * starts on the same tab. onCreate sets up the optional banner, the adapter, the fragment list,
 * the tab labels, and the listeners for page and tab changes, then restores the saved tab.
 * TabPagerAdapter hands out fragments from the activity's list and switches label colors as tabs
 * are selected.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import common.ConsentManager;
import app.styleids.CapStickerFragment;
import app.styleids.FlagStickerFragment;
import app.styleids.GoggleStickerFragment;
import app.styleids.OtherStickerFragment;

import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Best_Photo_StickerGridActivity extends AppCompatActivity {
    public static Bitmap previewBitmap;
    /**
     * Static, so the value outlives this activity instance within the process. onPageSelected
     * keeps it current, and the next onCreate restores both the pager page and the tab style from
     * it.
     */
    public static int selectedTab = 0;
    /**
     * getItem reads this list by position, so the order of the adds sets the page order: 0 Cap, 1
     * Goggle, 2 Flag, 3 Other. This matches the tab labels set below.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private AdView adView;
    Best_Photo_StickerGridActivity.TabPagerAdapter pagerAdapter;
    private FrameLayout adContainerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView backButton;

    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private void Load_banAd() {
        AdRequest build = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(build);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.best_photo_activity_add_sticker);
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getString(R.string.banner));
            this.adContainerView.addView(this.adView);
            Load_banAd();
        }
        this.viewPager = (ViewPager) findViewById(R.id.suitviewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.suittablayout);
        // The count 4 must match the four fragments added below and the four custom tabs. A larger
        // count would make getItem read past the list.
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 4);
        this.viewPager.setAdapter(this.pagerAdapter);
        // setupWithViewPager creates one tab per page from the adapter's count, so tabs 0 to 3
        // exist after this call and getTabAt below finds them.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.fragments.add(new CapStickerFragment());
        this.fragments.add(new GoggleStickerFragment());
        this.fragments.add(new FlagStickerFragment());
        this.fragments.add(new OtherStickerFragment());
        try {
            // Each tab gets its own inflated label. If anything fails, such as a missing tab or a
            // layout root that is not a TextView, the catch lets that tab keep its default view
            // instead of aborting onCreate.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            textView.setText("Cap");
            textView.setTypeface(Best_Photo_CustomTextView.createAppTypeface(this));
            this.tabLayout.getTabAt(0).setCustomView(textView);
        } catch (Exception unused) {
        }
        try {
            TextView textView2 = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            textView2.setText("Goggle");
            textView2.setTypeface(Best_Photo_CustomTextView.createAppTypeface(this));
            this.tabLayout.getTabAt(1).setCustomView(textView2);
        } catch (Exception unused) {
        }
        try {
            TextView textView3 = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            textView3.setText("Flag");
            textView3.setTypeface(Best_Photo_CustomTextView.createAppTypeface(this));
            this.tabLayout.getTabAt(2).setCustomView(textView3);
        } catch (Exception unused) {
        }
        try {
            TextView textView4 = (TextView) LayoutInflater.from(this).inflate(R.layout.best_photo_customtab, null);
            textView4.setText("Other");
            textView4.setTypeface(Best_Photo_CustomTextView.createAppTypeface(this));
            this.tabLayout.getTabAt(3).setCustomView(textView4);
        } catch (Exception unused) {
        }
        // The page listener only records the index; label styling is handled by the tab listener
        // below.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            // remembers the last selected page
            @Override
            public void onPageSelected(int i) {
                Best_Photo_StickerGridActivity.selectedTab = i;
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    // The style methods expect a custom view holding a TextView with id tab. If
                    // that lookup fails, the exception is swallowed and the label keeps its old
                    // look.
                    Best_Photo_StickerGridActivity.this.pagerAdapter.setTabUnselectedStyle(Best_Photo_StickerGridActivity.this.tabLayout, tab.getPosition());
                } catch (Exception unused) {
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    Best_Photo_StickerGridActivity.this.pagerAdapter.setTabSelectedStyle(Best_Photo_StickerGridActivity.this.tabLayout, tab.getPosition());
                } catch (Exception unused) {
                }
            }
        });
        try {
            // Needed because setupWithViewPager had already selected tab 0 before the tab listener
            // was added. When selectedTab is 0, setCurrentItem(0) below changes nothing and fires
            // no selection, so without this call that tab would never get the selected style.
            this.pagerAdapter.setTabSelectedStyle(this.tabLayout, selectedTab);
        } catch (Exception unused) {
        }
        // With true, the pager animates from page 0 to the restored page. The resulting page
        // change updates selectedTab and the tab selection.
        this.viewPager.setCurrentItem(selectedTab, true);
        this.backButton = (ImageView) findViewById(R.id.imageViewBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Disabled so a repeated tap before the activity closes does nothing more.
                Best_Photo_StickerGridActivity.this.backButton.setEnabled(false);
                Best_Photo_StickerGridActivity.this.finish();
            }
        });
    }

    /**
     * A fragment adapter whose page count is fixed when it is constructed, not taken from the list
     * size.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            this.pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or past the list size throws IndexOutOfBoundsException.
            // FragmentPagerAdapter calls getItem only the first time a position is needed; after
            // that it reuses the fragment it has stored in the FragmentManager under a tag built
            // from the position.
            return Best_Photo_StickerGridActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        public void setTabSelectedStyle(TabLayout tabLayout, int tabId) {
            // If the tab has no custom view, getCustomView returns null and this line throws; both
            // callers catch that.
            TextView textView = (TextView) tabLayout.getTabAt(tabId).getCustomView().findViewById(R.id.tab);
            textView.setTypeface(Best_Photo_CustomTextView.createAppTypeface(Best_Photo_StickerGridActivity.this));
            // Selected labels get a fixed parsed color and unselected labels get the white color
            // resource, so the two methods together toggle the highlight.
            textView.setTextColor(Color.parseColor("#D7A8A1"));
        }

        public void setTabUnselectedStyle(TabLayout tabLayout, int tabId) {
            TextView textView = (TextView) tabLayout.getTabAt(tabId).getCustomView().findViewById(R.id.tab);
            textView.setTypeface(Best_Photo_CustomTextView.createAppTypeface(Best_Photo_StickerGridActivity.this));
            textView.setTextColor(Best_Photo_StickerGridActivity.this.getResources().getColor(R.color.white));
        }
    }
}
