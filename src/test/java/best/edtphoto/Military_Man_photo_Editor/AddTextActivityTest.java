/*
 * Values are set by typing into the edit text, clicking children of option rows by index and
 * moving seek bars; Done is then clicked and the result code and extras are read through the
 * activity's shadow.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-text screen: Done hands every value back under StickerView's keys, an edit opens
 * filled from the extras, and an empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its rows and seek bars are
     * built before a test touches them.
     */
    private Best_Photo_AddTextActivity open(Intent intent) {
        return Robolectric.buildActivity(Best_Photo_AddTextActivity.class, intent).setup().get();
    }

    private void click(Activity activity, int rowId, int index) {
        ((LinearLayout) activity.findViewById(rowId)).getChildAt(index).performClick();
    }

    @Test
    public void doneReturnsEveryChosenValue() {
        Best_Photo_AddTextActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), Best_Photo_AddTextActivity.class));
        ((EditText) activity.findViewById(R.id.et_text)).setText("Salute");
        click(activity, R.id.ll_text_colors, 2);
        // Index 1 in the shadow row is expected back as COLORS[0], one behind the text-colour row,
        // where index 2 gives COLORS[2].
        click(activity, R.id.ll_shadow_colors, 1);
        // Texture index 2 is expected back as the drawable name "text_bg2" with bgColor 0.
        click(activity, R.id.ll_textures, 2);
        LinearLayout fonts = activity.findViewById(R.id.ll_fonts);
        // Four font children are expected; the clicked one's label is read first, since the
        // returned font name is built from it as fonts/<label>.ttf.
        assertEquals(4, fonts.getChildCount());
        String fontLabel = ((TextView) fonts.getChildAt(1)).getText().toString();
        fonts.getChildAt(1).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_text_alpha)).setProgress(70);
        ((SeekBar) activity.findViewById(R.id.sb_shadow)).setProgress(6);
        ((SeekBar) activity.findViewById(R.id.sb_bg_alpha)).setProgress(128);
        ((SeekBar) activity.findViewById(R.id.sb_gradient)).setProgress(6);
        ((SeekBar) activity.findViewById(R.id.sb_corner)).setProgress(12);
        // Gradient progress 6 comes back as grdpos 5, and its start colour is checked on the
        // preview before Done.
        Best_Photo_TextHelper preview = activity.findViewById(R.id.txt_preview);
        assertEquals("Salute", preview.getText().toString());
        assertEquals(Color.parseColor("#06beb6"), preview.gradientStartColor);
        activity.findViewById(R.id.btn_done).performClick();

        // Done must both finish the screen and set RESULT_OK with the extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle data = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("Salute", data.getString("text"));
        assertEquals(Best_Photo_AddTextActivity.COLORS[2], data.getInt("tColor"));
        assertEquals(2, data.getInt("tColorpos"));
        assertEquals("fonts/" + fontLabel + ".ttf", data.getString("fontName"));
        assertEquals(70, data.getInt("tAlpha"));
        assertEquals(Best_Photo_AddTextActivity.COLORS[0], data.getInt("shadowColor"));
        assertEquals(6, data.getInt("shadowProg"));
        assertEquals(0, data.getInt("bgColor"));
        assertEquals("text_bg2", data.getString("bgDrawable"));
        assertEquals(128, data.getInt("bgAlpha"));
        assertEquals(5, data.getInt("grdpos"));
        assertEquals(12, data.getInt("bkgcornorprog"));
    }

    @Test
    public void editOpensFilledFromExtrasAndReturnsThem() {
        // A full set of edit extras; every key except isnew must come back with the same value.
        Bundle extras = new Bundle();
        extras.putString("text", "Sir");
        extras.putInt("tColor", Color.RED);
        extras.putInt("tColorpos", 7);
        extras.putString("fontName", "fonts/mono.ttf");
        extras.putInt("tAlpha", 40);
        extras.putInt("shadowColor", Color.BLUE);
        extras.putInt("shadowProg", 9);
        extras.putString("bgDrawable", "0");
        extras.putInt("bgColor", Color.GREEN);
        extras.putInt("bgAlpha", 77);
        // grdpos -1 is expected to put the gradient seek bar at 0, as asserted below, and still
        // come back as -1.
        extras.putInt("grdpos", -1);
        extras.putInt("bkgcornorprog", 20);
        extras.putString("isnew", "no");
        Best_Photo_AddTextActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), Best_Photo_AddTextActivity.class).putExtras(extras));
        assertEquals("Sir", ((EditText) activity.findViewById(R.id.et_text)).getText().toString());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.sb_text_alpha)).getProgress());
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.sb_gradient)).getProgress());
        assertEquals(Color.RED, ((Best_Photo_TextHelper) activity.findViewById(R.id.txt_preview)).getCurrentTextColor());
        activity.findViewById(R.id.btn_done).performClick();

        Bundle data = shadowOf(activity).getResultIntent().getExtras();
        // The key is the assertion message, so a failure names the extra that changed.
        for (String key : extras.keySet()) {
            if (!key.equals("isnew")) {
                assertEquals(key, extras.get(key), data.get(key));
            }
        }
    }

    @Test
    public void emptyTextIsRefusedWithToast() {
        Best_Photo_AddTextActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), Best_Photo_AddTextActivity.class));
        ((EditText) activity.findViewById(R.id.et_text)).setText("   ");
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
