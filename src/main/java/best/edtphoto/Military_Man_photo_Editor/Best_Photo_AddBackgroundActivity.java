package best.edtphoto.Military_Man_photo_Editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.styleids.TextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The background screen: the picture saved in Home over a background chosen from a strip, with
 * image stickers and text stickers on top. Save writes the composition to
 * Pictures/folder_name and opens the share screen.
 */
public class Best_Photo_AddBackgroundActivity extends AppCompatActivity {
    /**
     * Set by a text sticker's edit handle, so that the next text result edits that sticker.
     */
    public static boolean textEditMode = false;
    private static final int[] backgrounds = {R.drawable.back_sky, R.drawable.back_sand, R.drawable.back_olive, R.drawable.back_grey};
    FrameLayout frameMain;
    ImageView backgroundView;
    /**
     * The text sticker touched or added last; the only one whose handles show, so its edit
     * handle is the one that sets textEditMode.
     */
    StickerView currentSticker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.best_photo_activity_add_background);
        this.frameMain = (FrameLayout) findViewById(R.id.frame_main);
        this.backgroundView = (ImageView) findViewById(R.id.iv_background);
        this.backgroundView.setImageResource(backgrounds[0]);
        ((ImageView) findViewById(R.id.iv_picture)).setImageBitmap(Best_Photo_HomeActivity.savedBitmap);
        LinearLayout strip = (LinearLayout) findViewById(R.id.ll_backgrounds);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (final int background : backgrounds) {
            ImageView thumb = new ImageView(this);
            thumb.setImageResource(background);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setOnClickListener(view -> this.backgroundView.setImageResource(background));
            strip.addView(thumb, new LinearLayout.LayoutParams(size, size));
        }
        this.frameMain.setOnTouchListener(this::onFrameTouched);
        findViewById(R.id.btn_sticker).setOnClickListener(this::onStickerClicked);
        findViewById(R.id.btn_text).setOnClickListener(this::onTextClicked);
        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClicked);
    }

    /**
     * A sticker picked on the sticker screen is waiting in previewBitmap; it is added once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Best_Photo_StickerGridActivity.previewBitmap != null) {
            ImageView sticker = new ImageView(this);
            sticker.setImageBitmap(Best_Photo_StickerGridActivity.previewBitmap);
            sticker.setOnTouchListener(new StickerGestureHandler().setEnabled(true));
            int size = (int) (100 * getResources().getDisplayMetrics().density);
            this.frameMain.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            Best_Photo_StickerGridActivity.previewBitmap = null;
        }
    }

    private void onStickerClicked(View view) {
        startActivity(new Intent(this, Best_Photo_StickerGridActivity.class));
    }

    private void onTextClicked(View view) {
        textEditMode = false;
        startActivityForResult(new Intent(this, Best_Photo_AddTextActivity.class), 502);
    }

    /**
     * A touch that no sticker takes hides every text sticker's handles.
     */
    private boolean onFrameTouched(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            showHandles(null);
        }
        return true;
    }

    /**
     * Shows the handles of the given text sticker and hides the others' (all of them for null).
     */
    private void showHandles(View sticker) {
        for (int i = 0; i < this.frameMain.getChildCount(); i++) {
            View child = this.frameMain.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(child == sticker);
            }
        }
    }

    /**
     * Request 502 is the text screen, started by the text button for a new text or by a
     * sticker's edit handle (textEditMode) for the current sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 502) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (textEditMode) {
                this.currentSticker.setEditedTextInfo(readTextInfo(data.getExtras(), this.currentSticker.getTextInfo()));
            } else {
                StickerView sticker = new StickerView(this);
                this.frameMain.addView(sticker);
                // The view's own default box, centred in the picture.
                TextInfo info = readTextInfo(data.getExtras(), sticker.getTextInfo());
                info.setXPos((this.frameMain.getWidth() - info.getWidth()) / 2.0f);
                info.setYPos((this.frameMain.getHeight() - info.getHeight()) / 2.0f);
                sticker.setTextInfo(info);
                sticker.setStickerListener(new TextStickerListener());
                this.currentSticker = sticker;
                showHandles(sticker);
            }
        }
        textEditMode = false;
    }

    /**
     * Copies the text screen's values over the given info; a missing key keeps its value.
     */
    private TextInfo readTextInfo(Bundle extras, TextInfo info) {
        info.setText(extras.getString("text", info.getText()));
        info.setTextColor(extras.getInt("tColor", info.getTextColor()));
        info.setTextColorPos(extras.getInt("tColorpos", info.getTextColorPos()));
        info.setFontName(extras.getString("fontName", info.getFontName()));
        info.setTextAlpha(extras.getInt("tAlpha", info.getTextAlpha()));
        info.setShadowColor(extras.getInt("shadowColor", info.getShadowColor()));
        info.setShadowProg(extras.getInt("shadowProg", info.getShadowProg()));
        info.setBgDrawable(extras.getString("bgDrawable", info.getBgDrawable()));
        info.setBgColor(extras.getInt("bgColor", info.getBgColor()));
        info.setBgAlpha(extras.getInt("bgAlpha", info.getBgAlpha()));
        info.setGradientPos(extras.getInt("grdpos", info.getGradientPos()));
        info.setCornerRadius(extras.getInt("bkgcornorprog", info.getCornerRadius()));
        return info;
    }

    /**
     * Hides the handles, draws the composition (background, picture, stickers, texts) and writes
     * it as a PNG, then opens the share screen on it.
     */
    private void onSaveClicked(View view) {
        showHandles(null);
        Bitmap bitmap = Bitmap.createBitmap(this.frameMain.getWidth(), this.frameMain.getHeight(), Bitmap.Config.ARGB_8888);
        this.frameMain.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
        folder.mkdirs();
        File file = new File(folder, "Photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, Best_Photo_ShareDeleteActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * A touch on a text sticker makes it the current one and shows only its handles.
     */
    class TextStickerListener implements StickerView.StickerListener {
        public void onDeleted() {
        }

        public void onDoubleTap() {
        }

        public void onStateChanged(View view, String state) {
        }

        public void onTouchDown(View view) {
            Best_Photo_AddBackgroundActivity.this.currentSticker = (StickerView) view;
            showHandles(view);
        }

        public void onTouchUp(View view) {
        }
    }
}
