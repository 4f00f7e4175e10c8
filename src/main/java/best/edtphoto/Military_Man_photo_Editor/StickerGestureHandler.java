/*
 * Moves a view by the finger's travel in screen coordinates from where the view stood at touch
 * down. The setters return the handler for chaining, and it starts disabled, so setEnabled(true)
 * is needed before any drag.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger, feeds its gesture detector and reports touch down and
 * up to the callback.
 */
public class StickerGestureHandler implements View.OnTouchListener {
    private boolean enabled;
    private StickerTouchCallback touchCallback;
    private GestureDetector gestureDetector;
    /**
     * Raw finger position and the view's x and y at ACTION_DOWN; every move is measured against
     * them.
     */
    private float downRawX, downRawY, startX, startY;

    public interface StickerTouchCallback {
        void onStickerTouchDown(View view);

        void onStickerTouchUp(View view);
    }

    public StickerGestureHandler setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public StickerGestureHandler setTouchCallback(StickerTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
        return this;
    }

    public StickerGestureHandler setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        // While disabled the detector still sees every event, and returning true keeps the gesture
        // coming here though nothing moves.
        if (!this.enabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.startX = view.getX();
                this.startY = view.getY();
                if (this.touchCallback != null) {
                    this.touchCallback.onStickerTouchDown(view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates keep the delta independent of the moving view: with the view at
                // x 100, the finger down at raw 300 and now at 340, x becomes 140.
                view.setX(this.startX + event.getRawX() - this.downRawX);
                view.setY(this.startY + event.getRawY() - this.downRawY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.touchCallback != null) {
                    this.touchCallback.onStickerTouchUp(view);
                }
                break;
        }
        return true;
    }
}
