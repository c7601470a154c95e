/*
 * Lists the items found by the scan through NatErQueryListviewAdapter. Its bottom button, after
 * the user confirms, asks ErControler to delete and then closes this screen. The controller and
 * display model are the same singletons the main screen uses, so its view reflects the delete once
 * status updates arrive.
 */
package com.obtatec.dataghost.eraser.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoListView;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.ui.view.NatErQueryListviewAdapter;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;

public class NatErQueryDetailsActivity extends NatBaseActivity {

	private AmigoListView mlistView;
	private AmigoButton mButton;

	@Override
	protected int getContentView() {
		return R.layout.nat_eraser_query_detail;
	}

	@Override
	protected void getViews() {
		mlistView = (AmigoListView) findViewById(R.id.query_details_lv);
		// The adapter receives this activity as its context and is attached once, when the views
		// are looked up.
		final NatErQueryListviewAdapter adapter = new NatErQueryListviewAdapter(
				this);
		mlistView.setAdapter(adapter);
		mButton = (AmigoButton) findViewById(R.id.bottom_bt);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Unlike the main screen's dialog, confirming also finishes this activity after delete() is
	 * called. Cancelling only dismisses the dialog.
	 */
	protected void showDeleteAlertDialog() {
		final AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(
				this);
		dialog.setTitle(R.string.system_prompt);
		dialog.setMessage(R.string.delete_alert);
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ErControler.getInstance().delete();
						finish();
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}

	@Override
	protected void setListeners() {
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteAlertDialog();
			}
		});

	}

	@Override
	protected void handleMessage(IMessage msg, Object data) {
	}

	public int getTitleId() {
		return R.string.eraser_data_details;
	}
}
