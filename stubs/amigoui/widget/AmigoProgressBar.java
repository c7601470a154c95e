package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the vendor UI library's ProgressBar (amigoui): the platform ProgressBar.
 */
public class AmigoProgressBar extends ProgressBar {
    public AmigoProgressBar(Context context) {
        super(context);
    }

    public AmigoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmigoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
