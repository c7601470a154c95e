package amigoui.app;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the vendor UI library's action bar (amigoui): shows title, flags and custom view on the
 * activity's platform action bar when its theme has one; its Up arrow calls the back listener.
 */
public class AmigoActionBar {
    private final Activity activity;
    private View.OnClickListener onBackClickListener;

    public AmigoActionBar(Activity activity) {
        this.activity = activity;
    }

    private ActionBar bar() {
        return activity.getActionBar();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar() != null) {
            bar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar() != null) {
            bar().setDisplayShowCustomEnabled(enabled);
        }
    }

    public void setTitle(CharSequence title) {
        if (bar() != null) {
            bar().setTitle(title);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        this.onBackClickListener = listener;
    }

    View.OnClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public void setCustomView(View view, LayoutParams params) {
        if (bar() != null) {
            bar().setCustomView(view, new ActionBar.LayoutParams(params.width, params.height, params.gravity));
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }
    }
}
