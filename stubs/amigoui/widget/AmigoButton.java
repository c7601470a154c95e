package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the vendor UI library's Button (amigoui): the platform Button.
 */
public class AmigoButton extends Button {
    public AmigoButton(Context context) {
        super(context);
    }

    public AmigoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmigoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
