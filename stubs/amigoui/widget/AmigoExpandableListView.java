package amigoui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Stand-in for the vendor UI library's ExpandableListView (amigoui): the platform ExpandableListView.
 */
public class AmigoExpandableListView extends ExpandableListView {
    public AmigoExpandableListView(Context context) {
        super(context);
    }

    public AmigoExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmigoExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
