/*
 * Builds a path list from a folder under the public Pictures directory, named by a string
 * resource, and binds it to a RecyclerView through an inner adapter that reads the activity's list
 * directly. loadImages must run before the adapter is set, because every adapter call reads
 * imagePaths, and the list is not changed afterwards. An empty list hides the grid and shows the
 * empty-text view, but the adapter is still attached with zero items.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My Work: a two-column grid of the pictures saved in the app's folder under Pictures, newest first.
 * A tap opens the share screen for that picture; Back returns to the first screen.
 */
public class Best_photo_MyWorkActivity extends AppCompatActivity {
    /**
     * Absolute paths in display order; index i is the picture bound at adapter position i.
     */
    ArrayList<String> imagePaths;
    RecyclerView gridView;
    TextView emptyText;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.best_photo_activity_my_work);
        this.gridView = (RecyclerView) findViewById(R.id.gridMyWork);
        this.emptyText = (TextView) findViewById(R.id.tv_no_photos);
        loadImages();
        // Empty covers both a missing folder and a folder with no entries.
        if (this.imagePaths.isEmpty()) {
            this.gridView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        }
        this.gridView.setLayoutManager(new GridLayoutManager(this, 2));
        this.gridView.setAdapter(new WorkAdapter(this));
    }

    private void loadImages() {
        this.imagePaths = new ArrayList<>();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
        // listFiles returns null when nothing was saved yet, which leaves the list empty.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Newest first: with lastModified 300 for a and 500 for b, the pair (a, b) gives
        // compare(500, 300) > 0, so b sorts ahead of a.
        Arrays.sort(files, (lhs, rhs) -> Long.compare(rhs.lastModified(), lhs.lastModified()));
        for (File file : files) {
            this.imagePaths.add(file.getAbsolutePath());
        }
    }

    private void openShareScreen(String path) {
        Intent intent = new Intent(this, Best_Photo_ShareDeleteActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
        // The share screen opens a new My Work when it closes, so this one is not kept.
        finish();
    }

    /**
     * Replaces the default Back, which would only finish, by opening the first screen explicitly
     * before closing.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, Best_Photo_AppFirstActivity.class));
        finish();
    }

    /**
     * Binds by position from the outer activity's imagePaths and keeps no copy, so a change to
     * that list shows only after a notify call.
     */
    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {
        private final LayoutInflater inflater;

        WorkAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public WorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WorkViewHolder(this.inflater.inflate(R.layout.best_photo_mywork_item, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(WorkViewHolder holder, int position) {
            // Final so the listener captures this bind's path; a recycled holder gets a new
            // listener on its next bind, which replaces the old one.
            final String path = Best_photo_MyWorkActivity.this.imagePaths.get(position);
            Glide.with(Best_photo_MyWorkActivity.this).load(path).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    Best_photo_MyWorkActivity.this.openShareScreen(path);
                }
            });
        }

        public int getItemCount() {
            return Best_photo_MyWorkActivity.this.imagePaths.size();
        }

        class WorkViewHolder extends RecyclerView.ViewHolder {
            Best_Photo_RoundedImage image;

            WorkViewHolder(View view) {
                super(view);
                this.image = (Best_Photo_RoundedImage) view.findViewById(R.id.iv_work);
            }
        }
    }
}
