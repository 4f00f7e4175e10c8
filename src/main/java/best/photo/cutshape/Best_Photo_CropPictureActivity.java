package best.photo.cutshape;

import android.app.Activity;

public class Best_Photo_CropPictureActivity extends Activity {
}
