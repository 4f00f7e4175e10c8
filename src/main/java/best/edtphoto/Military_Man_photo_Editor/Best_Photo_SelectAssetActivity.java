/*
 * A screen that lists the files of one folder in app-private storage as a two-column grid. On a
 * tap it stores the chosen file's name in the default shared preferences and closes. onCreate sets
 * up a banner ad when consent allows, holds a screen-bright wake lock, loads and sorts the paths,
 * and then attaches the adapter. The adapter reads the activity's imagePaths list directly, so the
 * list must be filled first. onPause releases the wake lock and onResume takes it again.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ConsentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Best_Photo_SelectAssetActivity extends AppCompatActivity {
    /**
     * Static, so the last chosen file name can be read from other classes without an instance, and
     * it keeps that value until the next pick.
     */
    public static String selectedName;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    PowerManager.WakeLock wl;
    BitmapFactory.Options options = new BitmapFactory.Options();
    ArrayList<String> imagePaths;
    ImageView img_back;
    private AdView adView;
    private FrameLayout adContainerView;

    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The adaptive banner width is given in dp. For example, 1080 px at density 2.75 gives 392
        // after truncation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private void loadImages() {
        this.imagePaths = new ArrayList<>();
        try {
            // listFiles returns null when the folder is missing or unreadable. Reading its length
            // then throws, the catch below handles it, and imagePaths stays empty, so the grid
            // shows no cells.
            File[] fileList = new File(getFilesDir() + "/military_man_suit/military_man_suit").listFiles();
            for (int i = 0; i < fileList.length; i++) {
                this.imagePaths.add(fileList[i].getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This compares full paths, but they all share one folder prefix, so the order is by file name
     * ignoring case: "a.png" sorts before "B.png".
     */
    private static int compareNames(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void Load_banAd() {
        AdRequest build = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(build);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.best_photo_activity_select_asset);
        if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) {
            this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getString(R.string.banner));
            this.adContainerView.addView(this.adView);
            Load_banAd();
        }
        this.options.inSampleSize = 2;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();
        // The lock is acquired without a timeout, so it stays held until onPause releases it.
        this.wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Wake Lock");
        this.wl.acquire();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();
        loadImages();
        // Sorting must run after loadImages and before the adapter is attached. Grid positions
        // index this sorted list, and the stored "name" value is built from that index.
        Collections.sort(this.imagePaths, Best_Photo_SelectAssetActivity::compareNames);
        this.img_back = (ImageView) findViewById(R.id.imageViewBack);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Best_Photo_SelectAssetActivity.this.onBackClicked(view);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gridView1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AssetAdapter(this));
    }

    protected void onPause() {
        // The isHeld check matters because releasing a reference-counted wake lock that is not
        // held throws.
        if (this.wl.isHeld()) {
            this.wl.release();
        }
        super.onPause();
    }

    public void onResume() {
        // onResume also runs right after onCreate, which already acquired the lock. The isHeld
        // check stops a second acquire, which would raise the reference count and then need two
        // releases.
        if (!(this.wl == null || this.wl.isHeld())) {
            this.wl.acquire();
        }
        super.onResume();
    }

    /**
     * An adapter over the activity's imagePaths list. Both the item count and each bound cell read
     * that list, so changing the list needs a notify call on this adapter.
     */
    class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.AssetViewHolder> {
        private final LayoutInflater inflater;

        AssetAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public AssetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AssetViewHolder(this.inflater.inflate(R.layout.best_photo_raw_item, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(AssetViewHolder holder, int position) {
            // The click handler keeps the index that was bound when the view was set up.
            // Glide loads each file path asynchronously into the cell's image view.
            com.bumptech.glide.Glide.with(Best_Photo_SelectAssetActivity.this).load(Best_Photo_SelectAssetActivity.this.imagePaths.get(position)).into(holder.image);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AssetAdapter.this.selectDelayed(position, view);
                }
            });
        }

        public int getItemCount() {
            return Best_Photo_SelectAssetActivity.this.imagePaths.size();
        }

        public class AssetViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            LinearLayout parentLayout;

            AssetViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image);
                this.parentLayout = (LinearLayout) view.findViewById(R.id.parentlin);
            }
        }

        /**
         * The selection runs 100 ms later through a Handler bound to the calling thread's looper,
         * which is the main thread because click callbacks run there.
         */
        private void selectDelayed(final int i, View view) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AssetAdapter.this.selectImage(i);
                }
            }, 100);
        }

        private void selectImage(int i) {
            // "name" gets "s" plus the grid index, for example "s3" for the fourth cell.
            // "position" gets the bare file name.
            Best_Photo_SelectAssetActivity.this.prefsEditor.putString("name", "s" + i);
            // Keeps only the text after the last slash, so ".../military_man_suit/x.png" yields
            // "x.png".
            String substring = Best_Photo_SelectAssetActivity.this.imagePaths.get(i).substring(Best_Photo_SelectAssetActivity.this.imagePaths.get(i).lastIndexOf("/") + 1);
            Best_Photo_SelectAssetActivity.selectedName = substring;
            Best_Photo_SelectAssetActivity.this.prefsEditor.putString("position", substring);
            // commit writes synchronously and returns before finish is called.
            Best_Photo_SelectAssetActivity.this.prefsEditor.commit();
            Best_Photo_SelectAssetActivity.this.finish();
        }
    }

}
