/*
 * Builds a draggable text sticker as a RelativeLayout that stacks a background image, a border, a
 * StickerTextView and four corner handles for delete, edit, scale and rotate. Its style lives in
 * plain fields that mirror a TextInfo. setTextInfo and setEditedTextInfo copy a TextInfo into
 * those fields and replay the single setters, and getTextInfo packs the current fields into a
 * fresh TextInfo. Touches on the body go to a StickerGestureHandler with a shared GestureDetector,
 * while the scale and rotate handles have their own listeners that change layout params and
 * rotation. A StickerListener hears about deletes, double taps, rotate state and touch up and
 * down, and the edit handle starts another activity with the current style in a Bundle.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.styleids.StickerTextView;
import app.styleids.TextInfo;

/**
 * The view is the touch callback given to its own StickerGestureHandler, and it passes touch down
 * and touch up on to the StickerListener, doing nothing while none is set.
 */
public class StickerView extends RelativeLayout implements StickerGestureHandler.StickerTouchCallback {
    Activity activity;

    ImageView bgView;
    ImageView borderView;
    /**
     * Background opacity on a 0 to 255 scale; setBgAlpha divides it by 255 to get the view alpha.
     */
    int bgAlpha = 255;
    /**
     * Solid background color, where 0 counts as no color, so setTextInfo calls setBgColor only
     * when it is nonzero.
     */
    int bgColor = 0;

    /**
     * Screen-space center of the sticker, taken on rotate touch-down and reused by every move of
     * the same drag.
     */
    float centerX = 0.0F;
    float centerY = 0.0F;
    int cornerRadius;
    ImageView deleteView;
    ImageView editView;
    String fontName = "";
    GestureDetector gestureDetector = null;
    /**
     * Paired with gradientStartColors by index: entry i of each array gives the two ends of
     * gradient i, so both arrays must keep the same length and order.
     */
    String[] gradientEndColors ;
    /**
     * Index into both gradient color arrays; -1 means a plain text color, and any value of 0 or
     * more makes setTextInfo call applyGradient instead of setTextColor.
     */
    int gradientIndex = -1;
    String[] gradientStartColors ;
    /**
     * Side of each square handle in pixels, and also the limit the scale handle keeps the box
     * width and height above.
     */
    int handleSize;
    int height;
    ImageView rotateView;
    ImageView scaleView;
    /**
     * Rotation read from a TextInfo and applied last by setTextInfo and setEditedTextInfo.
     */
    float savedRotation;
    int shadowColor = 0;
    int shadowProg = 3;
    /**
     * Size and margins at scale touch-down; each move works out the new size and margins from
     * these, not from the previous move, so rounding does not build up.
     */
    int startHeight;
    int startLeftMargin;
    int startTopMargin;
    int startWidth;
    StickerListener listener = null;
    View.OnTouchListener rotateTouchListener = new RotateTouchListener();
    View.OnTouchListener scaleTouchListener = new ScaleTouchListener();
    StickerTextView textView;
    TextInfo textInfo;
    double angle = 0.0D;
    /**
     * Name of a drawable resource used as a tiled background, with the string "0" meaning none;
     * setBgColor resets it to "0" and setBgDrawable sets bgColor to 0, so only one of the two is
     * active at a time.
     */
    String bgDrawable = "0";
    boolean borderVisible = false;
    /**
     * Raw screen point where the scale drag began.
     */
    int pivotX;
    int pivotY;

    /**
     * Text opacity on a 0 to 100 scale, unlike bgAlpha.
     */
    int textAlpha = 100;
    int textColor = Color.BLACK;
    int textColorPos = -1;
    String text = "";
    int width;
    /**
     * Gap in degrees between the sticker rotation and the finger angle at rotate touch-down.
     */
    double rotationOffset = 0.0;
    double startAngle = 0.0;
    double startRotation = 0.0;

    /**
     * The two 33-entry color tables are stored before init runs, so the gradient arrays exist
     * before any TextInfo can pick an index.
     */
    public StickerView(Activity paramActivity) {
        super(paramActivity);
        String[] color1={"#ffafbd","#2193b0","#cc2b5e","#42275a","#bdc3c7","#06beb6","#eb3349","#dd5e89","#56ab2f",
                "#614385","#eacda3","#02aab0","#d66d75","#000428","#ddd6f3","#7b4397","#43cea2","#ba5370","#ff512f",
                "#4568dc","#ec6f66","#ffd89b","#3a1c71","#4ca1af","#ff5f6d","#36d1dc","#c33764","#141e30","#ff7e5f",
                "#ed4264","#2b5876","#ff9966","#aa076b"};
        gradientStartColors=color1;
        String[] color2={"#ffc3a0","#6dd5ed","#753a88","#734b6d","#2c3e50","#48b1bf","#f45c43","#f7bb97","#a8e063",
                "#516395","#d6ae7b","#00cdac","#e29587","#004e92","#faaca8","#dc2430","#185a9d","#f4e2d8","#dd2476",
                "#b06ab3","#f3a183","#19547b","#ffaf7b","#c4e0e5","#ffc371","#5b86e5","#1d2671","#243b55","#feb47b",
                "#ffedbc","#4e4376","#ff5e62","#61045f"};
        gradientEndColors=color2;
        init(paramActivity);
    }

    /**
     * init creates the detector before setupTouchListener hands it to the gesture handler; in the
     * other order the handler would get the field's initial null.
     */
    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this.activity, new GestureListener());
    }

    @Override
    public void onStickerTouchDown(View view) {
        StickerListener stickerListener = this.listener;
        if (stickerListener != null) {
            stickerListener.onTouchDown(view);
        }
    }

    @Override
    public void onStickerTouchUp(View view) {
        StickerListener stickerListener = this.listener;
        if (stickerListener != null) {
            stickerListener.onTouchUp(view);
        }
    }

    /**
     * Unlike setTextColor, this also clears the gradient choice, both in the field and in the
     * attached TextInfo, so later snapshots and the edit bundle see -1; textInfo must be set
     * first. The shader reset and redraw sit in a try block, so a failure there still lets the
     * color below be applied.
     */
    public void applyTextColor(int paramInt) {
        this.textInfo.setTextColor(paramInt);
        this.textInfo.setGradientPos(-1);
        this.gradientIndex = -1;
        try {
            textView.getPaint().setShader(null);
            textView.setUpdatedrawnow(true);
            textView.setGradientColors(0, 0);
            textView.invalidate();
        } catch (Exception localException) {
        }
        this.textView.setTextColor(paramInt);
        this.textColor = paramInt;
    }


    /**
     * The name goes into textInfo before the typeface loads, so it is recorded even when loading
     * the asset throws; fontName, which getTextInfo reads, changes only when the load succeeds.
     */
    public void applyFontAsset(String path) {
        this.textInfo.setFontName(path);
        try {
            textView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), path));
            fontName = path;
        } catch (Exception localException) {
        }
    }

    /**
     * Multiplies by the system display density and truncates, for example 25 dp at density 2.75
     * gives 68.75, returned as 68.
     */
    public int dpToPx(Context context, int paramInt) {
        context.getResources();
        return (int) (paramInt * Resources.getSystem().getDisplayMetrics().density);
    }

    public boolean getBorderVisibility() {
        return this.borderVisible;
    }

    public int getCurrentTextColor() {
        return this.textColor;
    }

    public String getCurrentTextFont() {
        return this.fontName;
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    /**
     * Builds a new TextInfo from the fields rather than from textInfo, so it reflects setter calls
     * made since then; position and rotation are read live from the view, while width and height
     * are the fields updated at the end of a scale drag.
     */
    public TextInfo getTextInfo() {
        TextInfo textInfo = new TextInfo();
        textInfo.setXPos(this.getX());
        textInfo.setYPos(this.getY());
        textInfo.setWidth(this.width);
        textInfo.setHeight(this.height);
        textInfo.setText(this.text);
        textInfo.setFontName(this.fontName);
        textInfo.setTextColor(this.textColor);
        textInfo.setTextAlpha(this.textAlpha);
        textInfo.setShadowColor(this.shadowColor);
        textInfo.setShadowProg(this.shadowProg);
        textInfo.setBgColor(this.bgColor);
        textInfo.setBgDrawable(this.bgDrawable);
        textInfo.setBgAlpha(this.bgAlpha);
        textInfo.setRotation(getRotation());
        textInfo.setGradientPos(this.gradientIndex);
        textInfo.setCornerRadius(this.cornerRadius);
        textInfo.setTextColorPos(this.textColorPos);
        return textInfo;
    }

    public int getTxcolorpos() {
        return this.textColorPos;
    }

    /**
     * Creates the child views, sizes the box at 200 dp square and each handle at 25 dp, then adds
     * the children in z-order: background, border, text, then the four handles on top so they get
     * touches before the text. RelativeLayout rules pin each handle to one corner.
     */
    public void init(Activity paramActivity) {
        this.activity = paramActivity;
        this.textView = new StickerTextView(this.activity);
        this.scaleView = new ImageView(this.activity);
        this.borderView = new ImageView(this.activity);
        this.bgView = new ImageView(this.activity);
        this.deleteView = new ImageView(this.activity);
        this.rotateView = new ImageView(this.activity);
        this.editView = new ImageView(this.activity);
        this.handleSize = dpToPx(this.activity, 25);

        width = dpToPx(this.activity, 200);
        height = dpToPx(this.activity, 200);

        this.scaleView.setImageResource(R.drawable.push_btn_selector);
        this.bgView.setImageResource(0);
        this.deleteView.setImageResource(R.drawable.push_btn_deleteselector);
        this.rotateView.setImageResource(R.drawable.stck_rotate);
        this.editView.setImageResource(R.drawable.stck_edit);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(this.width,this.height);
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(this.handleSize,this.handleSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateParams.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editParams.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.setMargins(5, 5, 5, 5);
        textParams.addRule(RelativeLayout.END_OF);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These params hold the starting size, and setTextInfo later changes their width and
        // height in place.
        setLayoutParams(boxParams);
        setBackgroundResource(R.drawable.texbrdrgray);
        addView(this.bgView);
        this.bgView.setLayoutParams(bgParams);
        this.bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.borderView);
        this.borderView.setLayoutParams(borderParams);
        this.borderView.setTag("border_iv");
        addView(this.textView);
        this.textView.setText(this.text);
        this.textView.setTextColor(this.textColor);
        this.textView.setTextSize(500.0F);
        this.textView.setLayoutParams(textParams);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setMinTextSize(10.0F);
        addView(this.deleteView);
        this.deleteView.setLayoutParams(deleteParams);
        this.deleteView.setOnClickListener(new DeleteClickListener());
        addView(this.editView);
        this.editView.setLayoutParams(editParams);
        this.editView.setOnClickListener(new EditClickListener());
        addView(this.scaleView);
        this.scaleView.setLayoutParams(scaleParams);
        this.scaleView.setTag("scale_iv");
        this.scaleView.setOnTouchListener(this.scaleTouchListener);
        addView(this.rotateView);
        this.rotateView.setLayoutParams(rotateParams);
        this.rotateView.setOnTouchListener(this.rotateTouchListener);
        // A new view has rotation 0, so savedRotation starts at 0.
        this.savedRotation = getRotation();
        initGestureDetector();
        setupTouchListener();
    }

    /**
     * The body's touch listener is a StickerGestureHandler given this view as its callback and the
     * detector made in initGestureDetector.
     */
    public void setupTouchListener() {
        setOnTouchListener(new StickerGestureHandler().setEnabled(true).setTouchCallback(this).setGestureDetector(this.gestureDetector));
    }

    public StickerView setStickerListener(StickerListener paramStickerListener) {
        this.listener = paramStickerListener;
        return this;
    }

    /**
     * Looks up both colors at gradientIndex; an index of -1 or one past the 33 entries throws
     * inside the try and leaves the text as it was.
     */
    void applyGradient() {
        try {
            textView.setUpdatedrawnow(false);
            this.textView.setGradientColors(Color.parseColor(this.gradientStartColors[this.gradientIndex]), Color.parseColor(this.gradientEndColors[this.gradientIndex]));
            this.textView.invalidate();
        } catch (Exception localException) {
        }
    }

    /**
     * Maps the 0 to 255 value to view alpha, for example 128 gives about 0.50, and changes only
     * the background view.
     */
    public void setBgAlpha(int paramInt) {
        this.bgView.setAlpha(paramInt / 255.0F);
        this.bgAlpha = paramInt;
        this.textView.setUpdatedrawnow(true);
        this.textView.invalidate();
    }

    /**
     * Switches the background to a solid rounded rectangle: the drawable name is reset to "0" and
     * the image is cleared so only the color shows. cornerRadius is read at call time, so the
     * radius must be set before this is called.
     */
    public void setBgColor(int paramInt) {
        this.bgDrawable = "0";
        this.bgColor = paramInt;
        this.bgView.setImageResource(0);
        try {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setColor(paramInt);
            background.setCornerRadius(cornerRadius);
            bgView.setBackground(background);
            this.textView.setUpdatedrawnow(true);
            this.textView.invalidate();
        } catch (Exception localException) {
        }
    }

    /**
     * Switches the background to a tiled drawable sized to the current width and height. bgColor
     * is zeroed and, after the image is set, the view background is set to that 0 color, which
     * removes an earlier solid color. Any exception or OutOfMemoryError is swallowed, and by then
     * bgDrawable and bgColor have already been changed.
     */
    public void setBgDrawable(String paramString) {
        try {
            bgDrawable = paramString;
            bgColor = 0;
            // The resource is looked up by name; the bitmap is the box's size, width and height
            // being pixels already.
            Bitmap bgBitmap = createTiledBitmap(activity, getResources().getIdentifier(paramString, "drawable", activity.getPackageName()), width, height);
            try {
                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), bgBitmap);
                d.setCornerRadius(cornerRadius);
                this.bgView.setImageDrawable(d);
                this.textView.setUpdatedrawnow(true);
                this.textView.invalidate();
            } catch (Exception e) {
            }
            bgView.setBackgroundColor(bgColor);
            return;
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
    }

    /**
     * Hiding removes the border image, all four handles and the gray frame background; showing
     * restores them only when the border is not visible now, so repeated calls with true do
     * nothing.
     */
    public void setBorderVisibility(boolean borderVisibility) {
        this.borderVisible = borderVisibility;
        if (!borderVisibility) {
            this.borderView.setVisibility(View.GONE);
            this.scaleView.setVisibility(View.GONE);
            this.deleteView.setVisibility(View.GONE);
            this.editView.setVisibility(View.GONE);
            this.rotateView.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else if (this.borderView.getVisibility() != View.VISIBLE) {
            this.borderView.setVisibility(View.VISIBLE);
            this.scaleView.setVisibility(View.VISIBLE);
            this.deleteView.setVisibility(View.VISIBLE);
            this.editView.setVisibility(View.VISIBLE);
            this.rotateView.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.texbrdrgray);
        }
    }

    /**
     * Same replay as setTextInfo but without X, Y or the layout size, so an edited sticker keeps
     * its place and its box while the width and height fields take the edited values.
     */
    public void setEditedTextInfo(TextInfo paramTextInfo) {
        this.textInfo = paramTextInfo;
        this.textColorPos = this.textInfo.getTextColorPos();
        this.width = this.textInfo.getWidth();
        this.height = this.textInfo.getHeight();
        this.text = this.textInfo.getText();
        this.fontName = this.textInfo.getFontName();
        this.textColor = this.textInfo.getTextColor();
        this.textAlpha = this.textInfo.getTextAlpha();
        this.shadowColor = this.textInfo.getShadowColor();
        this.shadowProg = this.textInfo.getShadowProg();
        this.bgColor = this.textInfo.getBgColor();
        this.bgDrawable = this.textInfo.getBgDrawable();
        this.bgAlpha = this.textInfo.getBgAlpha();
        this.savedRotation = this.textInfo.getRotation();
        this.gradientIndex = this.textInfo.getGradientPos();
        this.cornerRadius = this.textInfo.getCornerRadius();
        // The font is set before the color, and a gradient index of 0 or more wins over the plain
        // color.
        setText(this.text);
        setTextFont(this.fontName);
        if (this.gradientIndex >= 0) {
            applyGradient();
        } else {
            setTextColor(this.textColor);
        }
        setTextAlpha(this.textAlpha);
        setTextShadowColor(this.shadowColor);
        setTextShadowProg(this.shadowProg);
        // The color is applied before the drawable, so when both are set the drawable path runs
        // last, zeroing bgColor and clearing the color background.
        if (this.bgColor != 0) {
            setBgColor(this.bgColor);
        } else {
            this.bgView.setBackgroundColor(0);
        }
        if (this.bgDrawable.equals("0")) {
            this.bgView.setImageBitmap(null);
        } else {
            setBgDrawable(this.bgDrawable);
        }
        // Alpha and rotation come last so they apply to whatever background the steps above
        // installed.
        setBgAlpha(this.bgAlpha);
        setRotation(this.savedRotation);
    }

    /**
     * Keeps the field in step with the view so getTextInfo and the edit bundle see the same
     * string.
     */
    public void setText(String paramString) {
        this.textView.setText(paramString);
        this.text = paramString;
        this.textView.setUpdatedrawnow(true);
        this.textView.invalidate();
    }

    /**
     * Maps 0 to 100 to view alpha, for example 50 gives 0.5.
     */
    public void setTextAlpha(int paramInt) {
        this.textView.setAlpha(paramInt / 100.0F);
        this.textAlpha = paramInt;
        this.textView.setUpdatedrawnow(true);
        this.textView.invalidate();
    }

    /**
     * Drops any gradient shader before the solid color but, unlike applyTextColor, leaves
     * gradientIndex and textInfo as they are.
     */
    public void setTextColor(int paramInt) {
        try {
            textView.getPaint().setShader(null);
        } catch (Exception localException) {
        }
        this.textView.setGradientColors(0, 0);
        this.textView.invalidate();
        this.textView.setTextColor(paramInt);
        this.textColor = paramInt;
    }

    /**
     * fontName changes only when the asset loads; on failure the earlier font and name stay.
     */
    public void setTextFont(String paramString) {
        try {
            textView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), paramString));
            fontName = paramString;
        } catch (Exception localException) {
        }
    }

    /**
     * Restores a full sticker from a TextInfo: every field is copied first so the setters below
     * see the final values, then the view is placed at the saved X and Y and the layout params get
     * the saved size. getLayoutParams must be non-null, which holds after init.
     */
    public void setTextInfo(TextInfo paramTextInfo) {
        this.textInfo = paramTextInfo;
        this.width = this.textInfo.getWidth();
        this.height = this.textInfo.getHeight();
        this.text = this.textInfo.getText();
        this.fontName = this.textInfo.getFontName();
        this.textColor = this.textInfo.getTextColor();
        this.textAlpha = this.textInfo.getTextAlpha();
        this.shadowColor = this.textInfo.getShadowColor();
        this.shadowProg = this.textInfo.getShadowProg();
        this.bgColor = this.textInfo.getBgColor();
        this.bgDrawable = this.textInfo.getBgDrawable();
        this.bgAlpha = this.textInfo.getBgAlpha();
        this.savedRotation = this.textInfo.getRotation();
        this.gradientIndex = this.textInfo.getGradientPos();
        this.cornerRadius = this.textInfo.getCornerRadius();
        this.textColorPos = this.textInfo.getTextColorPos();
        setX(this.textInfo.getXPos());
        setY(this.textInfo.getYPos());
        setText(this.text);
        setTextFont(this.fontName);
        if (this.gradientIndex >= 0) {
            applyGradient();
        } else {
            setTextColor(this.textColor);
        }
        setTextAlpha(this.textAlpha);
        setTextShadowColor(this.shadowColor);
        setTextShadowProg(this.shadowProg);
        if (this.bgColor != 0) {
            setBgColor(this.bgColor);
        } else {
            this.bgView.setBackgroundColor(0);
        }
        if (this.bgDrawable.equals("0")) {
            this.bgView.setImageBitmap(null);
        } else {
            setBgDrawable(this.bgDrawable);
        }
        setBgAlpha(this.bgAlpha);
        setRotation(this.savedRotation);
        getLayoutParams().width = this.width;
        getLayoutParams().height = this.height;
    }

    /**
     * A color of 0 is ignored, so the text view keeps any shadow it already had; otherwise the
     * current shadowProg is sent along with the color.
     */
    public void setTextShadowColor(int paramInt) {
        if (paramInt != 0) {
            this.shadowColor = paramInt;
            this.textView.setUpdatedrawnow(false);
            this.textView.setTextShadow(this.shadowColor, this.shadowProg);
            this.textView.invalidate();
        }
    }

    /**
     * Zero and negative values are ignored; a positive value is stored and sent to the text view.
     */
    public void setTextShadowProg(int paramInt) {
        if (paramInt > 0) {
            this.shadowProg = paramInt;
            this.textView.setUpdatedrawnow(false);
            this.textView.setShadowProg(this.shadowProg);
            this.textView.invalidate();
        }
    }

    /**
     * textInfo must be set, since the position is also written into it.
     */
    public void setTxcolorpos(int paramInt) {
        this.textColorPos = paramInt;
        this.textInfo.setTextColorPos(this.textColorPos);
    }

    // Fills a bitmap of the given size by repeating the drawable resource as a tile.
    private Bitmap createTiledBitmap(Context context, int resId, int targetWidth, int targetHeight) {
        // Drawing this rectangle with the repeating shader fills the whole target from the
        // top-left, for example a 100 px wide tile spans a 250 px width two and a half times.
        Rect targetRect = new Rect(0, 0, targetWidth, targetHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Paint paint = new Paint();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap tiledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiledBitmap);
        canvas.drawRect(targetRect, paint);
        return tiledBitmap;
    }

    /**
     * Callbacks from the sticker to its host; onStateChanged gets "gone" when a rotate drag starts
     * and "view" when it ends.
     */
    public interface StickerListener {
        void onDeleted();
        void onDoubleTap();
        void onStateChanged(View paramStickerView, String paramString);
        void onTouchDown(View paramView);
        void onTouchUp(View paramView);
    }

    class DeleteClickListener implements View.OnClickListener {
        DeleteClickListener() {
        }

        /**
         * Removes the sticker from its parent first, which must be a ViewGroup, then hides the
         * handles and frame before telling the listener.
         */
        public void onClick(View v) {
            ((ViewGroup) getParent()).removeView(StickerView.this);
            setBorderVisibility(false);
            if (listener != null) {
                listener.onDeleted();
            }
        }
    }

    class EditClickListener implements View.OnClickListener {
        EditClickListener() {
        }

        public void onClick(View v) {

            // A static flag on the background activity is set before the edit screen starts.
            Best_Photo_AddBackgroundActivity.textEditMode = true;
            Intent intent = new Intent(activity.getApplicationContext(), Best_Photo_AddTextActivity.class);
            // The text comes from the text view and every other value from textInfo, so textInfo
            // must be set; "isnew" as "no" marks an existing sticker.
            Bundle bundle = new Bundle();
            bundle.putString("text", textView.getText().toString());
            bundle.putInt("tColor", textInfo.getTextColor());
            bundle.putInt("tColorpos", textInfo.getTextColorPos());
            bundle.putString("fontName", textInfo.getFontName());
            bundle.putInt("tAlpha", textInfo.getTextAlpha());
            bundle.putInt("shadowColor", textInfo.getShadowColor());
            bundle.putInt("shadowProg", textInfo.getShadowProg());
            bundle.putString("bgDrawable", textInfo.getBgDrawable());
            bundle.putInt("bgColor", textInfo.getBgColor());
            bundle.putInt("bgAlpha", textInfo.getBgAlpha());
            bundle.putInt("grdpos", textInfo.getGradientPos());
            bundle.putInt("bkgcornorprog", textInfo.getCornerRadius());
            bundle.putString("isnew", "no");
            intent.putExtras(bundle);
            // The result comes back to the host activity under request code 502.
            activity.startActivityForResult(intent, 502);
        }
    }

    /**
     * Of these gestures, only a double tap reaches the listener.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (listener != null) {
                listener.onDoubleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }

        /**
         * Returning true here and from onDown reports those events as handled.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    // Rotates the sticker around its on-screen center while the rotate handle is dragged.
    class RotateTouchListener implements View.OnTouchListener {
        RotateTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // On down the center, the start rotation and the finger angle are saved; each move
            // sets the rotation from the new finger angle. For example a start rotation of 10 and
            // a finger angle of 45 give an offset of -35, and when the finger reaches 90 degrees
            // the sticker turns to 55.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The handle's parent is the sticker, so its visible rect on screen gives the
                    // pivot in the same raw coordinates as the event.
                    Rect bounds = new Rect();
                    ((View) view.getParent()).getGlobalVisibleRect(bounds);
                    centerX = bounds.exactCenterX();
                    centerY = bounds.exactCenterY();
                    startRotation = ((View) view.getParent()).getRotation();
                    // atan2 of center minus finger gives the angle of the line from finger to
                    // center in degrees, from -180 to 180.
                    startAngle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0 / Math.PI;
                    rotationOffset = startRotation - startAngle;
                    if (listener != null) {
                        listener.onStateChanged(StickerView.this, "gone");
                    }
                    break;
                }
                // Rotation is the new finger angle plus the offset fixed at touch-down.
                case MotionEvent.ACTION_MOVE: {
                    angle = Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0 / Math.PI;
                    ((View) view.getParent()).setRotation((float) (angle + rotationOffset));
                    ((View) view.getParent()).invalidate();
                    ((View) view.getParent()).requestLayout();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (listener != null) {
                        listener.onStateChanged(StickerView.this, "view");
                    }
                    break;
                }
            }
            return true;
        }
    }

    // Resizes the sticker symmetrically around its center while the scale handle is dragged.
    class ScaleTouchListener implements View.OnTouchListener {
        ScaleTouchListener() {}

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw coordinates are used so the handle moving with the resize does not shift the
            // frame of reference.
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // The cast needs the sticker's params to be FrameLayout.LayoutParams, as a FrameLayout
            // parent gives.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            switch (event.getAction()) {
                // The touch point and the starting size and margins become the reference for every
                // later move.
                case MotionEvent.ACTION_DOWN:
                    invalidate();
                    pivotX = rawX;
                    pivotY = rawY;
                    startWidth = getWidth();
                    startHeight = getHeight();
                    getLocationOnScreen(new int[2]);
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // Saving the final size lets getTextInfo and setBgDrawable use it.
                    width = getLayoutParams().width;
                    height = getLayoutParams().height;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // atan2 gives -180 to 180 degrees, and adding 360 to negatives maps that to 0
                    // to 360 without changing the sine and cosine below.
                    float angle = (float) Math.toDegrees(Math.atan2((double) (rawY - pivotY), (double) (rawX - pivotX)));
                    if (((double) angle) < 0.0d) {
                        angle += 360.0f;
                    }
                    // Project the drag distance onto the sticker's rotated axes.
                    int squareRoot = (int) (Math.sqrt((double) (((rawX - pivotX) * (rawX - pivotX)) + ((rawY - pivotY) * (rawY - pivotY)))) * Math.cos(Math.toRadians((double) (angle - StickerView.this.getRotation()))));
                    // The height change is the sine component of the same drag relative to the
                    // sticker's rotation.
                    int squareRoot2 = (int) (Math.sqrt((double) (((rawX - pivotX) * (rawX - pivotX)) + ((rawY - pivotY) * (rawY - pivotY)))) * Math.sin(Math.toRadians((double) (angle - StickerView.this.getRotation()))));
                    // Width and height grow by twice the projected drag while the margins shrink
                    // by once that amount, so the box stays centered. For example, at rotation 0 a
                    // drag 30 px right gives squareRoot 30 and squareRoot2 0, so the width grows
                    // by 60 and leftMargin drops by 30; at rotation 90 the same drag gives
                    // squareRoot 0 and squareRoot2 -30, so the height shrinks by 60.
                    int newWidth = startWidth + squareRoot * 2;
                    int newHeight = startHeight + squareRoot2 * 2;
                    // Each axis is checked on its own; a size at or below handleSize leaves that
                    // axis and its margin at their last values.
                    if (newWidth > handleSize) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - squareRoot;
                    }
                    if (newHeight > handleSize) {
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = startTopMargin - squareRoot2;
                    }
                    try {
                        StickerView.this.setLayoutParams(layoutParams);
                        // A tiled background is rebuilt at the new size on every move, while a
                        // solid color background needs no rebuild because it fills the view
                        // bounds.
                        if (!StickerView.this.bgDrawable.equals("0")) {
                            width = StickerView.this.getLayoutParams().width;
                            height = StickerView.this.getLayoutParams().height;
                            setBgDrawable(bgDrawable);
                            break;
                        }
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
            return true;
        }
    }
}
