/*
 * Screen where the user picks data to send from the old phone, shows the estimated size and
 * transfer time, and starts the transfer to the new phone. The send button runs local checks
 * (selection, storage, free space), then a filter step whose result comes back as a
 * FILTER_DATA_COMPELETED message; on success a background TransportTask starts and
 * SendDataActivity replaces this screen. A resumable earlier record drives a separate path:
 * reFresh reads the RecordModel state, shows a shared retry/progress dialog, and
 * updateSelectedData reloads the recorded selection on a SessionThread before signalling
 * LOAD_RECORD_DATA_COMPELETED. Hotspot status from HostConnectModel is also checked on each
 * reFresh, and the activity finishes once the hotspot is cleared.
 */
package com.obtatec.dataghost.data.ui;

import amigoui.app.AmigoProgressDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ISelectedData;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.model.RecordModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.transport.TransportManager;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.data.ui.component.DataPickerAdapter;
import com.obtatec.dataghost.data.ui.component.GetAppSizeTask;
import com.obtatec.dataghost.data.ui.component.GetItemsDataCountTask;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.exchange.mgr.HostConnectManager;
import com.obtatec.dataghost.exchange.mgr.RecordManager;
import com.obtatec.dataghost.exchange.model.ApCloseStatus;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.SendDataActivity;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.callback.IAmiFilterListener;
import com.obtatec.dataghost.sdk.util.AmiFileUtil;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfo;
import com.obtatec.dataghost.sdk.vo.connect.AmiUserInfoV2;
import com.obtatec.dataghost.util.Arith;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.util.List;
import java.util.Map;

public class DataPickerActivity extends BaseActionBarActivity {

    private DataPickerAdapter mAdapter;
    private GridView mGridView;
    private Button mSendButton;
    private ProgressBar mProgressBar;
    private TextView mTotalSizeTv;
    private TextView mTotalTimeTv;

    /**
     * Built lazily by createRecordDialog and then kept; closeRecordDialog only dismisses it, so
     * the builder stays non-null for the rest of the activity's life.
     */
    private CustomDialog.Builder mRecordDialogBuilder;
    private CustomDialog.Builder mSizeNotEnoughtDialogBuilder;
    private CustomDialog.Builder mRemoteSizeNotEnoughtDialogBuilder;
    /**
     * One inflated view shared by the retry prompt and the analysing progress; callers switch
     * which of its two layouts is visible before the dialog is shown.
     */
    private View mDialogView = null;

    /**
     * refreshSizeAndTime divides the size in MB by this to get seconds, so it acts as MB per
     * second.
     */
    public static final int TRANSPORT_SPEED = 1;
    public static final int ONE_MINUTE = 60;
    public static final int ONE_MB = 1024 * 1024;
    private CustomDialog.Builder mDialogBuilder;
    /**
     * Set when the filter step fails so that onResume re-enables the send button; cleared whenever
     * the button is reset.
     */
    private boolean isNeedRetButton = false;

    @Override
    protected void beforeSetContentView() {
        // Keeps the screen on while this activity is shown, so the device does not sleep during
        // selection and preparation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持页面常亮
    }

    @Override
    public int getTitleId() {
        return R.string.i_am_old_mobile;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main_data_select;
    }

    @Override
    protected void prepareData() {
        mAdapter = new DataPickerAdapter(DataPickerActivity.this);
    }

    @Override
    protected void processAfterCreate() {
        // Runs once after creation, so each new picker session begins with an emptied temp
        // directory.
        AmiFileUtil.clearTempDir();
    }

    @Override
    protected void reFresh() {
        // Each branch matches one RecordModel state: analysing shows the progress view, analysed
        // decides whether to offer a retry, and a finished load closes the dialog and recomputes
        // totals. Other states leave the dialog alone.
        super.reFresh();
        if (RecordModel.RecordState.Analying == RecordModel.getInstance().getRecordState()) {
            showProgressDialog();
        } else if (RecordModel.RecordState.Analyse_completed == RecordModel.getInstance()
                .getRecordState()) {
            handleRecoredAnalysed();
        } else if (RecordModel.RecordState.Load_Record_Data_Compeleted == RecordModel
                .getInstance().getRecordState()) {
            closeRecordDialog();
            refreshSizeAndTime();
        }
        // The hotspot check runs after the record check on every refresh; AP_CLOSED is only turned
        // into AP_CLEARED here, and the finish happens on a later refresh that sees AP_CLEARED.
        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
            handleApClosedUI();
        } else if (hostConnectModel.getConnectStatus()
                == HostConnectStatus.AP_CLEARED) {
            handleApClearedUI();
        }
    }

    /**
     * Offers the retry prompt only when an unfinished record exists; otherwise closeRecordDialog
     * also resets the record state to Normal so this branch is not taken again.
     */
    public void handleRecoredAnalysed() {
        RecordManager recordManager = RecordManager.getInstance();
        if (recordManager.isUncompleteRecordExist()) {
            showRecordDialog();
        } else {
            closeRecordDialog();
        }
    }

    // 热点关闭批处理
    private void handleApClosedUI() {
        // Moving the status to AP_CLEARED before clearing host info makes the next reFresh take
        // the cleared path and finish the activity.
        ModelManager.getHostConnectModel().setConnectStatus(
                HostConnectStatus.AP_CLEARED);
        HostConnectManager.getInstance().clearHostInfo();
    }

    // 热点清除后批处理UI
    private void handleApClearedUI() {
        // 不是用户主动关闭热点，需要提示
        if (ModelManager.getHostConnectModel().getApStatus()
                != ApCloseStatus.NORMAL_CLOSED) {
            Toast.makeText(DataPickerActivity.this, R.string.ap_closed, Toast.LENGTH_LONG)
                    .show();
        }
        // Finishes in every AP_CLEARED case; only the toast depends on whether the close was
        // normal.
        finish();
    }

    /**
     * Reloads the selection of an unfinished record off the UI thread. The state moves
     * Record_Data_Loading, then Load_Record_Data_Compeleted, and the completion message is
     * dispatched last so handleMessage and reFresh both find the final state.
     */
    public void updateSelectedData() {
        new SessionThread() {
            public void run() {
                RecordModel recordModel = RecordModel.getInstance();
                recordModel.setRecordState(RecordModel.RecordState.Record_Data_Loading);
                RecordManager recordManager = RecordManager.getInstance();
                List<DataType> dataTypes = recordManager.getRecordDataTypes();
                
                for (DataType dataType : dataTypes) {
                	// 非系统数据需先初始化条目数据
                	if (!dataType.isSystemData()) {
                		// Non-system types need their item lists in memory before the recorded IDs
                		// can be mapped onto them.
                		ItemsDataManager.initItemDatas(dataType);
                	}
                	
                	List<Object> recordList = recordManager
                            .getEffectiveIDInfo(dataType);
                    DaoFactory.getSelectedData().updateSelectedDataMap(
                            dataType, recordList);
                    // App sizes are computed only when apps were recorded and the APP item map
                    // exists; the app list is read from that map under the key "app", and
                    // GetAppSizeTask runs asynchronously, so sizes may arrive after this thread
                    // ends.
                    if (DataType.APP == dataType && !recordList.isEmpty()
                            && ItemsDataModel.getInstance().getItemsDataMap()
                            .get(DataType.APP) != null) {
                        List<IDataInfo> dataInfoList = (List) ((Map) ItemsDataModel
                                .getInstance().getItemsDataMap().get(
                                        DataType.APP)).get("app");
                        GetAppSizeTask task = new GetAppSizeTask(dataInfoList,
                                DataType.APP);
                        task.execute();
                    }
                }
                // Counts are refreshed and the in-memory analysis result dropped only after every
                // type is updated, so the analysis data is kept until the last getEffectiveIDInfo
                // call.
                refreshDataCount();
                recordManager.clearMemoryAnalysisResult();
                recordModel.setRecordState(RecordModel.RecordState.Load_Record_Data_Compeleted);
                ExDispatcher.dispatchMessage(DataMessage.LOAD_RECORD_DATA_COMPELETED, null);
            }

        }.start();
    }

    @Override
    protected void getViews() {
		super.getViews();
        mGridView = (GridView) findViewById(R.id.data_gv);
        // A transparent selector hides the default grid highlight.
        mGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mSendButton = (Button) findViewById(R.id.sendBtn);
        mProgressBar = (ProgressBar) findViewById(R.id.wait_pb);
        mTotalSizeTv = (TextView) findViewById(R.id.total_size);
        mTotalTimeTv = (TextView) findViewById(R.id.total_time);
    }

    @Override
    protected void setListeners() {
		super.setListeners();
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failing one stops the send: rapid repeat
                // clicks are dropped, then an empty selection, a disabled storage, and too little
                // local space each get their own message.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (isNoItemSelected()) {
                	Toast.makeText(getApplicationContext(),
                			getString(R.string.no_item_selected_notification), Toast.LENGTH_SHORT).show();
                } else if (!CommonUtil.isStorageEnable()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.storage_disable), Toast.LENGTH_SHORT)
                            .show();
                } else if (isLocalStorageSizeNotEnough()) {// 本地空间不足，显示数据类型
                    // Invalid types are marked before the dialog appears, so its confirm button
                    // sends with those marks already set and its release button clears them.
                    handleInvalidDataType();
                    showStorageSizeNotEnoughDialog();
                } else {
                    startSend();
                }
            }
        });
    }

    /**
     * Marks selected types that cannot be packaged into the free space. With under 200,000,000
     * bytes free every selected type that needs packaging is marked; with more, only APP is
     * marked, since apps are sized by their largest value in getNeedPackedSize.
     */
    private void handleInvalidDataType() {
        long availableSize = CommonUtil
                .getSDAvailableSize(AmiDataStorage.getRootStorage());
        List<DataType> selectedTypes = DaoFactory.getSelectedData()
                .getSelectedDataType();
        if (availableSize < 200000000L) {// 剩余空间不满200M，全部是无效
            for (DataType dataType : selectedTypes) {
                if (dataType.isNeedPackaged()) {
                    ItemsDataModel.getInstance().setInvalidDataType(dataType);
                }

            }
        } else {// app是无效，系统数据和多媒体是有效的
            if (selectedTypes.contains(DataType.APP)) {
                ItemsDataModel.getInstance().setInvalidDataType(DataType.APP);
            }
        }
    }

    private void startSend() {
        // The button stays disabled with the spinner shown until a FILTER_DATA_COMPELETED,
        // SEND_PREPARE_FAILED or REMOTE_STATUS_NOT_OK message, or onResume with isNeedRetButton
        // set, resets it.
        setButtonWait();
        
        TransportManager manager = new TransportManager();
		manager.startFilterForTrans(new IAmiFilterListener() {
			@Override
			public void onFilterSuccess() {
			    LogUtil.i("过滤数据成功");
				// The remote-space result rides on FILTER_DATA_COMPELETED as a Boolean: false
				// makes handleMessage show the remote space dialog, true lets the transfer begin.
				if (CommonUtil.isRemoteStorageSizeNotEnough()) {
					ExDispatcher.dispatchMessage(
							DataMessage.FILTER_DATA_COMPELETED, false);
				} else {
				    ExDispatcher.dispatchMessage(
                            DataMessage.FILTER_DATA_COMPELETED, true);
					// The send model is cleared and the transport started on a SessionThread,
					// while this activity moves on to SendDataActivity and finishes at once.
					new SessionThread() {
						@Override
						public void run() {
							ModelManager.clearSendModel();
						    TransportTask task = new TransportTask();
						    task.startTransport();
						}
					}.start();
		            Intent intent = new Intent(DataPickerActivity.this, SendDataActivity.class);
		            startActivity(intent);
		            finish();
				}
			}
			@Override
			public void onFilterFailed() {
				ExDispatcher.dispatchMessage(ExMessage.SEND_PREPARE_FAILED);
				// The flag is set after the failure message is dispatched, so onResume can still
				// restore the button if it comes back with the flag set.
				isNeedRetButton = true;
			}
		});
    }

    private void showPrepareTransFailed() {
        Toast.makeText(DataPickerActivity.this,
                R.string.prepare_send_failed, Toast.LENGTH_LONG).show();
    }
    
    private void showRemoteStatusNotOk() {
        Toast.makeText(DataPickerActivity.this,
                R.string.try_wait, Toast.LENGTH_LONG).show();
    }
    
    private void setButtonDefault() {
        mSendButton.setEnabled(true);
        mProgressBar.setVisibility(View.GONE);
    }

    private void setButtonWait() {
        mSendButton.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the remote info is an AmiUserInfoV2 whose capacity is below
     * getTotalLongSize; older user info always yields false.
     */
    protected boolean isRemoteStorageSizeNotEnough() {
        boolean result = false;
        AmiUserInfo userInfo = ModelManager.getHostConnectModel()
                .getRemoteUserInfo();
        if (userInfo instanceof AmiUserInfoV2) {
            AmiUserInfoV2 hostInfoV2 = (AmiUserInfoV2) userInfo;
            long selectedSize = getTotalLongSize();
            if (hostInfoV2.getCapacity() < selectedSize) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The dialog is built once and reused, so its message and buttons never change. Confirm sends
     * anyway with the invalid types marked by handleInvalidDataType; the other button clears those
     * marks and leaves the picker as it was.
     */
    protected void showStorageSizeNotEnoughDialog() {
        if (null == mSizeNotEnoughtDialogBuilder) {
            mSizeNotEnoughtDialogBuilder = new CustomDialog.Builder(
                    DataPickerActivity.this);
            mSizeNotEnoughtDialogBuilder.setTitle(R.string.space_not_enough);
            mSizeNotEnoughtDialogBuilder.setCancelable(false);
            mSizeNotEnoughtDialogBuilder
                    .setMessage(R.string.local_storage_size_not_enough);
            mSizeNotEnoughtDialogBuilder.setPositiveButton(R.string.sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startSend();
                        }
                    });
            mSizeNotEnoughtDialogBuilder.setNegativeButton(R.string.to_release_the_space,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ItemsDataModel.getInstance().clearInvalidDataTypes();
                        }
                    });
            mSizeNotEnoughtDialogBuilder.create();
        }
        mSizeNotEnoughtDialogBuilder.show();
    }

    protected void showRemoteStorageSizeNotEnoughDialog() {
        if (null == mRemoteSizeNotEnoughtDialogBuilder) {
            mRemoteSizeNotEnoughtDialogBuilder = new CustomDialog.Builder(
                    DataPickerActivity.this);
            mRemoteSizeNotEnoughtDialogBuilder
                    .setTitle(R.string.new_phone_storage_not_enough);
            mRemoteSizeNotEnoughtDialogBuilder.setCancelable(false);
        }
        // The message and dialog are built on every show, with the remote size read then.
        double remoteSize = CommonUtil.getRemotePhoneSize();
        // The same rounded remote size is inserted in two places of the three-part message.
        double roundUpSize = Arith.round(remoteSize, 1);
        LogUtil.d("近似总容量：" + roundUpSize);
        String message = getString(R.string.new_phone_storage_not_enough_message_part1)
                + roundUpSize
                + getString(R.string.new_phone_storage_not_enough_message_part2)
                + roundUpSize
                + getString(R.string.new_phone_storage_not_enough_message_part3);
        mRemoteSizeNotEnoughtDialogBuilder.setMessage(message);
        // The confirm button only closes the dialog; the send button was already reset by
        // handleMessage.
        mRemoteSizeNotEnoughtDialogBuilder.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        mRemoteSizeNotEnoughtDialogBuilder.create();
        mRemoteSizeNotEnoughtDialogBuilder.show();
    }

    private boolean isLocalStorageSizeNotEnough() {
        // Returns true when free bytes under the storage root are strictly less than the bytes to
        // package; equal values pass.
        long needSize = getNeedPackedSize();
        long availableSize = CommonUtil
                .getSDAvailableSize(AmiDataStorage.getRootStorage());
        return availableSize < needSize ? true : false;
    }

    /**
     * Sums bytes to package: APP counts its largest selected size, other types count their
     * selected size only if they need packaging, and types that need none add nothing.
     */
    private long getNeedPackedSize() {
        List<DataType> selectedTypes = DaoFactory.getSelectedData()
                .getSelectedDataType();
        long needSize = 0l;
        for (DataType dataType : selectedTypes) {
            if (dataType == DataType.APP) {// 应用按最大数据来算
                needSize += DaoFactory.getSelectedData().getSelectedMaxSize(
                        dataType);
                continue;
            }
            if (dataType.isNeedPackaged()) {
                needSize += DaoFactory.getSelectedData().getSelectedSize(
                        dataType);
            }
        }
        return needSize;
    }

    /**
     * Returns true for an empty type list and also when every selected type has a count of zero;
     * one non-zero count is enough to return false.
     */
    protected boolean isNoItemSelected() {
        boolean selectedIsEmpty = true;
        ISelectedData selectedData = DaoFactory.getSelectedData();
        List<DataType> selectedTypes = selectedData.getSelectedDataType();
        if (!selectedTypes.isEmpty()) {
            for (DataType type : selectedTypes) {
                if (selectedData.getSelectedCount(type) != 0) {
                    selectedIsEmpty = false;
                    break;
                }
            }
        }
        return selectedIsEmpty;
    }

    @Override
    protected void handleMessage(final IMessage iMessage, Object data) {
        if (iMessage == DataMessage.REFRESH_SYSTEM_DATA_INFO) {
            // The data is cast to a Map of category counts without checking its type, so senders
            // of this message must pass a Map.
            mAdapter.setCategoryCount((Map) data);
            refreshSizeAndTime();
        } else if (iMessage == DataMessage.REFRESH_SIZE_AND_TIME) {
            refreshSizeAndTime();
        } else if (iMessage == DataMessage.LOAD_RECORD_DATA_COMPELETED) {
            closeRecordDialog();
            refreshSizeAndTime();
        } else if (iMessage == DataMessage.FILTER_DATA_COMPELETED) {
            setButtonDefault();
            // Unboxes the Boolean sent by startSend; a null payload on this message would throw
            // here.
            boolean isRemoteStorageEnough = (Boolean) data;
            if (!isRemoteStorageEnough) {
                showRemoteStorageSizeNotEnoughDialog();
            }
        } else if (iMessage == ExMessage.SEND_PREPARE_FAILED) {
            isNeedRetButton = false;
            setButtonDefault();
            showPrepareTransFailed();
        } else if (iMessage == DataMessage.REMOTE_STATUS_NOT_OK) {
            isNeedRetButton = false;
            setButtonDefault();
            showRemoteStatusNotOk();
        }
    }

    public void closeRecordDialog() {
        if (mRecordDialogBuilder != null) {
            mRecordDialogBuilder.dismiss();
        }
        // Resetting the state to Normal keeps later reFresh calls from reopening the dialog or
        // recomputing totals for the same record.
        RecordModel.getInstance().setRecordState(RecordModel.RecordState.Normal);
    }

    /**
     * Shows the size in MB and the time in minutes: size divided by TRANSPORT_SPEED gives seconds,
     * then by ONE_MINUTE with a scale of 1. For 90 MB this is 90 / 1 = 90 seconds, then 90 / 60 =
     * 1.5 minutes.
     */
    private void refreshSizeAndTime() {
        double sizsSum = getTotalSize();
        mTotalSizeTv.setText("" + sizsSum);
        double timeMinute = Arith.div(Arith.div(sizsSum, TRANSPORT_SPEED),
                ONE_MINUTE, 1);
        // For 0.1 MB the quotient 0.1 / 60 comes out as 0 at a scale of 1, so 0.1 is shown to
        // avoid a zero time for a non-empty selection.
        if (timeMinute == 0 && sizsSum != 0) {// 为了不出现0分钟的情况，最小显示0.1minute,即6秒
            timeMinute = 0.1;
        }
        mTotalTimeTv.setText("" + timeMinute);
    }

    /**
     * Estimates total MB rounded to one decimal: non-system types divide selected bytes by ONE_MB,
     * and system types count every record in their DAO and divide by 2000. For example 1000
     * contacts add 0.5 and 3,145,728 bytes of photos add 3.0, giving 3.5.
     */
    private double getTotalSize() {
        ISelectedData selectedData = DaoFactory.getSelectedData();
        List<DataType> selectedTypes = selectedData.getSelectedDataType();
        double sizsSum = 0l;

        for (DataType type : selectedTypes) {
            double singleSize = 0l;
            if (!type.isSystemData()) {
                long size = selectedData.getSelectedSize(type);
                singleSize = Arith.div(size, ONE_MB);
                LogUtil.d(type + "类型数据，总计大小：" + singleSize + "MB");
            } else {
                int count = 0;
                SystemDataDao dao = DaoFactory.getSystemDataDao(type);
                // A type with no DAO counts as zero records rather than failing.
                if (dao != null) {
                    count = dao.getCountByCondition(null);
                }
                singleSize = Arith
                        .div(count, 2000.0);
                LogUtil.d(type + "类型数据，总计数量：" + count + "条");
                LogUtil.d(type + "类型数据，总计大小：" + singleSize + "MB");
            }
            sizsSum = Arith.add(sizsSum, singleSize);
        }
        LogUtil.d("总容量：" + sizsSum);
        double roundUpSize = Arith.round(sizsSum, 1);
        LogUtil.d("近似总容量：" + roundUpSize);
        // A non-zero total that rounds to 0 is shown as 0.1, matching the minimum time shown by
        // refreshSizeAndTime.
        if (roundUpSize == 0 && sizsSum != 0) {
            // 为了不出现0的情况，最小显示0.1
            roundUpSize = 0.1;
        }
        return roundUpSize;
    }

    /**
     * Byte counterpart of getTotalSize used for the remote capacity check: system records count as
     * half a byte each, and each double is added to the long total through a compound assignment,
     * which drops the fraction. Three records add 1.5, so the total grows by 1.
     */
    private long getTotalLongSize() {
        ISelectedData selectedData = DaoFactory.getSelectedData();
        List<DataType> selectedTypes = selectedData.getSelectedDataType();
        long sizsSum = 0l;

        for (DataType type : selectedTypes) {
            double singleSize = 0l;
            if (!type.isSystemData()) {
                singleSize = selectedData.getSelectedSize(type);
                LogUtil.d(type + "类型数据，总计大小：" + singleSize + "byte");
            } else {
                int count = 0;
                SystemDataDao dao = DaoFactory.getSystemDataDao(type);
                if (dao != null) {
                    count = dao.getCountByCondition(null);
                }
                singleSize = Arith.div(count, 2.0);
                LogUtil.d(type + "类型数据，总计数量：" + count + "条");
                LogUtil.d(type + "类型数据，总计大小：" + singleSize + "byte");
            }
            sizsSum += singleSize;
        }
        LogUtil.d("总容量：" + sizsSum + "byte");
        return sizsSum;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are refreshed on every resume, so changes made in other screens show up on
        // return.
        refreshDataCount();
        if(isNeedRetButton) {
            isNeedRetButton = false;
            setButtonDefault();
        }
    }

    private void refreshDataCount() {
        GetItemsDataCountTask getItemsDataCountTask = new GetItemsDataCountTask();
        getItemsDataCountTask.start();
    }

    @Override
    protected IMessage[] getIMessages() {
        // Messages this activity returns to its base class; handleMessage acts on
        // REFRESH_SYSTEM_DATA_INFO, REFRESH_SIZE_AND_TIME, LOAD_RECORD_DATA_COMPELETED,
        // FILTER_DATA_COMPELETED, SEND_PREPARE_FAILED and REMOTE_STATUS_NOT_OK.
        return new IMessage[] { DataMessage.REFRESH_SYSTEM_DATA_INFO,
                DataMessage.REFRESH_SIZE_AND_TIME, DataMessage.LOAD_RECORD_DATA_COMPELETED,
                DataMessage.ANALYSE_RECORD_COMPLETED, DataMessage.FILTER_DATA_COMPELETED,
                ExMessage.S_AP_CLOSED, ExMessage.S_AP_CLEARED,
                ExMessage.CS_CONNECT_FAILED, ExMessage.SEND_PREPARE_FAILED,
                DataMessage.REMOTE_STATUS_NOT_OK };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View.OnClickListener getOnBackClickLinstener() {
        return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onBackPressed();
			}
		};
    }

    @Override
    public void onBackPressed() {
    	// Back never leaves directly; the user must confirm in the exit dialog.
    	showExitDialog();
    }

    private void showExitDialog() {
        if (mDialogBuilder == null) {
            mDialogBuilder = new CustomDialog.Builder(DataPickerActivity.this);
            mDialogBuilder.setCancelable(false);
            mDialogBuilder.setMessage(R.string.drop_send_notification);
            mDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Loaded item data is cleared before finishing, so a later picker starts
                    // without the old lists.
                    ItemsDataModel.getInstance().clearItemsDatas();
                    finish();
                }
            });
            mDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mDialogBuilder.create();
        }
        mDialogBuilder.show();
    }

    /**********************************************************************
     *  分析进度条
     **********************************************************************
     */
    private void showRecordDialog() {
        // Shows the retry prompt and hides the progress bar in the shared view before the dialog
        // is created.
        initDialogView();
        showRecordView();
        hideProgressView();
        createRecordDialog();
    }

    public void createRecordDialog() {
        // The dialog is created and shown only on the call that builds the builder; later calls
        // leave the existing dialog as is and rely on the view switches their callers have already
        // made.
        if (mRecordDialogBuilder == null) {
            mRecordDialogBuilder = new CustomDialog.Builder(this);
            mRecordDialogBuilder.setCancelable(false);
            mRecordDialogBuilder.setContentView(mDialogView);
            mRecordDialogBuilder.create();
            mRecordDialogBuilder.show();
        }
    }

    public void initDialogView() {
        if (mDialogView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Activity.LAYOUT_INFLATER_SERVICE);
            mDialogView = inflater.inflate(R.layout.record_dialog_layout, null);
        }
    }

    /**
     * Same shared view with the progress visible and the retry prompt hidden, used while analysing
     * and after retry.
     */
    private void showProgressDialog() {
        initDialogView();
        showProgressView();
        hideRecordView();
        createRecordDialog();
    }

    private void showRecordView() {
        LinearLayout recordLayout = (LinearLayout) mDialogView
                .findViewById(R.id.message_layout);
        recordLayout.setVisibility(View.VISIBLE);
        TextView messageTv = (TextView) mDialogView
                .findViewById(R.id.message);
        messageTv.setText(R.string.is_retry_select_data);
        Button retryButton = (Button) mDialogView
                .findViewById(R.id.positiveButton);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry switches the open dialog to progress and reloads the recorded selection in
                // the background; the LOAD_RECORD_DATA_COMPELETED message later closes the dialog.
                showProgressDialog();
                updateSelectedData();

            }
        });
        Button backButton = (Button) mDialogView
                .findViewById(R.id.negativeButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordManager recordManager = RecordManager.getInstance();
                // Discarding the analysis result and setting the state to Normal means the
                // unfinished record is not offered again by reFresh.
                recordManager.clearMemoryAnalysisResult();
                closeRecordDialog();
            }
        });
    }

    private void hideProgressView() {
        LinearLayout analyseProgressLayout = (LinearLayout) mDialogView
                .findViewById(R.id.progress_layout);
        // INVISIBLE rather than GONE keeps the hidden layout's space, so the dialog's size does
        // not change between the two views.
        analyseProgressLayout.setVisibility(View.INVISIBLE);
    }

    private void hideRecordView() {
        LinearLayout recordLayout = (LinearLayout) mDialogView
                .findViewById(R.id.message_layout);
        recordLayout.setVisibility(View.INVISIBLE);
    }

    private void showProgressView() {
        LinearLayout analyseProgressLayout = (LinearLayout) mDialogView
                .findViewById(R.id.progress_layout);
        analyseProgressLayout.setVisibility(View.VISIBLE);
    }


    AmigoProgressDialog quitDlg = null;
    /**
     * The progress dialog is created once and reused; its message and non-cancelable setting are
     * applied again on every show.
     */
    private void showQuitDialog() {
        if(quitDlg == null) {
            quitDlg = new AmigoProgressDialog(this, 7);
        }
        quitDlg.setMessage(this.getString(R.string.waiting_for_ap_closing));
        quitDlg.setCancelable(false);
        quitDlg.show();
    }
}
