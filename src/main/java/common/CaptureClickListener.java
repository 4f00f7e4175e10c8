package common;

import android.view.View;

/**
 * A click listener whose work is done in onViewClick.
 */
public abstract class CaptureClickListener implements View.OnClickListener {
    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
