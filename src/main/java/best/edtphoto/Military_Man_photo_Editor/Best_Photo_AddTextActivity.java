package best.edtphoto.Military_Man_photo_Editor;

import androidx.appcompat.app.AppCompatActivity;

public class Best_Photo_AddTextActivity extends AppCompatActivity {
}
