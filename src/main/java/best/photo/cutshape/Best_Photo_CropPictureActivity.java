package best.photo.cutshape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import best.edtphoto.Military_Man_photo_Editor.Best_Photo_ErasePhotoActivity;
import best.edtphoto.Military_Man_photo_Editor.R;

import shared.SharedImage;

/**
 * Cut-shape crop screen: shows SharedImage.bitmap fitted to the view, the finger draws an outline
 * that closes on release, and Done cuts the bitmap to it and opens the erase screen. The erase
 * screen's result is passed back to the caller: RESULT_OK after Next, RESULT_CANCELED otherwise.
 */
public class Best_Photo_CropPictureActivity extends Activity {
    CutView cutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_crop_picture);
        this.cutView = new CutView(this, SharedImage.bitmap);
        ((LinearLayout) findViewById(R.id.crop_area)).addView(this.cutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.crop_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.crop_reset).setOnClickListener(v -> this.cutView.resetOutline());
        findViewById(R.id.crop_done).setOnClickListener(v -> onDoneClicked());
    }

    private void onDoneClicked() {
        Bitmap cut = this.cutView.cutBitmap();
        if (cut == null) {
            Toast.makeText(this, "Draw an outline around the face first", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedImage.bitmap = cut;
        startActivityForResult(new Intent(this, Best_Photo_ErasePhotoActivity.class), 504);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 504) {
            setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Draws the bitmap fitted and centred, with the outline the finger draws over it. A new touch
     * starts a new outline; lifting the finger closes it.
     */
    class CutView extends View {
        final Bitmap bitmap;
        final Matrix fitMatrix = new Matrix();
        final Path outline = new Path();
        final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CutView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeWidth(4.0f);
            this.outlinePaint.setColor(getResources().getColor(R.color.themecolor));
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            this.fitMatrix.setRectToRect(new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(this.bitmap, this.fitMatrix, null);
            canvas.drawPath(this.outline, this.outlinePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.outline.reset();
                    this.outline.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.outline.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    this.outline.close();
                    break;
            }
            invalidate();
            return true;
        }

        void resetOutline() {
            this.outline.reset();
            invalidate();
        }

        /**
         * The outline is mapped back to bitmap pixels. The result is cropped to the outline's
         * bounds within the bitmap and transparent outside the outline; null when the outline
         * encloses no area of the bitmap.
         */
        Bitmap cutBitmap() {
            Matrix toBitmap = new Matrix();
            this.fitMatrix.invert(toBitmap);
            Path shape = new Path();
            this.outline.transform(toBitmap, shape);
            RectF bounds = new RectF();
            shape.computeBounds(bounds, true);
            Rect area = new Rect();
            bounds.roundOut(area);
            if (!area.intersect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight())) {
                return null;
            }
            Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cut);
            canvas.translate(-area.left, -area.top);
            canvas.clipPath(shape);
            canvas.drawBitmap(this.bitmap, 0, 0, null);
            return cut;
        }
    }
}
