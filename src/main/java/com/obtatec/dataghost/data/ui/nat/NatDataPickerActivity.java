/*
 * Shows the screen where the user picks which data categories to send to the connected new phone,
 * with a running estimate of total size and transfer time. Category counts arrive as dispatched
 * messages handled in handleMessage, and the selection lives in the shared store from
 * DaoFactory.getSelectedData(), which the adapter, size sums and send checks all read. Tapping
 * send runs the local checks, an optional private-data prompt, then TransportManager filtering; on
 * success it starts the transport on a SessionThread and switches to NatSendDataActivity. When
 * RecordModel reports an unfinished earlier transfer, a dialog offers to restore that selection.
 * Slow work runs on background threads and reports back through ExDispatcher messages.
 */
package com.obtatec.dataghost.data.ui.nat;

import amigoui.app.AmigoActionBar;
import amigoui.app.AmigoAlertDialog;
import amigoui.app.AmigoProgressDialog;
import amigoui.changecolors.ChameleonColorManager;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoProgressBar;
import amigoui.widget.AmigoTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DaoFactory;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.mgr.DataPrepareManager;
import com.obtatec.dataghost.data.mgr.ItemsDataManager;
import com.obtatec.dataghost.data.model.ISelectedData;
import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.data.model.RecordModel;
import com.obtatec.dataghost.data.msg.DataMessage;
import com.obtatec.dataghost.data.ownApp.manager.OwnAppManager;
import com.obtatec.dataghost.data.privatedata.model.PrivateDataUtils;
import com.obtatec.dataghost.data.systemdata.SystemDataDao;
import com.obtatec.dataghost.data.transport.TransportManager;
import com.obtatec.dataghost.data.transport.TransportTask;
import com.obtatec.dataghost.data.ui.component.GetItemsDataCountTask;
import com.obtatec.dataghost.data.ui.component.nat.NatDataPickerAdapter;
import com.obtatec.dataghost.data.utils.PrivateSpaceUtil;
import com.obtatec.dataghost.exchange.mgr.DataGhostStatusManager;
import com.obtatec.dataghost.exchange.mgr.RecordManager;
import com.obtatec.dataghost.exchange.model.HostConnectModel;
import com.obtatec.dataghost.exchange.model.HostConnectStatus;
import com.obtatec.dataghost.exchange.model.ModelManager;
import com.obtatec.dataghost.exchange.msg.ExMessage;
import com.obtatec.dataghost.exchange.ui.nat.NatSendDataActivity;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.ExDispatcher;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.sdk.AmiDataStorage;
import com.obtatec.dataghost.sdk.callback.IAmiFilterListener;
import com.obtatec.dataghost.sdk.vo.connect.PrivateDataInfo;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.Arith;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.DataGhostUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in hooks of NatBaseDataSendActivity. Some state is shared across threads:
 * isNeedWaitAppSize is written on the thread started by updateSelectedData and read in reFresh on
 * the UI side.
 */
public class NatDataPickerActivity extends NatBaseDataSendActivity {
    // 1MB = 1048576 B
    public static final int ONE_MB = 1048576;
    // 用于计算传输时间的平均传输速率，单位：MB/S
    public static final int TRANSPORT_SPEED = 1;
    /**
     * Seconds per minute, which turns the seconds estimate in refreshSizeAndTime into minutes.
     */
    public static final int ONE_MINUTE = 60;
    /**
     * Created in prepareData. getViews sets it on the grid, so prepareData must run before
     * getViews.
     */
    private NatDataPickerAdapter mAdapter;
    private GridView mGridView;
    private TextView mAllSelectedTV;
    private AmigoButton mSendButton;
    private AmigoProgressBar mProgressBar;
    private TextView mTotalSizeTv;
    /**
     * Stays null until the first createRecordDialog call. After that it is never cleared, so the
     * record dialog is built only once per activity.
     */
    private AmigoAlertDialog.Builder mRecordDialogBuilder;
    private AmigoAlertDialog.Builder mLocalSizeNotEnoughtDialogBuilder;
    private AmigoAlertDialog.Builder mRemoteSizeNotEnoughtDialogBuilder;
    /**
     * Built from mRecordDialogBuilder and shared by the record prompt and the progress display.
     * Only the panel visibility inside mDialogView changes between the two.
     */
    private AmigoAlertDialog mRecordDialog;
    /**
     * Inflated once by initDialogView and reused. It holds both the message panel and the progress
     * panel of the record dialog.
     */
    private View mDialogView = null;
    private TextView mTotalTimeTv;
    /**
     * Set in onCreate and used as the context for the private-data dialog builder.
     */
    private NatDataPickerActivity mInstance;
    // 点击传送后，因为某些原因返回时，处理传送按钮的状态
    private boolean isNeedRetButton = false;
    // 表示恢复数据时，是否需要等待计算应用大小
    private boolean isNeedWaitAppSize = false;
    // 表示是否为第一次进入数据选择界面
    private boolean isFirstEnterActivity = true;
    // 记录各类型数据的数量
    private Map<DataType, Integer> categoryCountMap = new HashMap<DataType, Integer>();
    /**
     * Set when the user confirms the private-data dialog before private app sizes are ready.
     * LOAD_PRI_APP_SIZE_COMPELETED then runs the deferred initPrivateItemsData and clears the
     * flag, so the init runs once per confirmation.
     */
    private boolean isSelectPrivateData;
    /**
     * Shared by the select-all flow and the private-data flow. The show and hide helpers guard
     * against double show or cancel.
     */
    private AmigoProgressDialog mLoadAllDataProgressDialog;
    /**
     * Records that the select-all background load finished. handleSelectAll runs only once this
     * flag is set and the app sizes are also done, whichever of the two comes last.
     */
    private boolean isLoadAllDataComplete;

    @Override
    protected boolean isSupportChameleonColor() {
        return true;
    }

    @Override
    protected boolean isPrivateActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page event and marks the global status as data selection before any view
        // work begins.
        StaticCreator.getStaticImpl().submitEvent("selectPage");
        DataGhostStatusManager.getInstance().setDataGhostStatus(DataGhostStatusManager.DataGhostStatus.DataSelecte);
        mInstance = this;
    }

    @Override
    protected void beforeSetContentView() {
        // 增加屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getContentView() {
        return R.layout.nat_activity_main_data_select;
    }

    @Override
    protected void prepareData() {
        // The adapter must exist before getViews attaches it to the grid.
        mAdapter = new NatDataPickerAdapter(this);
        // 点击应用allDataProgressDialog
        mLoadAllDataProgressDialog = new AmigoProgressDialog(this);
        mLoadAllDataProgressDialog.setMessage(getResources().getString(R.string.loading_data_please_wait));
        // Not cancelable, so the user cannot dismiss it while the select-all or private-data load
        // is running. Only hideLoadDataProgressDialog closes it.
        mLoadAllDataProgressDialog.setCancelable(false);
    }

    @Override
    protected void processAfterCreate() {
        super.processAfterCreate();
        // Restores the send button to enabled with the spinner hidden, which is the same state
        // used after every failed or finished send attempt.
        setButtonDefault();
    }

    @Override
    protected void reFresh() {
        super.reFresh();
        // Picks the record-dialog step from the RecordModel state. While the record is being
        // analysed, the dialog shows progress. Once analysis is done, the next step is chosen from
        // the result. Once the record data has loaded, the UI is updated, but only when no
        // app-size wait was flagged or the app sizes are already computed.
        if (RecordModel.RecordState.Analying == RecordModel.getInstance().getRecordState()) {
            showProgressDialog();
        } else if (RecordModel.RecordState.Analyse_completed == RecordModel.getInstance().getRecordState()) {
            handleRecoredAnalysed();
        } else if (RecordModel.RecordState.Load_Record_Data_Compeleted == RecordModel.getInstance().getRecordState()
                && (!isNeedWaitAppSize || DataPrepareManager.getInstance().isGetAppSizeCompleted())) {
            updateSelectedDataUI();
        }
        // Checked separately from the record state, so a closed or cleared AP updates the UI even
        // while a record dialog is up.
        HostConnectModel hostConnectModel = ModelManager.getHostConnectModel();
        if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLOSED) {
            handleApClosedUI();
        } else if (hostConnectModel.getConnectStatus() == HostConnectStatus.AP_CLEARED) {
            handleApClearedUI();
        }
    }

    /**
     * Makes one of three choices. With no record, it closes the dialog and sets the state to
     * Normal. With an unfinished record, it clears the default selection and asks whether to
     * restore. Otherwise it loads the recorded selection right away.
     */
    public void handleRecoredAnalysed() {
        if (RecordManager.getInstance().isNoRecordExist()) {
            LogUtil.i("不存在未完成的记录信息");
            closeRecordDialog();
        } else if (RecordManager.getInstance().isUncompleteRecordExist()) {
            LogUtil.i("存在未完成的记录信息");
            // Clearing the first-entry flag stops the next REFRESH_SYSTEM_DATA_INFO from
            // reapplying the default selection over the recorded one.
            isFirstEnterActivity = false;
            mAdapter.cancelDefaultData();
            mAdapter.notifyDataSetChanged();
            showRecordDialog();
        } else {
            updateSelectedData();
        }
    }

    @Override
    public void addChameleonColor() {
        super.addChameleonColor();
    }

    /**
     * Rebuilds the selection from the stored record on a background SessionThread. For each
     * recorded type, it loads item data for non-system types and writes the record's effective IDs
     * into the selected-data map. It then refreshes counts, drops the in-memory analysis and marks
     * loading complete before dispatching LOAD_RECORD_DATA_COMPELETED.
     */
    public void updateSelectedData() {
        new SessionThread() {
            public void run() {
                RecordModel.getInstance().setRecordState(RecordModel.RecordState.Record_Data_Loading);
                List<DataType> dataTypes = RecordManager.getInstance().getRecordDataTypes();
                for (DataType dataType : dataTypes) {
                    // System data types skip item initialisation. Only their recorded IDs are
                    // pushed into the selected-data map.
                    if (!dataType.isSystemData()) {
                        ItemsDataManager.initItemDatas(dataType);
                    }
                    List<Object> recordList = RecordManager.getInstance().getEffectiveIDInfo(dataType);
                    DaoFactory.getSelectedData().updateSelectedDataMap(dataType, recordList);
                    // If app sizes are still being computed, reFresh must wait for them before
                    // showing the restored totals, because the APP size would be incomplete.
                    if (DataType.APP == dataType && DataPrepareManager.getInstance().isGetAppSizeDoing()) {
                        isNeedWaitAppSize = true;
                    }
                }
                refreshDataInfo();
                RecordManager.getInstance().clearMemoryAnalysisResult();
                // The state is set before the message is dispatched, so any handler reacting to
                // the message sees Load_Record_Data_Compeleted.
                RecordModel.getInstance().setRecordState(RecordModel.RecordState.Load_Record_Data_Compeleted);
                ExDispatcher.dispatchMessage(DataMessage.LOAD_RECORD_DATA_COMPELETED, null);
            }
        }.start();
    }

    @Override
    protected void getViews() {
        addCustomViewsOnActionBar();
        mGridView = (GridView) findViewById(R.id.data_gv);
        // A transparent selector removes the default pressed highlight on grid cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mSendButton = (AmigoButton) findViewById(R.id.sendBtn);
        mProgressBar = (AmigoProgressBar) findViewById(R.id.wait_pb);
        mTotalSizeTv = (TextView) findViewById(R.id.total_size);
        mTotalTimeTv = (TextView) findViewById(R.id.total_time);
    }

    private void addCustomViewsOnActionBar() {
        // Puts the select-all toggle into the action bar. Its current label decides which way a
        // tap goes.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.nat_apk_manager_check_all, null);
        mAllSelectedTV = (AmigoTextView) v.findViewById(R.id.select_action_bar_cb);
        mAllSelectedTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself holds the toggle state. If it reads select_all, the tap selects
                // everything, otherwise it deselects. reFreshAllSelectedTV keeps the label in step
                // with the adapter.
                boolean isChecked = getString(R.string.select_all).equals(mAllSelectedTV.getText().toString());
                if (isChecked) {
                    // 后台加载全部数据
                    LogUtil.d("开始加载数据" + System.currentTimeMillis());
                    showLoadDataProgressDialog();
                    // Selecting all can be slow, so it runs on a SessionThread behind the modal
                    // progress dialog. The "AllDataComplete" payload lets handleMessage tell this
                    // completion apart from other LOAD_SIZE_COMPELETED messages.
                    new SessionThread(new Runnable() {
                        @Override
                        public void run() {
                            OwnAppManager.getInstance().prepareBindService();
                            mAdapter.setSelecteAllData(true);
                            ExDispatcher.dispatchMessage(DataMessage.LOAD_SIZE_COMPELETED, "AllDataComplete");

                        }
                    }).start();
                } else {
                    // Deselecting is done synchronously. The counts saved from the last
                    // REFRESH_SYSTEM_DATA_INFO are reapplied so the grid still shows category
                    // totals after the selection is cleared.
                    mAdapter.setSelecteAllData(false);
                    mAdapter.setAllSelectedStatus(false);
                    mAdapter.setCategoryCount(categoryCountMap);
                    reFreshAllSelectedTV();
                    refreshSizeAndTime();
                }
            }
        });
        // setOnClickListener makes the view clickable; select-all waits for the counts
        mAllSelectedTV.setClickable(false);
        // Right-aligned and vertically centred, wrapping its width and filling the action bar
        // height.
        mActionBar.setCustomView(v, new AmigoActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /**
     * Shows cancel_select_all only when the adapter reports every item checked. Any partial or
     * empty selection shows select_all.
     */
    private void reFreshAllSelectedTV() {
        if (mAdapter.isAllItemChecked()) {
            mAllSelectedTV.setText(R.string.cancel_select_all);
        } else {
            mAllSelectedTV.setText(R.string.select_all);
        }
    }

    /**
     * Builds the key/value map for the sendClick event: source and target device names, the
     * rounded total size in MB, and one count per selected type that has both a non-zero count and
     * an analytics key.
     */
    private HashMap<String, String> getZaltaviaData() {
        HashMap<String, String> data = new HashMap<String, String>();
        try {
            String to = ModelManager.getHostConnectModel().getRemoteUserInfo().getDeviceName();
            String from = DataGhostUtil.getDeviceName();
            data.put("from", from);
            data.put("to", to);

            ISelectedData selector = DaoFactory.getSelectedData();
            List<DataType> selectedTypes = selector.getSelectedDataType();
            data.put("size", String.valueOf(getTotalSize()));
            for (DataType type : selectedTypes) {
                int selectedCount = selector.getSelectedCount(type);
                String key = getAnalyticsKey(type);
                // Types with no key from getAnalyticsKey, or with nothing selected, are left out
                // rather than sent as zero.
                if (selectedCount > 0 && key != null) {
                    data.put(key, String.valueOf(selectedCount));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return data;
    }

    /**
     * Maps a data type to its analytics key. Any type not listed, for example a private type,
     * returns null and is not reported. The strings are sent as written, so changing one changes
     * the reported key.
     */
    private String getAnalyticsKey(DataType type) {
        String key = null;

        switch (type) {
        case SMS:
            key = "sms";
            break;
        case CALL:
            key = "calllog";
            break;
        case MUSIC:
            key = "music";
            break;
        case DOC:
            key = "document";
            break;
        case IMAGE:
            key = "photo";
            break;
        case VIDEO:
            key = "vedio";
            break;
        case APP:
            key = "app";
            break;
        case WIFI:
            key = "WiFi";
            break;
        case CALENDAR:
            key = "calendar";
            break;
        case RINGTONE:
            key = "ringstone";
            break;
        default:
            break;
        }

        return key;
    }

    @Override
    protected void setListeners() {
        mSendButton.setOnClickListener(sendBtnOnclikListener);
    }

    private OnClickListener sendBtnOnclikListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores rapid repeat taps so one burst of clicks starts at most one send attempt.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            handleConnectBreak();
            // The checks run in order and the first hit wins. If the private-space switch is open,
            // an empty normal selection is allowed through, because private data may still be
            // sent.
            if (!PrivateSpaceUtil.isPrivateWitchOpen() && isNoItemSelected()) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_item_selected_notification),
                        Toast.LENGTH_SHORT).show();
            } else if (!CommonUtil.isStorageEnable()) {
                Toast.makeText(getApplicationContext(), getString(R.string.storage_disable), Toast.LENGTH_SHORT).show();
            } else if (isLocalStorageSizeNotEnough()) {
                // Marks the types to exclude before the dialog appears. If the user chooses to
                // send anyway, it then goes ahead with only the remaining effective types.
                handleInvalidDataType();
                showStorageSizeNotEnoughDialog();
            } else {
                handlePrivateData();
                // Analytics are submitted on their own thread. getZaltaviaData catches its own
                // exceptions and returns whatever it had filled in.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StaticCreator.getStaticImpl().submitCustomEvent("sendClick", getZaltaviaData());
                    }
                }).start();
            }
        }
    };

    /**
     * With the private-space switch open, sending waits for the user's answer in the encryption
     * dialog; if the remote private data info is null, neither the dialog nor startSend runs. With
     * the switch closed, sending starts at once.
     */
    private void handlePrivateData() {
        if (PrivateSpaceUtil.isPrivateWitchOpen()) {
            PrivateDataInfo dataInfo = ModelManager.getHostConnectModel().getRemotePrivateDataInfo();
            if (dataInfo != null) {
                showNewPhoneEncryptionDialog(dataInfo);
            }
        } else {
            startSend();
        }
    }

    private void showNewPhoneEncryptionDialog(PrivateDataInfo dataInfo) {
        String msg;
        // Picks one of three prompts: hardware encryption when encryption space is enabled and
        // supported in hardware, software encryption when it is enabled without hardware support,
        // or no encryption support.
        if (dataInfo.isEncryptionspaceEnabled()) {
            if (dataInfo.isHwEncSupport()) {
                msg = getResources().getString(R.string.new_phone_support_hardware_encryption_prompt);
            } else {
                msg = getResources().getString(R.string.new_phone_support_software_encryption_prompt);
            }
        } else {
            msg = getResources().getString(R.string.new_phone_no_support_encrypt_prompt);
        }

        AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(mInstance);
        dialog.setTitle(R.string.private_data);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.verify_and_send, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After confirming, private items are loaded. If private app sizes are not ready
                // yet, loading is deferred to LOAD_PRI_APP_SIZE_COMPELETED through
                // isSelectPrivateData. Completion arrives as LOAD_PRIVATE_DATA_COMPELETED.
                dialog.cancel();
                showLoadDataProgressDialog();
                isSelectPrivateData = true;
                if (DataPrepareManager.getInstance().isGetPriAppSizeCompleted()) {
                    PrivateDataUtils.initPrivateItemsData();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining drops all private data from the selection. The send goes ahead only if
                // some normal items are still selected; otherwise the tap does nothing more.
                PrivateDataUtils.selecteAllPrivateData(false);
                if (!isNoItemSelected()) {
                    startSend();
                }
            }
        });
        dialog.show();
    }

    /**
     * Chooses which selected types to leave out when local space is short. Below 200000000 free
     * bytes on the root storage, every selected type that needs packaging is marked invalid.
     * Otherwise only APP is marked, and only when it is selected.
     */
    private void handleInvalidDataType() {
        long SDAvailableSize = CommonUtil.getSDAvailableSize(AmiDataStorage.getRootStorage());
        List<DataType> selectedDataTypes = DaoFactory.getSelectedData().getSelectedDataType();
        if (SDAvailableSize < 200000000) {
            for (DataType dataType : selectedDataTypes) {
                if (dataType.isNeedPackaged()) {
                    ItemsDataModel.getInstance().setInvalidDataType(dataType);
                }
            }
        } else if (selectedDataTypes.contains(DataType.APP)) {
            ItemsDataModel.getInstance().setInvalidDataType(DataType.APP);
        }
    }

    @Override
    public void startSend() {
        // The button stays disabled with the spinner showing until FILTER_DATA_COMPELETED,
        // SEND_PREPARE_FAILED or REMOTE_STATUS_NOT_OK resets it.
        setButtonWait();
        new TransportManager().startFilterForTrans(new IAmiFilterListener() {

            @Override
            public void onFilterSuccess() {
                LogUtil.i("过滤数据成功");
                // 如果对方内存不够，则不进入传送界面
                if (CommonUtil.isRemoteStorageSizeNotEnough()) {
                    ExDispatcher.dispatchMessage(DataMessage.FILTER_DATA_COMPELETED, false);
                } else {
                    ExDispatcher.dispatchMessage(DataMessage.FILTER_DATA_COMPELETED, true);
                    // The transport is started on its own thread after clearing the send model.
                    // The activity then hands over to the send screen and finishes, so back
                    // navigation does not return here.
                    new SessionThread() {
                        @Override
                        public void run() {
                            ModelManager.clearSendModel();
                            new TransportTask().startTransport();
                        }
                    }.start();
                    Intent intent = new Intent(NatDataPickerActivity.this, NatSendDataActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFilterFailed() {
                ExDispatcher.dispatchMessage(ExMessage.SEND_PREPARE_FAILED);
                // This flag lets onResume restore the button if the activity resumes before the
                // SEND_PREPARE_FAILED handler has cleared it.
                isNeedRetButton = true;
            }
        });
    }

    private void showPrepareTransFailed() {
        Toast.makeText(this, R.string.prepare_send_failed, Toast.LENGTH_LONG).show();
    }

    private void showRemoteStatusNotOk() {
        Toast.makeText(this, R.string.try_wait, Toast.LENGTH_LONG).show();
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
     * 是否本机长度不足
     * 
     * @return true 内存不足， false 内存空闲
     */
    private boolean isLocalStorageSizeNotEnough() {
        long needPackedSize = getNeedPackedSize();
        long SDAvailableSize = CommonUtil.getSDAvailableSize(AmiDataStorage.getRootStorage());
        // A strict comparison, so exactly enough free space counts as enough.
        return SDAvailableSize < needPackedSize;
    }

    /**
     * Adds up the bytes that must be packed locally. APP contributes its selected maximum size,
     * other types that need packaging contribute their selected size, and all other types
     * contribute nothing. With no selection the result is 0, so the local check passes.
     */
    private long getNeedPackedSize() {
        List<DataType> selectedDataTypes = DaoFactory.getSelectedData().getSelectedDataType();
        long needPackedSize = 0;
        for (DataType dataType : selectedDataTypes) {
            if (dataType == DataType.APP) {
                needPackedSize += DaoFactory.getSelectedData().getSelectedMaxSize(dataType);
            } else if (dataType.isNeedPackaged()) {
                needPackedSize += DaoFactory.getSelectedData().getSelectedSize(dataType);
            }
        }
        return needPackedSize;
    }

    /**
     * Returns true when no selected type has a non-zero count, which includes an empty type list.
     * It stops at the first non-zero type.
     */
    protected boolean isNoItemSelected() {
        boolean selectedIsEmpty = true;
        ISelectedData selector = DaoFactory.getSelectedData();
        List<DataType> selectedTypes = selector.getSelectedDataType();
        if (!selectedTypes.isEmpty()) {
            for (DataType type : selectedTypes) {
                if (selector.getSelectedCount(type) != 0) {
                    selectedIsEmpty = false;
                    break;
                }
            }
        }
        return selectedIsEmpty;
    }

    @Override
    protected void handleMessage(IMessage iMessage, Object data) {
        // The payload is the per-category count map. It also enables the select-all toggle, which
        // stays unclickable until the first counts arrive. The default selection is applied only
        // on first entry, and the map is kept for the deselect-all path.
        if (iMessage == DataMessage.REFRESH_SYSTEM_DATA_INFO) {
            mAllSelectedTV.setClickable(true);
            mAdapter.setCategoryCount((Map<DataType, Integer>) data);
            if (isFirstEnterActivity) {
                mAdapter.selecteDefaultData();
                isFirstEnterActivity = false;
            }
            categoryCountMap = (Map<DataType, Integer>) data;
            reFreshAllSelectedTV();
            refreshSizeAndTime();
        } else if (iMessage == DataMessage.REFRESH_SIZE_AND_TIME) {
            reFreshAllSelectedTV();
            refreshSizeAndTime();
        } else if (iMessage == DataMessage.FILTER_DATA_COMPELETED) {
            setButtonDefault();
            // The payload is the Boolean from onFilterSuccess. The button is reset in both cases,
            // but only a false value shows the remote-space dialog.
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
        } else if (iMessage == DataMessage.LOAD_SIZE_COMPELETED) {
            // Select-all completes only when both the "AllDataComplete" load and the app-size
            // computation are done, so this check runs on each LOAD_SIZE_COMPELETED whichever
            // arrives first.
            if (data != null && data.equals("AllDataComplete")) {
                LogUtil.d("除应用外其他数据加载完成" + System.currentTimeMillis());
                isLoadAllDataComplete = true;
            }
            if (DataPrepareManager.getInstance().isGetAppSizeCompleted() && isLoadAllDataComplete) {
                LogUtil.d("应用预加载完成" + System.currentTimeMillis());
                handleSelectAll();
            }
        } else if (iMessage == DataMessage.LOAD_PRIVATE_DATA_COMPELETED) {
            // Private data is selected only after it has loaded. If a private-space password
            // exists, the user must verify in the encryption space first; otherwise sending starts
            // at once.
            PrivateDataUtils.selecteAllPrivateData(true);
            hideLoadDataProgressDialog();
            if (PrivateSpaceUtil.isPasswordExist()) {
                DataGhostUtil.setFromOtherApp(true);
                intentToEncryptspace(SUPPORT_SPACE_VERIFICAT_REQUEST_CODE);
            } else {
                startSend();
            }
        } else if (iMessage == DataMessage.LOAD_PRI_APP_SIZE_COMPELETED) {
            // Runs the private item init that the confirm button deferred, then clears the flag so
            // later app-size messages do not repeat it.
            if (isSelectPrivateData) {
                PrivateDataUtils.initPrivateItemsData();
                isSelectPrivateData = false;
            }
        }
    }

    private void handleSelectAll() {
        hideLoadDataProgressDialog();
        // Marks the adapter fully selected, then starts a count refresh so the grid, label and
        // totals update when the new counts arrive.
        mAdapter.setAllSelectedStatus(true);
        refreshDataInfo();
    }

    private void updateSelectedDataUI() {
        // Clearing the wait flag stops later reFresh calls from holding back on app sizes once the
        // restored selection is shown.
        isNeedWaitAppSize = false;
        closeRecordDialog();
        refreshSizeAndTime();
    }

    public void closeRecordDialog() {
        if (mRecordDialog != null) {
            mRecordDialog.dismiss();
        }
        // The state is reset even when no dialog was ever created, so reFresh stops acting on
        // record states.
        RecordModel.getInstance().setRecordState(RecordModel.RecordState.Normal);
    }

    private void refreshSizeAndTime() {
        double size = getTotalSize();
        mTotalSizeTv.setText("" + size);

        // Minutes are computed as size in MB, divided by the 1 MB/s speed, then by 60, with a
        // scale of 1. For example, 30.0 MB gives 30 / 1 = 30 s, and 30 / 60 = 0.5 minutes.
        double timeMinute = Arith.div(Arith.div(size, TRANSPORT_SPEED), ONE_MINUTE, 1);
        // A non-zero size that rounds to 0 minutes shows as 0.1. For example, 0.1 MB gives 0.1 /
        // 60, which is about 0.0017, and that rounds to 0.
        if (timeMinute == 0 && size != 0) {
            timeMinute = 0.1;
        }
        mTotalTimeTv.setText("" + timeMinute);
    }

    /**
     * 获得选中的数据大小
     * 
     * @return 单位 MB
     */
    private double getTotalSize() {
        double sizeSum = 0;
        ISelectedData selector = DaoFactory.getSelectedData();
        List<DataType> types = selector.getSelectedDataType();
        for (DataType type : types) {
            double size;
            // Non-system types use their selected byte size converted to MB. System types have no
            // byte size, so they are estimated from their record count.
            if (!type.isSystemData()) {
                long typeSize = selector.getSelectedSize(type);
                size = Arith.div(typeSize, ONE_MB);
                LogUtil.d(type + "类型数据，总计大小：" + size + "MB");
            } else {
                int count = 0;
                SystemDataDao dao = DaoFactory.getSystemDataDao(type);
                if (dao != null) {
                    count = dao.getCountByCondition(null);
                }
                // Each 2000 system records count as 1 MB. For example, 4000 call log entries add
                // 2.0 MB. A type with no DAO counts as 0 records.
                size = Arith.div(count, 2000);
                LogUtil.d(type + "类型数据，总计数量：" + count + "条");
                LogUtil.d(type + "类型数据，总计大小：" + size + "MB");
            }
            sizeSum = Arith.add(sizeSum, size);
        }
        LogUtil.d("总容量：" + sizeSum);
        // The total is rounded with a scale of 1. A selection that is non-zero but rounds to 0,
        // such as 0.04 MB, is shown as 0.1 so it never reads as empty.
        double approximateNumber = Arith.round(sizeSum, 1);
        LogUtil.d("近似总容量：" + approximateNumber);
        if (approximateNumber == 0 && sizeSum != 0) {
            approximateNumber = 0.1;
        }
        return approximateNumber;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new count task on every resume, so counts changed while the activity was away
        // are picked up.
        refreshDataInfo();
        // Restores the send button if a filter failure was recorded and not yet handled by
        // SEND_PREPARE_FAILED.
        if (isNeedRetButton) {
            isNeedRetButton = false;
            setButtonDefault();
        }
    }

    private void refreshDataInfo() {
        GetItemsDataCountTask getItemsDataCountTask = new GetItemsDataCountTask();
        getItemsDataCountTask.start();
    }

    @Override
    protected IMessage[] getIMessages() {
        return new IMessage[] { DataMessage.REFRESH_SYSTEM_DATA_INFO, DataMessage.REFRESH_SIZE_AND_TIME,
                DataMessage.LOAD_RECORD_DATA_COMPELETED, DataMessage.ANALYSE_RECORD_COMPLETED,
                DataMessage.FILTER_DATA_COMPELETED, ExMessage.S_AP_CLOSED, ExMessage.S_AP_CLEARED,
                ExMessage.CS_CONNECT_FAILED, ExMessage.SEND_PREPARE_FAILED, DataMessage.REMOTE_STATUS_NOT_OK };
    }

    @Override
    protected IMessage[] getInitIMessages() {
        // handleMessage acts on messages from this list as well as from getIMessages.
        return new IMessage[] { DataMessage.LOAD_SIZE_COMPELETED, DataMessage.LOAD_PRIVATE_DATA_COMPELETED,
                DataMessage.LOAD_PRI_APP_SIZE_COMPELETED };
    }

    @Override
    public void onBackPressed() {
        // Back always asks through the exit dialog instead of finishing directly.
        showExitDialog();
    }

    /**
     * Switches the shared dialog view to the restore question and hides the progress panel before
     * showing it.
     */
    private void showRecordDialog() {
        initDialogView();
        showRecordView();
        hideProgressView();
        createRecordDialog();
    }

    /**
     * Only the first call builds and shows the dialog. Later calls leave it as is, so callers
     * switch panels inside mDialogView before calling.
     */
    public void createRecordDialog() {
        if (mRecordDialogBuilder == null) {
            mRecordDialogBuilder = new AmigoAlertDialog.Builder(this);
            mRecordDialogBuilder.setTitle(R.string.system_prompt);
            mRecordDialogBuilder.setCancelable(false);
            mRecordDialogBuilder.setView(mDialogView);
            mRecordDialog = mRecordDialogBuilder.create();
            mRecordDialog.show();
        }
    }

    /**
     * The builder and its buttons are set up once and reused on later shows. "Sure" sends only if
     * some effective type is left after the invalid ones are set aside. The release-space button
     * clears the invalid marks so a later attempt starts fresh.
     */
    protected void showStorageSizeNotEnoughDialog() {
        if (mLocalSizeNotEnoughtDialogBuilder == null) {
            mLocalSizeNotEnoughtDialogBuilder = new AmigoAlertDialog.Builder(this);
            mLocalSizeNotEnoughtDialogBuilder.setTitle(R.string.space_not_enough);
            mLocalSizeNotEnoughtDialogBuilder.setCancelable(false);
            mLocalSizeNotEnoughtDialogBuilder.setMessage(R.string.local_storage_size_not_enough);
            mLocalSizeNotEnoughtDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<DataType> effectiveDataTypes = DaoFactory.getSelectedData().getEffectiveSelectedDataType();
                    if (!effectiveDataTypes.isEmpty()) {
                        startSend();
                    }
                }
            });
            mLocalSizeNotEnoughtDialogBuilder.setNegativeButton(R.string.to_release_the_space,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ItemsDataModel.getInstance().clearInvalidDataTypes();
                        }
                    });
            mLocalSizeNotEnoughtDialogBuilder.create();
        }
        mLocalSizeNotEnoughtDialogBuilder.show();
    }

    protected void showRemoteStorageSizeNotEnoughDialog() {
        if (mRemoteSizeNotEnoughtDialogBuilder == null) {
            mRemoteSizeNotEnoughtDialogBuilder = new AmigoAlertDialog.Builder(this);
            mRemoteSizeNotEnoughtDialogBuilder.setTitle(R.string.new_phone_storage_not_enough);
            mRemoteSizeNotEnoughtDialogBuilder.setCancelable(false);
        }
        // The remote size is read on every show, so the message gives the new phone's current
        // free space.
        double remoteSize = CommonUtil.getRemotePhoneSize();
        // The remote size is rounded with a scale of 1 for display. The same rounded value fills
        // both places in the three-part message.
        double approximateNumber = Arith.round(remoteSize, 1);
        LogUtil.d("近似总容量：" + approximateNumber);

        String message = getString(R.string.new_phone_storage_not_enough_message_part1) + approximateNumber
                + getString(R.string.new_phone_storage_not_enough_message_part2) + approximateNumber
                + getString(R.string.new_phone_storage_not_enough_message_part3);
        mRemoteSizeNotEnoughtDialogBuilder.setMessage(message);
        mRemoteSizeNotEnoughtDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 对方剩余空间不足提示对话框中，点击确定无相关操作，只关闭此对话框
            }
        });
        mRemoteSizeNotEnoughtDialogBuilder.create();
        mRemoteSizeNotEnoughtDialogBuilder.show();
    }

    public void initDialogView() {
        if (mDialogView == null) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialogView = mInflater.inflate(R.layout.nat_record_dialog_layout, null);
        }
    }

    /**
     * Reuses the record dialog to show progress while the record is analysed or reloaded, hiding
     * the message panel in place.
     */
    private void showProgressDialog() {
        initDialogView();
        showProgressView();
        hideRecordView();
        createRecordDialog();
    }

    private void showRecordView() {
        ((LinearLayout) mDialogView.findViewById(R.id.message_layout)).setVisibility(View.VISIBLE);
        ((AmigoTextView) mDialogView.findViewById(R.id.message)).setText(R.string.is_retry_select_data);
        ((AmigoTextView) mDialogView.findViewById(R.id.title)).setVisibility(View.GONE);
        ((AmigoButton) mDialogView.findViewById(R.id.positiveButton)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying first switches the open dialog to its progress panel, then reloads the
                // recorded selection in the background. reFresh closes the dialog once loading
                // completes.
                showProgressDialog();
                updateSelectedData();
            }
        });

        ((AmigoButton) mDialogView.findViewById(R.id.negativeButton)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining drops the analysis result and sets the record state to Normal, so the
                // current selection is kept.
                RecordManager.getInstance().clearMemoryAnalysisResult();
                closeRecordDialog();
            }
        });

        // Buttons and panels set up by hand are tinted to match when colour changing is active.
        if (ChameleonColorManager.isNeedChangeColor()) {
            ((AmigoButton) mDialogView.findViewById(R.id.positiveButton)).setTextColor(ChameleonColorManager.getAccentColor_G1());
            ((LinearLayout) mDialogView.findViewById(R.id.message_layout)).setBackgroundColor(ChameleonColorManager.getPopupBackgroudColor_B2());
        }
    }

    private void hideProgressView() {
        ((LinearLayout) mDialogView.findViewById(R.id.progress_layout)).setVisibility(View.INVISIBLE);
    }

    private void hideRecordView() {
        ((LinearLayout) mDialogView.findViewById(R.id.message_layout)).setVisibility(View.INVISIBLE);
    }

    private void showProgressView() {
        ((LinearLayout) mDialogView.findViewById(R.id.progress_layout)).setVisibility(View.VISIBLE);
    }

    @Override
    public int getTitleId() {
        return R.string.choose_data;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
    }

    /**
     * Reports private data as selected only when the selected-data map has a PRIVATE_CONTACT
     * entry. Other private types are not checked.
     */
    private boolean isPrivateDataSelected() {
        Map<DataType, Map<String, List<Object>>> selectedTypes = ItemsDataModel.getInstance().getSelectedDataMap();
        return selectedTypes.containsKey(DataType.PRIVATE_CONTACT);
    }

    /**
     * 显示计算文件大小提示框
     */
    private void showLoadDataProgressDialog() {
        // Skips the call when the dialog is already showing, because select-all and the
        // private-data flow can both ask for it.
        if (mLoadAllDataProgressDialog != null && !mLoadAllDataProgressDialog.isShowing()) {
            mLoadAllDataProgressDialog.show();
        }
    }

    /**
     * 隐藏计算文件大小提示框
     */
    private void hideLoadDataProgressDialog() {
        // Cancels only a dialog that is showing, so calling it after the dialog has closed is
        // harmless.
        if (mLoadAllDataProgressDialog != null && mLoadAllDataProgressDialog.isShowing()) {
            mLoadAllDataProgressDialog.cancel();
        }
    }
    // end loading dialog
}
