package com.obtatec.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the maker's feedback library (com.obtatec.feedback): instead of its feedback
 * screens and server, gotoFeedback opens a plain dialog with a text box; what the user sends is
 * kept in {@link #getSent()} and nothing leaves the phone.
 */
public class FeedbackApi {
    private static final List<String> sSent = Collections.synchronizedList(new ArrayList<String>());
    private final Context mContext;

    private FeedbackApi(Context context) {
        mContext = context;
    }

    public static FeedbackApi createFeedbackApi(Context context) {
        return new FeedbackApi(context.getApplicationContext());
    }

    public void gotoFeedback(Context context) {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(input)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sSent.add(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** the feedback sent so far, oldest first */
    public static List<String> getSent() {
        return new ArrayList<String>(sSent);
    }
}
