/*
 * Lets the user pick private data categories to send to another phone, shows an estimated size and
 * transfer time, and starts the transfer once the selection has been filtered. Clicks on rows or
 * the action bar's select-all label update the adapter and PrivateDataUtils together, then
 * recompute the totals and the send button state. Sending runs in steps: prepareSend filters the
 * selection, its listener dispatches FILTER_DATA_COMPELETED, and handleMessage then shows the
 * storage dialog or the private-space handling. startSend is reached through
 * handlePrivateNoSupported. Background results arrive as the messages listed in getIMessages.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.app.AmigoActionBar;
import amigoui.app.AmigoAlertDialog;
import amigoui.app.AmigoProgressDialog;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoCheckBox;
import amigoui.widget.AmigoListView;
import amigoui.widget.AmigoProgressBar;
import amigoui.widget.AmigoTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.model.ISelectedData;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.transport.TransportManager;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.data.ui.component.GetPrivateItemsDataCountTask;
import com.obtatec.dataghost.data.ui.component.nat.NatPrivateDataAdapter;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatPriSendDataActivity;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.callback.IAmiFilterListener;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.Arith;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;
import java.util.Map;

public class NatPrivateDataActivity extends NatBaseDataSendActivity {
	/**
	 * Seconds per minute, used to turn the estimated transfer seconds into minutes.
	 */
	public static final int ONE_MINUTE = 60;
	public static final int ONE_MB = 1024 * 1024;
	/**
	 * Assumed transfer rate in MB per second, so the size in MB divided by it gives seconds.
	 */
	public static final int TRANSPORT_SPEED = 1;
	private AmigoButton mSendButton;
	private AmigoListView mPrivateDataList;
	private TextView mTotalSizeTv;
	private TextView mTotalTimeTv;
	private AmigoProgressDialog mLoadProgressDialog;
	private NatPrivateDataAdapter mNatPrivateDataAdapter;
	private AmigoTextView allSelectTv;
	private AmigoProgressBar mProgressBar;
	private AmigoAlertDialog.Builder mRemoteSizeNotEnoughtDialogBuilder;
	/**
	 * Set when filtering fails so that the next onResume puts the send button back into its
	 * default state.
	 */
	private boolean isNeedRetButton = false;

	/**
	 * Logs the page-visit event and marks the global status as selecting data before any views are
	 * used.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticCreator.getStaticImpl().submitEvent("privacyPage");
		DataGhostStatusManager.getInstance().setDataGhostStatus(
				DataGhostStatusManager.DataGhostStatus.DataSelecte);
	}

	@Override
	protected int getContentView() {
		return R.layout.nat_private_data;
	}

	@Override
	protected int getTitleId() {
		return R.string.send_private_data;
	}

	@Override
	protected void getViews() {
		addCustomViewsOnActionBar();
		mSendButton = (AmigoButton) findViewById(R.id.private_sendBtn);
		mPrivateDataList = (AmigoListView) findViewById(R.id.private_data_listview);
		mNatPrivateDataAdapter = new NatPrivateDataAdapter(this);
		mPrivateDataList.setAdapter(mNatPrivateDataAdapter);
		mTotalSizeTv = (TextView) findViewById(R.id.total_size);
		mTotalTimeTv = (TextView) findViewById(R.id.total_time);
		mProgressBar = (AmigoProgressBar) findViewById(R.id.private_wait_pb);

		mLoadProgressDialog = new AmigoProgressDialog(this);
		mLoadProgressDialog.setMessage(getResources().getString(
				R.string.loading_data_please_wait));
		// Not cancelable, so the user cannot touch the list while private app sizes are still
		// loading.
		mLoadProgressDialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts the items each time the page comes back; the task's results arrive as
		// REFRESH_SYSTEM_DATA_INFO.
		refreshDataInfo();
		// 私密应用大小尚未获取完成时，显示加载提示框
		if (DataPrepareManager.getInstance().isGetPriAppSizeCompleted()) {
			PrivateDataUtils.initPrivateItemsData();
		} else {
			// The LOAD_PRI_APP_SIZE_COMPELETED branch of handleMessage later closes this dialog
			// and runs initPrivateItemsData.
			mLoadProgressDialog.show();
		}
		if (isNeedRetButton) {
			isNeedRetButton = false;
			setButtonDefault();
		}
	}

	private void refreshDataInfo() {
		new GetPrivateItemsDataCountTask().start();
	}

	private void addCustomViewsOnActionBar() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(
				R.layout.nat_apk_manager_check_all, null);

		allSelectTv = (AmigoTextView) customView
				.findViewById(R.id.select_action_bar_cb);
		allSelectTv.setTextColor(getResources().getColor(
				R.color.private_textview_color_C1));
		allSelectTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True when the label still reads "select all", so this click selects everything;
				// otherwise it clears everything.
				boolean isChecked = getString(R.string.select_all)
						.equals(allSelectTv.getText().toString());
				if (!mLoadProgressDialog.isShowing()) {
					LogUtil.i("开始全选/取消操作，isChecked: = " + isChecked);
					mLoadProgressDialog.show();
				}
				// The adapter and PrivateDataUtils must both change, or the check boxes and the
				// selection used for sending would disagree.
				mNatPrivateDataAdapter.setAllStatus(isChecked);
				PrivateDataUtils.selecteAllPrivateData(isChecked);
				reFreshAllSelectTv();
				refreshSizeAndTime();
				if (mLoadProgressDialog.isShowing()) {
					LogUtil.i("结束全选/取消操作");
					mLoadProgressDialog.cancel();
				}
			}
		});
		AmigoActionBar.LayoutParams lp = new AmigoActionBar.LayoutParams(
				AmigoActionBar.LayoutParams.WRAP_CONTENT,
				AmigoActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		mActionBar.setCustomView(customView, lp);
	}

	@Override
	protected void setListeners() {
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a second tap that comes too soon after the first.
				if (!CommonUtil.isFastDoubleClick()) {
					handleConnectBreak();
					if (!CommonUtil.isStorageEnable()) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.storage_disable),
								Toast.LENGTH_SHORT).show();
					} else if (CommonUtil.isEmpty(mNatPrivateDataAdapter
							.getSelectedDataTypes())) {
						LogUtil.i("此处为异常状态，没有获取到选中数据");
					} else {
						if (isHasDatas()) {
							// Blocks further taps while filtering runs; setButtonDefault makes the
							// button clickable again.
							mSendButton.setClickable(false);
							prepareSend();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.no_data_trans),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		mPrivateDataList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Flips the row's own check box right away, then records the same new
						// state in the adapter and in PrivateDataUtils by the item's type and ID.
						AmigoCheckBox itemCheckBox = (AmigoCheckBox) view
								.findViewById(R.id.private_items_checkbox);
						boolean isChecked = itemCheckBox.isChecked();
						itemCheckBox.setChecked(!isChecked);
						mNatPrivateDataAdapter.setItemSelected(!isChecked,
								position);
						PrivateDataUtils.selectePrivateData(
								mNatPrivateDataAdapter.getDataItem(position)
										.getType(),
								!isChecked,
								mNatPrivateDataAdapter.getDataItem(position)
										.getID());
						reFreshAllSelectTv();
						refreshSizeAndTime();
					}
				});
	}

	/**
	 * Uses the rounded total, which is at least 0.1 whenever any selected data has a size above
	 * zero.
	 */
	private boolean isHasDatas() {
		return getTotalSize() > 0;
	}

	@Override
	protected void handlePrivateNoSupported() {
		// Starts the transfer directly when the private-data choice needs no further handling.
		startSend();
	}

	@Override
	protected IMessage[] getIMessages() {
		// handleMessage below has branches for six of these ten messages; the other four match
		// none of its branches here.
		return new IMessage[] { DataMessage.REFRESH_SYSTEM_DATA_INFO,
				DataMessage.REFRESH_SIZE_AND_TIME, ExMessage.S_AP_CLOSED,
				ExMessage.S_AP_CLEARED, ExMessage.CS_CONNECT_FAILED,
				ExMessage.SEND_PREPARE_FAILED,
				DataMessage.REMOTE_STATUS_NOT_OK,
				DataMessage.LOAD_PRI_APP_SIZE_COMPELETED,
				DataMessage.LOAD_PRIVATE_DATA_COMPELETED,
				DataMessage.FILTER_DATA_COMPELETED };
	}

	/**
	 * Keeps the select-all label and the send button in step with the adapter: all checked shows
	 * "cancel select all", and none checked makes the button unclickable.
	 */
	private void reFreshAllSelectTv() {
		if (mNatPrivateDataAdapter.isAllItemChecked()) {
			allSelectTv.setText(R.string.cancel_select_all);
		} else {
			allSelectTv.setText(R.string.select_all);
		}
		if (mNatPrivateDataAdapter.isAllItemUnChecked()) {
			mSendButton.setClickable(false);
		} else {
			mSendButton.setClickable(true);
		}
	}

	/**
	 * The estimate is size divided by speed, in seconds, then divided by 60; for example 12 MB
	 * gives 12 seconds, which shows as 0.2 minutes.
	 */
	private void refreshSizeAndTime() {
		double size = getTotalSize();
		mTotalSizeTv.setText(size + "");
		double timeMinute = Arith.div(Arith.div(size, TRANSPORT_SPEED),
				ONE_MINUTE, 1);
		// For example 1.2 MB gives 0.02 minutes, which shows as 0.1 so that a non-empty selection
		// never reads as zero time.
		if (timeMinute == 0 && size != 0) { // 传输时间近似为0，则修改为最小0.1
			timeMinute = 0.1;
		}
		mTotalTimeTv.setText(timeMinute + "");
	}

	/**
	 * Adds up the selected data in MB over the adapter's selected types and rounds the sum to one
	 * decimal place.
	 */
	private double getTotalSize() {
		ISelectedData selector = DaoFactory.getSelectedData();
		List<DataType> types = mNatPrivateDataAdapter.getSelectedDataTypes();
		double sizeSum = 0;
		for (DataType type : types) {
			double size;
			if (!type.isSystemData()) {
				long typeSize = 0;
				// The private-app entry stands for several types, so their selected sizes are
				// added together.
				if (type == DataType.PRIVATE_APP) {
					for (DataType dataType : DataType.getPrivateAppTypes()) {
						typeSize += selector.getSelectedSize(dataType);
					}
				} else if (type == DataType.PRIVATE_OWNAPP) {
					typeSize += mNatPrivateDataAdapter
							.getSelectedPrivateOwnAppSize();
				} else {
					typeSize = selector.getSelectedSize(type);
				}
				// Converts bytes to MB, for example 5242880 bytes gives 5.0.
				size = Arith.div(typeSize, ONE_MB);
				LogUtil.d(type + "类型数据，总计大小：" + size + "MB");
			} else {
				int count = 0;
				SystemDataDao dao = DaoFactory.getSystemDataDao(type);
				if (dao != null) {
					count = dao.getCountByCondition(null);
				}
				// System data is sized by record count, at 2000 records per MB, so 500 records
				// count as 0.25 MB.
				size = Arith.div(count, 2000.0);
				LogUtil.d(type + "类型数据，总计数量：" + count + "条");
				LogUtil.d(type + "类型数据，总计大小：" + size + "MB");
			}
			sizeSum = Arith.add(sizeSum, size);
		}
		LogUtil.d("总容量：" + sizeSum);
		double approximateNumber = Arith.round(sizeSum, 1);
		LogUtil.d("近似总容量：" + approximateNumber);
		// A tiny but non-zero sum, such as 0.04 MB, rounds to 0.0 and is raised to 0.1 so the send
		// check still sees data.
		if (approximateNumber == 0 && sizeSum != 0) {
			approximateNumber = 0.1;
		}
		return approximateNumber;
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
		if (iMessage == DataMessage.REMOTE_STATUS_NOT_OK) {
			isNeedRetButton = false;
			setButtonDefault();
			showRemoteStatusNotOk();
		} else if (iMessage == DataMessage.REFRESH_SYSTEM_DATA_INFO) {
			// The data is the category-count map produced by the count task started in
			// refreshDataInfo.
			mNatPrivateDataAdapter.setCategoryCount((Map) data);
			reFreshAllSelectTv();
			refreshSizeAndTime();
		} else if (iMessage == DataMessage.LOAD_PRIVATE_DATA_COMPELETED) {
			mNatPrivateDataAdapter.freshPrivateOwnAppData();
		} else if (iMessage == DataMessage.LOAD_PRI_APP_SIZE_COMPELETED) {
			if (mLoadProgressDialog.isShowing()) {
				mLoadProgressDialog.cancel();
				// Runs only if the dialog was shown, which in onResume happens only when the sizes
				// were not ready; otherwise onResume has already done this.
				PrivateDataUtils.initPrivateItemsData();
			}
		} else if (iMessage == ExMessage.SEND_PREPARE_FAILED) {
			isNeedRetButton = false;
			setButtonDefault();
			showPrepareTransFailed();
		} else if (iMessage == DataMessage.FILTER_DATA_COMPELETED) {
			setButtonDefault();
			// The Boolean dispatched by prepareSend: false means the remote phone lacks room for
			// the selection.
			boolean isRemoteStorageEnough = (Boolean) data;
			if (!isRemoteStorageEnough) {
				showRemoteStorageSizeNotEnoughDialog();
			} else if (PrivateSpaceUtil.isClientHasPrivateSpace()) {
				handlePrivateSpace();
			} else {
				showPrivateDataNoSupportedDialog();
			}
		}
	}

	private void showRemoteStatusNotOk() {
		Toast.makeText(this, R.string.try_wait, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void reFresh() {
		super.reFresh();
		HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
		// After the base refresh, updates this page's UI when the connection status shows the
		// access point closed or cleared.
		if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
			handleApClosedUI();
		} else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLEARED) {
			handleApClearedUI();
		}
	}

	private void prepareSend() {
		// Disables the button and shows the spinner until FILTER_DATA_COMPELETED or
		// SEND_PREPARE_FAILED calls setButtonDefault.
		setButtonWait();
		TransportManager manager = new TransportManager();
		manager.startFilterForTrans(new IAmiFilterListener() {

			@Override
			public void onFilterSuccess() {
				LogUtil.i("过滤数据成功");
				// Filtering has finished. With room on the remote side handleMessage runs the
				// private-space check that starts the send; the false flag shows the storage dialog.
				if (CommonUtil.isRemoteStorageSizeNotEnough()) {
					ExDispatcher.dispatchMessage(
							DataMessage.FILTER_DATA_COMPELETED, false);
				} else {
					ExDispatcher.dispatchMessage(
							DataMessage.FILTER_DATA_COMPELETED, true);
				}
			}

			@Override
			public void onFilterFailed() {
				ExDispatcher.dispatchMessage(ExMessage.SEND_PREPARE_FAILED);
				// Also covers the case where the failure message is handled while the page is in
				// the background.
				isNeedRetButton = true;
			}
		});
	}

	@Override
	public void startSend() {
		// The transfer runs on its own thread after the old send model is cleared, while this page
		// hands over to the sending screen.
		new SessionThread() {
			public void run() {
				ModelManager.clearSendModel();
				TransportTask task = new TransportTask();
				task.startTransport();
			}
		}.start();

		Intent intent = new Intent(this, NatPriSendDataActivity.class);
		startActivity(intent);
		// Finishing removes this page, so going back does not return to the selection.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Asks through the exit dialog instead of closing the page directly.
		showExitDialog();
	}

	@Override
	protected boolean isSupportChameleonColor() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the loading dialog so it does not outlive the page; onResume shows it again if
		// sizes are still not ready.
		cancelProgressDialog();
	}

	private void cancelProgressDialog() {
		if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
			mLoadProgressDialog.cancel();
		}
	}

	@Override
	protected void processAfterCreate() {
		super.processAfterCreate();
		// Sets the button's first state once the base class has finished its setup.
		setButtonDefault();
	}

	private void setButtonWait() {
		// Disabling here stops taps while filtering runs; setButtonDefault enables it again.
		mSendButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void setButtonDefault() {
		mSendButton.setEnabled(true);
		mSendButton.setClickable(!mNatPrivateDataAdapter.isAllItemUnChecked()); // undoes the send tap's block
		mProgressBar.setVisibility(View.GONE);
	}

	private void showPrepareTransFailed() {
		Toast.makeText(this, R.string.prepare_send_failed, Toast.LENGTH_LONG)
				.show();
	}

	protected void showRemoteStorageSizeNotEnoughDialog() {
		// The builder is made only once; its message is made on every call, with the remote size
		// read then.
		if (mRemoteSizeNotEnoughtDialogBuilder == null) {
			mRemoteSizeNotEnoughtDialogBuilder = new AmigoAlertDialog.Builder(
					this);
			mRemoteSizeNotEnoughtDialogBuilder
					.setTitle(R.string.new_phone_storage_not_enough);
			mRemoteSizeNotEnoughtDialogBuilder.setCancelable(false);
		}
		// The remote free size is rounded to one decimal place and placed twice into the message
		// between its three string parts.
		double remoteSize = CommonUtil.getRemotePhoneSize();
		double approximateNumber = Arith.round(remoteSize, 1);
		LogUtil.d("近似总容量：" + approximateNumber);
		String message = getString(R.string.new_phone_storage_not_enough_message_part1)
				+ approximateNumber
				+ getString(R.string.new_phone_storage_not_enough_message_part2)
				+ approximateNumber
				+ getString(R.string.new_phone_storage_not_enough_message_part3);
		mRemoteSizeNotEnoughtDialogBuilder.setMessage(message);

		mRemoteSizeNotEnoughtDialogBuilder.setPositiveButton(
				R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mRemoteSizeNotEnoughtDialogBuilder.create();
		mRemoteSizeNotEnoughtDialogBuilder.show();
	}

	@Override
	protected boolean isPrivateActivity() {
		// Marks this page as the private-data page for the base class.
		return true;
	}
}
