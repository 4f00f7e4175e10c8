/*
 * An image view that clips its drawing to a rounded rectangle covering the whole view, with a
 * fixed 20-pixel corner radius on both axes. One Path is reused and rebuilt on every draw, so the
 * clip follows the view's current size.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Best_Photo_RoundedImage extends AppCompatImageView {
    private final float cornerRadius = 20.0f;
    private Path clipPath;
    private RectF bounds;

    public Best_Photo_RoundedImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPath();
    }

    private void initPath() {
        this.clipPath = new Path();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        this.bounds = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        // The clip must be applied before super.onDraw; drawn the other way round, the image would
        // keep square corners.
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }
}
