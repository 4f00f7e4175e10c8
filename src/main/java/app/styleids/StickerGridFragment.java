/*
 * Lists the file names in one assets folder each time the view is created and shows them as a
 * three-column RecyclerView grid. StickerAdapter reads that list from the enclosing fragment: its
 * item count is names.length, and each cell decodes its picture through loadSticker when it is
 * bound. The bitmap a tap stores in Best_Photo_StickerGridActivity.previewBitmap is what
 * Best_Photo_AddBackgroundActivity.onResume adds as an image sticker before clearing it.
 */
package app.styleids;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.Military_Man_photo_Editor.Best_Photo_StickerGridActivity;
import best.edtphoto.Military_Man_photo_Editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A grid of the sticker pictures in one assets folder; a tap puts the sticker in
 * Best_Photo_StickerGridActivity.previewBitmap and closes the sticker screen.
 */
public class StickerGridFragment extends Fragment {
    /**
     * Relative asset path given by each subclass, such as "stickers/cap"; loadSticker joins it
     * with "/" and a listed name to open one file.
     */
    private final String folder;
    /**
     * Starts empty, so the grid shows no cells if listing the folder throws before any list is
     * read.
     */
    private String[] names = new String[0];

    StickerGridFragment(String folder) {
        this.folder = folder;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        try {
            // Reread on every onCreateView, so a recreated view picks up the folder's current
            // contents.
            this.names = inflater.getContext().getAssets().list(this.folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new StickerAdapter());
        return recyclerView;
    }

    /**
     * Returns null when the asset cannot be opened, and BitmapFactory also gives null for data it
     * cannot decode, so a cell may show no picture.
     */
    private Bitmap loadSticker(Context context, int position) {
        // For folder "stickers/cap" and name "a.png" this opens "stickers/cap/a.png";
        // try-with-resources closes the stream after decoding.
        try (InputStream stream = context.getAssets().open(this.folder + "/" + this.names[position])) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new StickerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.best_photo_raw_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            // Decoding happens on the main thread at every bind, including rebinds while
            // scrolling.
            holder.image.setImageBitmap(loadSticker(holder.itemView.getContext(), position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decodes a fresh bitmap from the asset rather than reusing the one shown in
                    // the cell.
                    Best_Photo_StickerGridActivity.previewBitmap = loadSticker(view.getContext(), position);
                    requireActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Tied to the names array, so the cell count changes only when onCreateView lists the
            // folder again.
            return StickerGridFragment.this.names.length;
        }

        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView image;

            StickerHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image);
            }
        }
    }
}
