package best.edtphoto.Military_Man_photo_Editor;

import androidx.appcompat.app.AppCompatActivity;

public class Best_Photo_AddBackgroundActivity extends AppCompatActivity {
    /**
     * Set by a text sticker's edit handle, so that the next text result edits that sticker.
     */
    public static boolean textEditMode = false;
}
