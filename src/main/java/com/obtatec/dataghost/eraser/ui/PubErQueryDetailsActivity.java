/*
 * Lists the items found by the scan through PubErQueryListviewAdapter and offers a bottom button
 * that deletes them. After confirmation it starts deletion on the shared ErControler singleton and
 * finishes, going back to the activity below it, which redraws from the shared model.
 */
package com.obtatec.dataghost.eraser.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.ui.view.PubErQueryListviewAdapter;
import com.obtatec.dataghost.msg.IMessage;

public class PubErQueryDetailsActivity extends BaseActionBarActivity {

	private ListView mlistView;
	private Button mButton;

	@Override
	protected int getContentView() {
		return R.layout.pub_eraser_query_detail;
	}

	@Override
	protected void getViews() {
		super.getViews();
		mlistView = (ListView) findViewById(R.id.query_details_lv);
		// The adapter is built with this activity as its context; the list's data is not passed in
		// here.
		mlistView.setAdapter(new PubErQueryListviewAdapter(this));
		mButton = (Button) findViewById(R.id.bottom_bt);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void showDeleteAlertDialog() {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.delete_alert);
        dialog.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is started before finish(), so the screen underneath sees the
                        // controller already working when it resumes.
                        ErControler.getInstance().delete();
    					finish();
                    }
                });
        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    // The negative button does nothing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }

	@Override
	protected void setListeners() {
		super.setListeners();
		// The bottom button only opens the confirmation dialog; deletion waits for the positive
		// answer.
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteAlertDialog();
			}
		});
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
	}


    @Override
    public int getTitleId() {
        return R.string.eraser_data_details;
    }
}
