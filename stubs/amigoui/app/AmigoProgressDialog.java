package amigoui.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI library's progress dialog (amigoui): a spinner and a message.
 */
public class AmigoProgressDialog extends AmigoAlertDialog {
    private final TextView messageView;

    public AmigoProgressDialog(Context context) {
        this(context, 0);
    }

    public AmigoProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
