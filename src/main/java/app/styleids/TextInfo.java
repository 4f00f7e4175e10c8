/*
 * Plain holder for one text sticker's box (position, size, rotation) and its text style.
 * Best_Photo_AddBackgroundActivity.readTextInfo copies the text screen's extras over these fields,
 * using the current values as defaults for missing keys, and then sets xPos and yPos to centre the
 * box. Most defaults match the text screen's own starting values, so an untouched field reads the
 * same on both sides.
 */
package app.styleids;

import android.graphics.Color;

/**
 * The position, size and style of one text sticker.
 */
public class TextInfo {
    /**
     * Top-left of the box inside the frame; for a 1080-pixel-wide frame and a 400-pixel-wide box
     * the centring gives (1080 - 400) / 2 = 340.
     */
    float xPos;
    float yPos;
    int width;
    int height;
    String text = "";
    String fontName = "";
    int textColor = Color.BLACK;
    /**
     * A percentage; the text screen divides it by 100 for the view alpha, so 100 means opaque.
     */
    int textAlpha = 100;
    int shadowColor = 0;
    /**
     * Shadow amount passed to setShadow together with shadowColor; a shadowColor of 0 means no
     * shadow on the text screen.
     */
    int shadowProg = 3;
    int bgColor = 0;
    /**
     * "0" means no texture; any other value is a drawable name looked up by name.
     */
    String bgDrawable = "0";
    /**
     * On the 0 to 255 scale of Drawable.setAlpha, so 255 is opaque.
     */
    int bgAlpha = 255;
    float rotation;
    /**
     * -1 means no gradient; a value of 0 or more indexes the gradient colour pairs.
     */
    int gradientPos = -1;
    int cornerRadius;
    /**
     * Defaults to -1 here, while the text screen starts at 0, its first colour.
     */
    int textColorPos = -1;

    public float getXPos() { return this.xPos; }
    public void setXPos(float xPos) { this.xPos = xPos; }
    public float getYPos() { return this.yPos; }
    public void setYPos(float yPos) { this.yPos = yPos; }
    public int getWidth() { return this.width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return this.height; }
    public void setHeight(int height) { this.height = height; }
    public String getText() { return this.text; }
    public void setText(String text) { this.text = text; }
    public String getFontName() { return this.fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getTextColor() { return this.textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return this.textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getShadowColor() { return this.shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public int getShadowProg() { return this.shadowProg; }
    public void setShadowProg(int shadowProg) { this.shadowProg = shadowProg; }
    public int getBgColor() { return this.bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public String getBgDrawable() { return this.bgDrawable; }
    public void setBgDrawable(String bgDrawable) { this.bgDrawable = bgDrawable; }
    public int getBgAlpha() { return this.bgAlpha; }
    public void setBgAlpha(int bgAlpha) { this.bgAlpha = bgAlpha; }
    public float getRotation() { return this.rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public int getGradientPos() { return this.gradientPos; }
    public void setGradientPos(int gradientPos) { this.gradientPos = gradientPos; }
    public int getCornerRadius() { return this.cornerRadius; }
    public void setCornerRadius(int cornerRadius) { this.cornerRadius = cornerRadius; }
    public int getTextColorPos() { return this.textColorPos; }
    public void setTextColorPos(int textColorPos) { this.textColorPos = textColorPos; }
}
