/*
 * Hosts a full-screen brush editor that erases pixels from the shared photo or paints them back
 * from the untouched original. The activity wires the buttons and sliders. The inner EraseView
 * owns the drawing and touch handling. Touches either pan, pinch-zoom and rotate the image, or
 * trace strokes into an editable copy, depending on the current mode. Each finished stroke is kept
 * on an undo stack held by the activity, and undo, redo and reset rebuild the copy by replaying
 * that stack over the original. Next publishes the edited bitmap through static fields before
 * finishing.
 */
package best.edtphoto.Military_Man_photo_Editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import shared.SharedImage;

import app.styleids.StrokeRecord;

import java.util.ArrayList;

public class Best_Photo_ErasePhotoActivity extends Activity
{
    /**
     * Static so that other screens can read the edited bitmap after this activity finishes. It is
     * set only by updateResult.
     */
    public static Bitmap resultBitmap;
    public static Activity instance;
    EraseView eraseView;
    LinearLayout container, sliderLayout;
    boolean repairMode, zoomMode = false, resultApplied = false;
    /**
     * Owned by the activity but filled and replayed by EraseView through its owner field. The last
     * element of each list is the most recent stroke.
     */
    ArrayList<StrokeRecord> undoStack = new ArrayList<>(), redoStack = new ArrayList<>();
    private Bitmap mutableOriginal;
    private SeekBar strokeSeek, offsetSeek;
    private ImageView resetButton, redoButton, undoButton, backButton, zoomButton, repairButton, nextButton;

    private void init()
    {
        // Takes the shared bitmap reference itself. EraseView never draws onto it and keeps it as
        // the base for repair and replays.
        mutableOriginal = SharedImage.bitmap;
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(v -> onBackClicked(v));
        resetButton = (ImageView) findViewById(R.id.iv_reset);
        resetButton.setOnClickListener(v -> onResetClicked(v));
        undoButton = (ImageView) findViewById(R.id.undo);
        redoButton = (ImageView) findViewById(R.id.redo);
        zoomButton = (ImageView) findViewById(R.id.imgZoom);
        repairButton = (ImageView) findViewById(R.id.iv_repair);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(v -> onNextClicked(v));
        strokeSeek = (SeekBar) findViewById(R.id.seek1);
        offsetSeek = (SeekBar) findViewById(R.id.seek2);
        sliderLayout = (LinearLayout) findViewById(R.id.slider);
        // Listeners are attached only after init, so these initial values do not reach the
        // view. The view's own defaults match them: offset 70 * 2 = 140, and brush radius 25.
        strokeSeek.setProgress(25);
        offsetSeek.setProgress(70);
        container = (LinearLayout) findViewById(R.id.ln1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The view is added programmatically so that onSizeChanged runs once layout gives it a
        // size, and that is where its bitmaps are built.
        eraseView = new EraseView(this, getApplicationContext(), mutableOriginal);
        container.addView(eraseView, layoutParams);
        // The editor starts in pan/zoom mode. The view constructor enables erasing, so this call
        // is what makes the first touches move the image.
        eraseView.enablePanZoom();
    }

    private void setListeners()
    {
        undoButton.setOnClickListener(new UndoClickListener());
        redoButton.setOnClickListener(new RedoClickListener());
        zoomButton.setOnClickListener(new ZoomClickListener());
        repairButton.setOnClickListener(new RepairClickListener());
        strokeSeek.setOnSeekBarChangeListener(new StrokeSeekListener());
        offsetSeek.setOnSeekBarChangeListener(new OffsetSeekListener());
    }

    /**
     * OK is reported only if the edited bitmap was already published.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which)
    {
        if (!resultApplied)
        {
            setResult(RESULT_CANCELED);
        }
        else
        {
            setResult(RESULT_OK);
        }

        finish();
    }

    private void onBackClicked(View view)
    {
        onBackPressed();
    }

    private void onResetConfirmed(DialogInterface dialog, int which)
    {
        resetButton.setImageResource(R.drawable.icon5_presed);
        eraseView.reset();
        repairMode = false;
        repairButton.setImageResource(R.drawable.icon6_unpresed);
        zoomButton.setImageResource(R.drawable.eraser1_unpress);
        zoomMode = false;
        // The brush sliders are hidden while panning.
        sliderLayout.setVisibility(View.GONE);
        // After a reset both toggle flags are false, so the next zoom-button press enters eraser
        // mode and the next repair press enters repair.
        eraseView.enablePanZoom();
    }

    private void restoreResetIcon()
    {
        resetButton.setImageResource(R.drawable.icon5_unpresed);
    }

    private void onResetClicked(View view)
    {
        resetButton.setImageResource(R.drawable.icon5_presed);
        AlertDialog.Builder resetDialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        resetDialog.setMessage("Do you want to reset erase?").setCancelable(false).setNegativeButton("No", null).setPositiveButton("Yes", (dialog, which) -> onResetConfirmed(dialog, which));
        resetDialog.create().show();
        // Restores the unpressed icon 100 ms later, whatever the dialog answer, so the press shows
        // only as a short flash.
        new Handler().postDelayed(() -> restoreResetIcon(), 100L);
    }

    private void onNextClicked(View view)
    {
        updateResult();
        setResult(RESULT_OK);
        finish();
    }

    private void updateResult()
    {
        // Publishes the view's working bitmap, which holds every committed stroke, to both the
        // shared holder and the static result field.
        resultBitmap = SharedImage.bitmap = eraseView.paintedBitmap;
        resultApplied = true;
    }

    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.best_photo_activity_erase_photo);
        instance = this;
        init();
        setListeners();
    }

    public void onBackPressed()
    {
        AlertDialog.Builder discardDialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        // The dialog is not cancelable, so it closes only through No, which does nothing, or Yes,
        // which finishes the activity.
        discardDialog.setMessage("Do you want to discard changes ?").setCancelable(false).setNegativeButton("No", null).setPositiveButton("Yes", (dialog, which) -> onDiscardConfirmed(dialog, which));
        discardDialog.create().show();
    }

    class RepairClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // Both branches leave the view in brush mode. They differ only in whether the paint
            // erases or restores pixels, and in whether the sliders are shown.
            if (!repairMode)
            {
                repairMode = true;
                repairButton.setImageResource(R.drawable.icon6_presed);
                sliderLayout.setVisibility(View.GONE);
                eraseView.enableRepair();

                // Re-inverts the view matrix so that new strokes map to bitmap pixels under the
                // current pan, zoom and rotation. The inverse is not updated while panning.
                if (eraseView.isEraseMode() && eraseView.paintedBitmap != null)
                {
                    eraseView.viewMatrix.invert(eraseView.inverseMatrix);
                }

                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Repair mode enabled", Toast.LENGTH_SHORT).show();
            }
            else
            {
                repairMode = false;
                repairButton.setImageResource(R.drawable.icon6_unpresed);
                sliderLayout.setVisibility(View.VISIBLE);
                eraseView.enableEraser();

                if (eraseView.isEraseMode() && eraseView.paintedBitmap != null)
                {
                    eraseView.viewMatrix.invert(eraseView.inverseMatrix);
                }

                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Repair mode disabled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Displays paintedBitmap through viewMatrix. In brush mode, it draws the finger path into
     * paintedBitmap through inverseMatrix, so a stroke in screen coordinates lands on the matching
     * bitmap pixels.
     */
    public class EraseView extends View
    {
        public Context context;
        public Matrix viewMatrix;
        public Matrix savedMatrix;
        public Bitmap paintedBitmap;
        float cursorX;
        float cursorY;
        float brushRadius;
        float cursorScale;
        float touchX;
        float touchY;
        float distance;
        float angle;
        Path currentPath;
        Paint cursorPaint;
        private float lastTouchX;
        private float lastTouchY;
        Paint pathPaint;
        Canvas drawCanvas;
        Matrix inverseMatrix;
        /**
         * Gesture state in pan/zoom mode: 0 means idle, 1 means one-finger drag from lastPoint,
         * and 2 means a two-finger pinch around midPoint.
         */
        int touchMode;
        /**
         * Vertical distance in pixels between the finger and the brush, so the finger does not
         * hide the area being edited.
         */
        int cursorOffset;
        float rotation;
        float baseAngle;
        float[] startPoints;
        float baseDistance;
        PointF midPoint;
        PointF lastPoint;
        boolean eraseMode;
        private final Bitmap cursorBitmap;
        private final Matrix cursorMatrix;
        private int viewWidth;
        private int viewHeight;
        private Bitmap baseBitmap;
        private Shader shader;
        private final Bitmap initialBitmap;
        final Best_Photo_ErasePhotoActivity owner;

        /**
         * Averages the first two pointers. The caller must ensure at least two pointers are down.
         */
        private void midpoint(PointF out, MotionEvent event)
        {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            out.set(x / 2.0F, y / 2.0F);
        }

        private void startPath(float pathStartX, float pathStartY)
        {
            currentPath.reset();
            currentPath.moveTo(pathStartX, pathStartY);
            lastTouchX = pathStartX;
            lastTouchY = pathStartY;
        }

        /**
         * Returns the cached previous distance if reading the second pointer throws. It starts at
         * 0 for a fresh view.
         */
        private float distance(MotionEvent event)
        {
            try
            {
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                distance = (float) Math.sqrt(dx * dx + dy * dy);
            }
            catch (Exception ignored)
            {
            }

            return distance;
        }

        /**
         * Gives the direction from pointer 1 to pointer 0 in degrees, from -180 to 180. It falls
         * back to the last value on failure.
         */
        private float angle(MotionEvent ev)
        {
            try
            {
                angle = (float) Math.toDegrees(Math.atan2(ev.getY(0) - ev.getY(1), ev.getX(0) - ev.getX(1)));
            }
            catch (Exception ignored)
            {
            }

            return angle;
        }

        /**
         * Ignores moves shorter than 4 px on both axes. Longer moves add a quadratic curve through
         * the midpoint: from (100,100) to (110,100), the control point is (100,100) and the end is
         * (105,100).
         */
        private void extendPath(float targetX, float targetY)
        {
            float drawTolerance = 4.0F;
            float deltaX = Math.abs(targetX - lastTouchX);
            float deltaY = Math.abs(targetY - lastTouchY);
            if (deltaX >= drawTolerance || deltaY >= drawTolerance)
            {
                currentPath.quadTo(lastTouchX, lastTouchY, (lastTouchX + targetX) / 2.0F, (lastTouchY + targetY) / 2.0F);
                lastTouchX = targetX;
                lastTouchY = targetY;
            }
        }

        private void commitStroke()
        {
            // Closes the last half segment that extendPath left open by drawing straight to the
            // last accepted point.
            currentPath.lineTo(lastTouchX, lastTouchY);
            // Stores the stroke with the inverse matrix and paint in force now. A replay can then
            // reproduce it after the view matrix or the mode has changed.
            owner.undoStack.add(new StrokeRecord(currentPath, inverseMatrix, pathPaint));
            currentPath.reset();
        }

        /**
         * Rebuilds the working bitmap as a copy of the source and fits the source to the view. Any
         * existing undo and redo history is discarded.
         */
        private void setBitmap(Bitmap bitmap)
        {
            baseBitmap = bitmap;
            paintedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float widthScale = (float) viewWidth / bitmap.getWidth();
            float heightScale = (float) viewHeight / bitmap.getHeight();
            // Keeps the larger of the two scales so the image covers the whole view. For a
            // 1080×1920 view and a 1000×1000 image, the scales are 1.08 and 1.92, so 1.92 is used
            // and the sides overflow.
            if (widthScale > heightScale)
            {
                heightScale = widthScale;
            }

            viewMatrix.setScale(heightScale, heightScale);
            drawCanvas = new Canvas(paintedBitmap);
            inverseMatrix = new Matrix();
            // Strokes come in view coordinates, and this inverse converts them to bitmap
            // coordinates for drawCanvas.
            viewMatrix.invert(inverseMatrix);
            drawCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(viewMatrix));
            // Strokes recorded against an earlier bitmap or scale would no longer line up, so
            // history is dropped.
            owner.undoStack.clear();
            owner.redoStack.clear();
            invalidate();
        }

        public boolean isEraseMode()
        {
            return eraseMode;
        }

        public void setToggle(boolean mode)
        {
            eraseMode = mode;
            invalidate();
        }

        public void enableEraser()
        {
            setToggle(true);
            pathPaint.setColor(0);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            pathPaint.setShader(null);
        }

        public void enablePanZoom()
        {
            setToggle(false);
        }

        public void enableRepair()
        {
            setToggle(true);
            // The shader's local matrix is viewMatrix and the canvas applies its inverse, so base
            // pixels land back on their own positions. This holds only while viewMatrix is
            // unchanged since this call.
            shader = new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(viewMatrix));
            pathPaint.setShader(shader);
            // With the shader set, only the alpha of the white matters, so restored pixels are fully
            // opaque.
            pathPaint.setColor(Color.WHITE);
            pathPaint.setXfermode(null);
        }

        public void undo()
        {
            // An empty stack only shows a toast and leaves the bitmap untouched.
            if (!owner.undoStack.isEmpty())
            {
                // Moves the newest stroke to the redo stack, then rebuilds the bitmap without it.
                owner.redoStack.add(owner.undoStack.remove(owner.undoStack.size() - 1));
                redrawCanvas();
                invalidate();
            }
            else
            {
                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "No more undo", Toast.LENGTH_SHORT).show();
            }
        }

        public void redo()
        {
            if (!owner.redoStack.isEmpty())
            {
                owner.undoStack.add(owner.redoStack.remove(owner.redoStack.size() - 1));
                redrawCanvas();
                invalidate();
            }
            else
            {
                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "No more redo", Toast.LENGTH_SHORT).show();
            }
        }

        public void reset()
        {
            owner.redoStack.clear();
            owner.undoStack.clear();
            redrawCanvas();
            invalidate();
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Reset successfully", Toast.LENGTH_SHORT).show();
        }

        public void redrawCanvas()
        {
            // Starts from the identity matrix so the base bitmap is copied pixel for pixel before
            // any stroke is replayed.
            drawCanvas.setMatrix(new Matrix());
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawCanvas.drawBitmap(baseBitmap, 0.0F, 0.0F, null);

            // Replays strokes oldest first, each with its own saved matrix and paint. Erase and
            // repair strokes therefore overlap in the same order as when they were drawn.
            for (StrokeRecord item : owner.undoStack)
            {
                drawCanvas.setMatrix(item.getMatrix());
                drawCanvas.drawPath(item.getPath(), item.getPaint());
            }
        }

        /**
         * All bitmap work waits for onSizeChanged, because the fit scale needs the view's size.
         */
        public EraseView(Best_Photo_ErasePhotoActivity activity, Context context, Bitmap bitmap)
        {
            super(context);
            owner = activity;
            eraseMode = true;
            this.context = context;
            viewMatrix = new Matrix();
            savedMatrix = new Matrix();
            touchMode = 0;
            lastPoint = new PointF();
            midPoint = new PointF();
            baseDistance = 1.0F;
            startPoints = null;
            baseAngle = 0.0F;
            rotation = 0.0F;
            cursorOffset = 140;
            brushRadius = 25.0F;
            initialBitmap = bitmap;
            cursorScale = 0.0F;
            touchX = 50.0F;
            touchY = 100.0F;
            pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setColor(context.getResources().getColor(R.color.themecolor));
            pathPaint.setDither(true);
            pathPaint.setStrokeJoin(Paint.Join.ROUND);
            // Stroke width is the brush diameter: 25 × 2 = 50 px.
            pathPaint.setStrokeWidth(brushRadius * 2.0F);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeWidth(5.0F);
            cursorPaint.setColor(context.getResources().getColor(R.color.themecolor));
            currentPath = new Path();
            cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
            cursorMatrix = new Matrix();
        }

        protected void onSizeChanged(int width, int height, int oldw, int oldh)
        {
            super.onSizeChanged(width, height, oldw, oldh);

            try
            {
                viewWidth = width;
                viewHeight = height;
                // This runs on every size change, so a resize rebuilds the working bitmap and
                // drops all edits. Any exception, such as a null source bitmap, cancels and closes
                // the activity.
                setBitmap(initialBitmap);
            }
            catch (Exception e)
            {
                Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            if (paintedBitmap != null)
            {
                // Only the working bitmap is drawn, transformed by the current view matrix. The
                // original is never shown directly.
                canvas.drawBitmap(paintedBitmap, viewMatrix, null);

                if (eraseMode)
                {
                    cursorX = touchX;
                    cursorY = touchY - cursorOffset;
                    // Scales the cursor image to the brush diameter. With radius 25 and a 100 px
                    // wide image, the scale is 50 / 100 = 0.5.
                    cursorScale = brushRadius * 2.0F / cursorBitmap.getWidth();
                    cursorMatrix.setScale(cursorScale, cursorScale);
                    cursorMatrix.postTranslate(cursorX - brushRadius, cursorY - brushRadius);
                    canvas.drawCircle(cursorX, cursorY, brushRadius, cursorPaint);
                    canvas.drawBitmap(cursorBitmap, cursorMatrix, null);
                    // Small marker at the finger itself. Its radius uses integer division, so a
                    // 1080 px wide view gives 27.
                    canvas.drawCircle(touchX, touchY, viewWidth / 40, cursorPaint);
                    // The in-progress path is drawn into the working bitmap on every frame.
                    // Erasing and repairing are therefore visible live, before the stroke is
                    // committed on ACTION_UP.
                    drawCanvas.setMatrix(inverseMatrix);
                    drawCanvas.drawPath(currentPath, pathPaint);
                }
            }
            else
            {
                pathPaint.setTextSize(50.0F);
                canvas.drawText("No image", viewWidth / 4, viewHeight / 2, pathPaint);
            }
        }

        public boolean onTouchEvent(MotionEvent event)
        {
            touchX = event.getX();
            touchY = event.getY();
            // The brush works cursorOffset pixels above the finger
            float displayX = touchX;
            float displayY = touchY - cursorOffset;
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    if (!eraseMode)
                    {
                        // Saves the matrix at the start of a gesture. Every move then resets to it
                        // and applies the total offset, rather than adding up small changes.
                        savedMatrix.set(viewMatrix);
                        lastPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;
                    }

                    // Starting a new stroke makes the redo history invalid.
                    if (!owner.redoStack.isEmpty())
                    {
                        owner.redoStack.clear();
                    }

                    startPath(displayX, displayY);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!eraseMode)
                    {
                        baseDistance = distance(event);

                        // Pinching starts only when the fingers are more than 10 px apart, which
                        // keeps the scale ratio well away from division by a tiny distance.
                        if (baseDistance > 10.0F)
                        {
                            savedMatrix.set(viewMatrix);
                            midpoint(midPoint, event);
                            touchMode = 2;
                        }

                        // Stored as x0, x1, y0, y1. The only later check on it is whether it is
                        // non-null.
                        startPoints = new float[4];
                        startPoints[0] = event.getX(0);
                        startPoints[1] = event.getX(1);
                        startPoints[2] = event.getY(0);
                        startPoints[3] = event.getY(1);
                        baseAngle = angle(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (eraseMode)
                    {
                        commitStroke();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!eraseMode)
                    {
                        // When one finger of a pinch lifts, the mode falls back to dragging from
                        // the remaining finger's position. This avoids a jump.
                        if (touchMode == 2 && event.getPointerCount() == 1)
                        {
                            savedMatrix.set(viewMatrix);
                            lastPoint.set(event.getX(), event.getY());
                            touchMode = 1;
                        }

                        if (touchMode == 2)
                        {
                            float newDistance = distance(event);

                            if (event.getPointerCount() >= 2)
                            {
                                if (newDistance > 10.0F)
                                {
                                    viewMatrix.set(savedMatrix);
                                    // The scale is relative to the starting pinch distance. If
                                    // fingers start 200 px apart and move to 300 px, the image
                                    // grows by 1.5 around the starting midpoint.
                                    float scaleFactor = newDistance / baseDistance;
                                    viewMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                                }

                                if (startPoints != null)
                                {
                                    rotation = angle(event);
                                    // The rotation is applied after the scale, around the view
                                    // center rather than the pinch midpoint, by the change in
                                    // finger angle since the pinch began.
                                    viewMatrix.postRotate(rotation - baseAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                }
                                else
                                {
                                    viewMatrix.set(savedMatrix);
                                    viewMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                                }
                            }
                        }
                        else if (event.getPointerCount() == 1)
                        {
                            // A drag translates the saved matrix by the finger's total movement
                            // since ACTION_DOWN.
                            viewMatrix.set(savedMatrix);
                            viewMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                        }
                    }
                    else
                    {
                        // Brush moves use the offset point, the same one used for the cursor, so
                        // the stroke follows the drawn cursor and not the finger.
                        extendPath(displayX, displayY);
                    }
                    break;
            }

            invalidate();
            return true;
        }
    }

    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
        {
            // Doubles the slider value, so progress 70 puts the brush 140 px above the finger.
            progress *= 2;
            eraseView.cursorOffset = progress;
            eraseView.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    }

    class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch)
        {
            // Values of 25 or less are ignored, and the previous width stays. Progress 60 gives a
            // 60 px stroke and a 30 px cursor radius.
            if (progress > 25)
            {
                eraseView.pathPaint.setStrokeWidth(progress);
                eraseView.brushRadius = progress * 1.0F / 2.0F;
            }

            eraseView.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
    }

    class ZoomClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // Repair is switched off together with its icon.
            repairButton.setImageResource(R.drawable.icon6_unpresed);
            repairMode = false;

            // Here zoomMode true means the eraser is active. Pressing toggles between eraser and
            // pan/zoom, and the sliders are shown only for the eraser.
            if (zoomMode)
            {
                zoomButton.setImageResource(R.drawable.eraser1_unpress);
                zoomMode = false;
                sliderLayout.setVisibility(View.GONE);
                eraseView.enablePanZoom();
            }
            else
            {
                zoomButton.setImageResource(R.drawable.zoomicon_unpress);
                zoomMode = true;
                sliderLayout.setVisibility(View.VISIBLE);
                eraseView.enableEraser();

                // Refreshes the inverse after panning so the first eraser stroke maps to the right
                // bitmap pixels.
                if (eraseView.isEraseMode() && eraseView.paintedBitmap != null)
                {
                    eraseView.viewMatrix.invert(eraseView.inverseMatrix);
                }
            }
        }
    }

    class RedoClickListener implements View.OnClickListener
    {
        private void resetIcon()
        {
            redoButton.setImageResource(R.drawable.icon4_unpresed);
        }

        public void onClick(View v)
        {
            // The icon shows as pressed for 100 ms while redo runs and the inverse matrix is
            // refreshed.
            redoButton.setImageResource(R.drawable.icon4_presed);
            eraseView.redo();

            if (eraseView.isEraseMode() && eraseView.paintedBitmap != null)
            {
                eraseView.viewMatrix.invert(eraseView.inverseMatrix);
            }

            new Handler().postDelayed(() -> resetIcon(), 100L);
        }
    }

    class UndoClickListener implements View.OnClickListener
    {
        private void resetIcon()
        {
            undoButton.setImageResource(R.drawable.icon3_unpresed);
        }

        public void onClick(View v)
        {
            undoButton.setImageResource(R.drawable.icon3_presed);
            eraseView.undo();

            if (eraseView.isEraseMode() && eraseView.paintedBitmap != null)
            {
                eraseView.viewMatrix.invert(eraseView.inverseMatrix);
            }

            new Handler().postDelayed(() -> resetIcon(), 100L);
        }
    }
}
