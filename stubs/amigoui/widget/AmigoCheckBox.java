package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for the vendor UI library's CheckBox (amigoui): the platform CheckBox.
 */
public class AmigoCheckBox extends CheckBox {
    public AmigoCheckBox(Context context) {
        super(context);
    }

    public AmigoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmigoCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
