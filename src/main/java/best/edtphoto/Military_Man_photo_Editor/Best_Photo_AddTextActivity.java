/*
 * Keeps every choice in fields: each picker or seek bar writes one field and calls updatePreview,
 * which rebuilds the preview text and its frame background from all the fields at once. onCreate
 * runs in a set order: field defaults, then the "isnew" extras override them, then the seek bars
 * are set from the fields before their shared listener is attached, then a single updatePreview
 * draws the result. onDoneClicked returns the same fields under the keys
 * Best_Photo_AddBackgroundActivity.readTextInfo reads back.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Adds or edits a text sticker: the text, its colour or gradient, font, opacity, shadow and
 * background (colour or tiled texture, opacity, corners), shown live in a preview. Done returns
 * the values under the keys StickerView's edit handle sends; with "isnew" "no" the screen opens
 * filled from those extras.
 */
public class Best_Photo_AddTextActivity extends AppCompatActivity {
    /**
     * textColorPos indexes this array; entry 0 is black, matching the default textColor.
     */
    static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFF9E9E9E};
    /**
     * Drawable names of the background textures; "0" means none.
     */
    static final String[] TEXTURES = {"0", "text_bg1", "text_bg2", "text_bg3"};

    /**
     * Holds the text itself; the preview copies it through the TextWatcher.
     */
    EditText editText;
    Best_Photo_TextHelper preview;
    /**
     * The background drawable is set on this frame, not on the preview text, so the colour,
     * texture, opacity and corners surround the text.
     */
    FrameLayout previewFrame;
    /**
     * Its progress is gradientPos + 1, so progress 0 means no gradient and progress 3 selects pair
     * 2.
     */
    SeekBar gradientBar;
    SeekBar textAlphaBar;
    SeekBar shadowBar;
    SeekBar bgAlphaBar;
    SeekBar cornerBar;
    /**
     * Colour strings for Color.parseColor; the same index in both arrays forms one gradient pair.
     */
    String[] gradientStartColors;
    String[] gradientEndColors;
    /**
     * An asset path such as "fonts/a.ttf"; it stays "" when the fonts folder lists nothing.
     */
    String fontName = "";
    int textColor = COLORS[0];
    int textColorPos = 0;
    /**
     * A percentage, divided by 100 for the preview alpha.
     */
    int textAlpha = 100;
    int shadowColor = 0;
    int shadowProg = 3;
    /**
     * 0 is what the "none" choice sets, a fully transparent background colour.
     */
    int bgColor = 0;
    String bgDrawable = "0";
    /**
     * On the 0 to 255 scale of Drawable.setAlpha.
     */
    int bgAlpha = 255;
    /**
     * -1 means a plain text colour; 0 or more indexes the gradient pairs.
     */
    int gradientPos = -1;
    /**
     * Used only for the plain-colour background; the texture background has no corners.
     */
    int cornerRadius = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_add_text);
        // The gradients are StickerView's own pairs, so grdpos means the same here and there.
        StickerView gradients = new StickerView(this);
        // This StickerView is built only to read its arrays and is never added to a layout.
        this.gradientStartColors = gradients.gradientStartColors;
        this.gradientEndColors = gradients.gradientEndColors;
        this.editText = findViewById(R.id.et_text);
        this.preview = findViewById(R.id.txt_preview);
        this.previewFrame = findViewById(R.id.fl_preview);
        this.gradientBar = findViewById(R.id.sb_gradient);
        this.textAlphaBar = findViewById(R.id.sb_text_alpha);
        this.shadowBar = findViewById(R.id.sb_shadow);
        this.bgAlphaBar = findViewById(R.id.sb_bg_alpha);
        this.cornerBar = findViewById(R.id.sb_corner);

        String[] fonts;
        try {
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        // With fonts ["a.ttf", "b.ttf"] the default becomes "fonts/a.ttf", unless the extras below
        // replace it.
        if (fonts.length > 0) {
            this.fontName = "fonts/" + fonts[0];
        }
        Bundle extras = getIntent().getExtras();
        // Only "isnew" equal to "no" loads the extras; for the ints read here, a missing key gives
        // 0, as Bundle.getInt does.
        if (extras != null && "no".equals(extras.getString("isnew"))) {
            this.editText.setText(extras.getString("text"));
            this.textColor = extras.getInt("tColor");
            this.textColorPos = extras.getInt("tColorpos");
            this.fontName = extras.getString("fontName");
            this.textAlpha = extras.getInt("tAlpha");
            this.shadowColor = extras.getInt("shadowColor");
            this.shadowProg = extras.getInt("shadowProg");
            this.bgColor = extras.getInt("bgColor");
            this.bgDrawable = extras.getString("bgDrawable");
            this.bgAlpha = extras.getInt("bgAlpha");
            this.gradientPos = extras.getInt("grdpos");
            this.cornerRadius = extras.getInt("bkgcornorprog");
        }
        // The text set from the extras came before the watcher existed, so it is copied to the
        // preview once by hand.
        this.preview.setText(this.editText.getText());
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preview.setText(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayout textColors = findViewById(R.id.ll_text_colors);
        LinearLayout shadowColors = findViewById(R.id.ll_shadow_colors);
        LinearLayout bgColors = findViewById(R.id.ll_bg_colors);
        // The "none" entries come first in the shadow and background rows and pass 0, which
        // updatePreview treats as no shadow and as a transparent colour.
        addChoice(shadowColors, "none", 0, null).setOnClickListener(v -> pickShadowColor(0));
        addChoice(bgColors, "none", 0, null).setOnClickListener(v -> pickBgColor(0));
        // One loop fills three rows with the same colours in the same order; the text row passes
        // the index so textColorPos can be returned, while the other two pass the colour value.
        for (int i = 0; i < COLORS.length; i++) {
            final int pos = i;
            addChoice(textColors, "", COLORS[i], null).setOnClickListener(v -> pickTextColor(pos));
            addChoice(shadowColors, "", COLORS[i], null).setOnClickListener(v -> pickShadowColor(COLORS[pos]));
            addChoice(bgColors, "", COLORS[i], null).setOnClickListener(v -> pickBgColor(COLORS[pos]));
        }
        LinearLayout textures = findViewById(R.id.ll_textures);
        for (String name : TEXTURES) {
            // getIdentifier gives 0 for "0" and for an unknown name, and such a choice is drawn as
            // a plain cell instead of a texture.
            int resId = getResources().getIdentifier(name, "drawable", getPackageName());
            addChoice(textures, name.equals("0") ? "none" : "", 0, resId == 0 ? null : getResources().getDrawable(resId, null))
                    .setOnClickListener(v -> pickTexture(name));
        }
        LinearLayout fontList = findViewById(R.id.ll_fonts);
        for (String font : fonts) {
            // The label is the file name without ".ttf", drawn in that font, so "a.ttf" shows as
            // "a".
            TextView choice = addChoice(fontList, font.replace(".ttf", ""), 0, null);
            choice.setTypeface(loadFont("fonts/" + font));
            choice.setOnClickListener(v -> pickFont("fonts/" + font));
        }
        // Applies the default or restored font; pickFont handles later changes.
        this.preview.setTypeface(loadFont(this.fontName));

        // Shifts -1 to 0, so "no gradient" sits at the bar's start. The bars are set before the
        // listener is attached, so these calls only move the thumbs.
        this.gradientBar.setProgress(this.gradientPos + 1);
        this.textAlphaBar.setProgress(this.textAlpha);
        this.shadowBar.setProgress(this.shadowProg);
        this.bgAlphaBar.setProgress(this.bgAlpha);
        this.cornerBar.setProgress(this.cornerRadius);
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves all five bars; the final else is reached only by cornerBar.
                if (seekBar == gradientBar) {
                    gradientPos = progress - 1;
                } else if (seekBar == textAlphaBar) {
                    textAlpha = progress;
                } else if (seekBar == shadowBar) {
                    shadowProg = progress;
                } else if (seekBar == bgAlphaBar) {
                    bgAlpha = progress;
                } else {
                    cornerRadius = progress;
                }
                updatePreview();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.gradientBar.setOnSeekBarChangeListener(barListener);
        this.textAlphaBar.setOnSeekBarChangeListener(barListener);
        this.shadowBar.setOnSeekBarChangeListener(barListener);
        this.bgAlphaBar.setOnSeekBarChangeListener(barListener);
        this.cornerBar.setOnSeekBarChangeListener(barListener);
        findViewById(R.id.btn_done).setOnClickListener(this::onDoneClicked);
        updatePreview();
    }

    // A square choice in a row: a colour swatch, a texture, or a label (drawn in its font).
    private TextView addChoice(LinearLayout row, String label, int color, Drawable background) {
        TextView choice = new TextView(this);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // Labels longer than four characters widen to fit, while "none" stays square; at density 2
        // the side is 80 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(label.length() > 4 ? LinearLayout.LayoutParams.WRAP_CONTENT : size, size);
        params.setMargins(4, 4, 4, 4);
        choice.setLayoutParams(params);
        choice.setGravity(Gravity.CENTER);
        choice.setText(label);
        // A drawable, when given, takes the place of the colour.
        if (background != null) {
            choice.setBackground(background);
        } else {
            choice.setBackgroundColor(color);
        }
        row.addView(choice);
        return choice;
    }

    /**
     * Any failure, including an empty or missing path, falls back to Typeface.DEFAULT.
     */
    private Typeface loadFont(String path) {
        try {
            return Typeface.createFromAsset(getAssets(), path);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    // A plain colour clears the gradient, as StickerView.applyTextColor does.
    private void pickTextColor(int pos) {
        this.textColor = COLORS[pos];
        this.textColorPos = pos;
        // Setting 0 through the listener turns the gradient off, but a bar already at 0 fires no
        // callback, so updatePreview is also called directly.
        this.gradientBar.setProgress(0);
        updatePreview();
    }

    private void pickShadowColor(int color) {
        this.shadowColor = color;
        updatePreview();
    }

    // A background colour and a texture exclude each other, as in StickerView.
    private void pickBgColor(int color) {
        this.bgColor = color;
        this.bgDrawable = "0";
        updatePreview();
    }

    private void pickTexture(String name) {
        this.bgDrawable = name;
        this.bgColor = 0;
        updatePreview();
    }

    private void pickFont(String path) {
        this.fontName = path;
        // A font change touches only the typeface and does not go through updatePreview.
        this.preview.setTypeface(loadFont(path));
    }

    void updatePreview() {
        this.preview.setTextColor(this.textColor);
        // 100 becomes 1.0 (opaque) and 50 becomes 0.5.
        this.preview.setAlpha(this.textAlpha / 100.0F);
        this.preview.setShadow(this.shadowColor, this.shadowProg);
        // A shadow colour of 0 also removes any shadow layer left on the paint by an earlier
        // choice.
        if (this.shadowColor == 0) {
            this.preview.getPaint().clearShadowLayer();
        }
        // For gradientPos 2, pair 2 of the start and end arrays is parsed into colours.
        if (this.gradientPos >= 0) {
            this.preview.setGradientColors(Color.parseColor(this.gradientStartColors[this.gradientPos]), Color.parseColor(this.gradientEndColors[this.gradientPos]));
        } else {
            this.preview.setGradientColors(0, 0);
            // Clearing the shader lets the plain text colour draw again.
            this.preview.getPaint().setShader(null);
        }
        // With neither shadow nor gradient, only the forced pass draws the text.
        this.preview.setUpdatedrawnow(this.gradientPos < 0 && this.shadowColor == 0);
        Drawable background;
        // The texture branch ignores bgColor and cornerRadius, and REPEAT tiles the bitmap over
        // the whole frame.
        if (!this.bgDrawable.equals("0")) {
            BitmapDrawable tile = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(this.bgDrawable, "drawable", getPackageName())));
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            background = tile;
        } else {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(this.bgColor);
            plain.setCornerRadius(this.cornerRadius);
            background = plain;
        }
        // The opacity applies to whichever background was built.
        background.setAlpha(this.bgAlpha);
        this.previewFrame.setBackground(background);
        // Redraws the preview so that the paint changes made above show.
        this.preview.invalidate();
    }

    private void onDoneClicked(View view) {
        String text = this.editText.getText().toString();
        // Empty or whitespace-only text keeps the screen open and sets no result.
        if (text.trim().length() == 0) {
            Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
            return;
        }
        // These keys are the ones readTextInfo reads and the ones read by the "isnew" branch of
        // onCreate, so a result can be fed back in for editing.
        Intent data = new Intent();
        data.putExtra("text", text);
        data.putExtra("tColor", this.textColor);
        data.putExtra("tColorpos", this.textColorPos);
        data.putExtra("fontName", this.fontName);
        data.putExtra("tAlpha", this.textAlpha);
        data.putExtra("shadowColor", this.shadowColor);
        data.putExtra("shadowProg", this.shadowProg);
        data.putExtra("bgColor", this.bgColor);
        data.putExtra("bgDrawable", this.bgDrawable);
        data.putExtra("bgAlpha", this.bgAlpha);
        data.putExtra("grdpos", this.gradientPos);
        data.putExtra("bkgcornorprog", this.cornerRadius);
        // RESULT_OK is the only result this screen sets; leaving any other way gives the default
        // RESULT_CANCELED, which the caller skips.
        setResult(RESULT_OK, data);
        finish();
    }
}
