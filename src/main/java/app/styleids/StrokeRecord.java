package app.styleids;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke with its own copies of path, matrix and paint, because the callers reset the
 * path and change the paint after recording it.
 */
public class StrokeRecord {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public StrokeRecord(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return this.path;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Paint getPaint() {
        return this.paint;
    }
}
