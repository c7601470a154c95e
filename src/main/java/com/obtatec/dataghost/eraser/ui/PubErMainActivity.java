/*
 * Drives the erase screen from the status held in the shared ErDisplayUiModel singleton. reFresh
 * calls FreshUi, which picks one layout per status and rebinds the main button. A FREE or
 * cancelled status resets the controller and the model, moves to QUERYING and starts a query. A
 * finished query offers deletion after a confirmation dialog, and deleting or erasing shows
 * progress with a stop button. The screen is kept on, and a partial wake lock is held from before
 * the content view is set until onDestroy.
 */
package com.obtatec.dataghost.eraser.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.dialog.CustomDialog;
import com.obtatec.dataghost.eraser.business.baseSupport.util.ErCommandOperations;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.util.LogUtil;

public class PubErMainActivity extends BaseActionBarActivity {

	public static final String INTENT_ACTION = "com.obtatec.dataghost.eraser.ErMain";

	private ImageView mProcessImageView;
	private TextView mProcessPrompt;
	private Button mProcessBt;
	private TextView mProcessMainTv;
	private TextView mProcessFrontTv;
	private TextView mProcessEndTv;
	private TextView mProcessAssistPromptTv;
	private TextView mStatusResultTv;
    private TextView mExplainTv;
	private Button mLookItemsBt;
    /**
     * Null whenever no lock is held. acquireWakeLock only creates a lock while this is null, and
     * releaseWakeLock nulls it, so repeated acquire calls never stack locks.
     */
    PowerManager.WakeLock mWakeLock;


	@Override
	protected int getContentView() {
		return R.layout.pub_eraser_main;
	}

    /**
     * Runs before the layout is inflated. The window flag stops the screen from dimming, and the
     * wake lock keeps the CPU running so a long erase is not paused if the screen goes off anyway.
     */
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        acquireWakeLock();
    }

    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("deprecation")
	private void acquireWakeLock() { 
        if ( null == mWakeLock ) {
            PowerManager pm = (PowerManager)this.
                    getSystemService( Context.POWER_SERVICE );
            // A partial lock keeps only the CPU awake. Acquiring it without a timeout holds it
            // until releaseWakeLock runs from onDestroy.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                     | PowerManager.ON_AFTER_RELEASE, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

	@Override
	protected void getViews() {
		super.getViews();
		mProcessImageView = (ImageView) findViewById(R.id.process_pic);
		// Clearing any animation makes getAnimation return null, so the first picStart call is
		// sure to start the rotation.
		mProcessImageView.clearAnimation();
		mStatusResultTv = (TextView) findViewById(R.id.status_result_tv);
		// Result text, explanation, details button and assist prompt start hidden. INVISIBLE keeps
		// their space, so the layout does not jump when a status shows them.
		mStatusResultTv.setVisibility(View.INVISIBLE);
        mExplainTv = (TextView) findViewById(R.id.explain_tv);
        mExplainTv.setVisibility(View.INVISIBLE);
		mLookItemsBt = (Button) findViewById(R.id.look_items_button);
		mLookItemsBt.setVisibility(View.INVISIBLE);
		mProcessPrompt = (TextView) findViewById(R.id.process_prompt);
		mProcessFrontTv = (TextView) findViewById(R.id.process_front_tv);
		// GONE, unlike INVISIBLE, removes the label from layout so the main number is not offset
		// until a status shows it.
		mProcessFrontTv.setVisibility(View.GONE);
		mProcessMainTv = (TextView) findViewById(R.id.process_main_tv);
		mProcessEndTv = (TextView) findViewById(R.id.process_end_tv);
		mProcessEndTv.setVisibility(View.GONE);
		mProcessAssistPromptTv = (TextView) findViewById(R.id.process_assist_prompt_tv);
		mProcessAssistPromptTv.setVisibility(View.INVISIBLE);
		mProcessBt = (Button) findViewById(R.id.process_button);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		mLookItemsBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PubErMainActivity.this,
						PubErQueryDetailsActivity.class));
			}
		});
	}

	@Override
	protected void handleMessage(IMessage iMessage, Object data) {
	}

	@Override
	protected void processAfterCreate() {
		super.processAfterCreate();
		ErDisplayUiModel eraserDisplayUiModel = ErDisplayUiModel.getInstance();
		// The model and the controller are singletons that outlive this activity, so a recreated
		// screen re-registers and picks up the current status instead of starting over.
		eraserDisplayUiModel.registeLinsteners();
		ErControler erTaskManager = ErControler.getInstance();
		erTaskManager.registeLinsteners();

		// The init call only runs for a fresh session. It runs on a separate thread so it does not
		// block the main thread, and its boolean result is only logged.
		if (ErDisplayUiModel.getInstance().getStatus() == ErDisplayUiModel.Status.FREE) {
			new SessionThread(new Runnable() {

				@Override
				public void run() {
					boolean isroot = ErCommandOperations.inite();
					LogUtil.i("isroot=" + isroot);
				}
			}).start();
		}
	}

	@Override
	protected IMessage[] getIMessages() {
		return new IMessage[] { ErMessage.ER_DISPLAY_MODEL_UPDATE };
	}

	@Override
	protected void reFresh() {
		FreshUi();
	}

	private void FreshUi() {
		ErDisplayUiModel eraserDisplayUiModel = ErDisplayUiModel.getInstance();
		LogUtil.d("UI_STATUS=" + eraserDisplayUiModel.getStatus().toString());
		switch (eraserDisplayUiModel.getStatus()) {
		// Cancelled and idle states restart the flow. The status is set to QUERYING before query()
		// is called, so any refresh that follows lands in the QUERYING branch and does not start a
		// second query.
		case ERASER_CANCELED:
		case DELETE_CANCELED:
		case FREE:
			ErControler.getInstance().init();
			eraserDisplayUiModel.clearModel();
			eraserDisplayUiModel.setStatus(Status.QUERYING);
			freshQueryingUi(eraserDisplayUiModel);
			ErControler.getInstance().query();
			break;
		case QUERYING:
			freshQueryingUi(eraserDisplayUiModel);
			break;
		case QUERY_COMPLETE:
			freshQueryCompleteUi(eraserDisplayUiModel);
			break;
		case DELETING:
			freshDeletingUi(eraserDisplayUiModel);
			break;
		// A finished delete keeps the deleting layout, so the count stays on screen until the
		// status changes again.
		case DELETE_COMPLETE:
			freshDeletingUi(eraserDisplayUiModel);
			break;
		case ERASERING:
			freshEraseringUi(eraserDisplayUiModel);
			break;
		case ERASER_COMPLETE:
			freshEraserCompleteUi(eraserDisplayUiModel);
			break;
		// Set by the cancel dialog just before finish(). Passing null makes freshQueryingUi show
		// "0" instead of reading the model.
		case ERASER_STOPPING:
		    LogUtil.d("ERASER_STOPPING");
		    freshQueryingUi(null);
			break;

		// Any other status leaves the views as they are.
		default:
			break;
		}
	}

	/**
	 * Stops the rotation, shows 100% and replaces the button listener with one that opens the
	 * system privacy settings screen.
	 */
	private void freshEraserCompleteUi(ErDisplayUiModel eraserDisplayUiModel) {
		picEraserComplete();
		mStatusResultTv.setVisibility(View.INVISIBLE);
		mExplainTv.setVisibility(View.INVISIBLE);
		mLookItemsBt.setVisibility(View.INVISIBLE);
		mProcessPrompt.setText(R.string.all_eraser_complete);
		mProcessFrontTv.setVisibility(View.INVISIBLE);
		setProcess("100%");
		mProcessEndTv.setVisibility(View.INVISIBLE);
		mProcessAssistPromptTv.setVisibility(View.VISIBLE);
		mProcessAssistPromptTv.setText(R.string.eraser_complete_prompt);
		mProcessBt.setText(R.string.back_to_factory);
		mProcessBt.setEnabled(true);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_PRIVACY_SETTINGS));
			}
		});
	}

	private void setProcess(String proccess) {
        // The font is loaded from assets on every progress update, and the main number is restyled
        // each time.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		mProcessMainTv.setText(proccess);
		mProcessMainTv.setTypeface(tf);
	}

	private void freshEraseringUi(ErDisplayUiModel eraserDisplayUiModel) {
		picStartEraser();
		mStatusResultTv.setVisibility(View.INVISIBLE);
		mExplainTv.setVisibility(View.INVISIBLE);
		mLookItemsBt.setVisibility(View.INVISIBLE);
		mProcessPrompt.setText(R.string.prevent_restore_erasering);
		mProcessFrontTv.setVisibility(View.GONE);
		// Guards against division by zero. Multiplying before dividing keeps integer precision:
		// 300 erased of 1200 needed gives 30000/1200 = 25, so "25%". 299 gives 24 because of
		// truncation.
		if (eraserDisplayUiModel.getEraserNeededSize() == 0) {
			setProcess("0%");
		} else {
			setProcess(eraserDisplayUiModel.getEraseredSize() * 100
					/ eraserDisplayUiModel.getEraserNeededSize() + "%");
		}
		mProcessEndTv.setVisibility(View.GONE);
		mProcessAssistPromptTv.setVisibility(View.INVISIBLE);
		mProcessBt.setText(R.string.stop_eraser);
		mProcessBt.setEnabled(true);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDeleteAndEraserAlertDialog();
			}
		});
	}

	private void freshDeletingUi(ErDisplayUiModel eraserDisplayUiModel) {
		picStartEraser();
		mStatusResultTv.setVisibility(View.INVISIBLE);
		mExplainTv.setVisibility(View.INVISIBLE);
		mLookItemsBt.setVisibility(View.INVISIBLE);
		mProcessPrompt.setText(R.string.deleting_privite_files);
		mProcessFrontTv.setVisibility(View.VISIBLE);
		// Shows the model's total count rather than a percentage, with the front and end labels
		// visible around it.
		setProcess(eraserDisplayUiModel.getTotalCount() + "");

		mProcessEndTv.setVisibility(View.VISIBLE);
		mProcessAssistPromptTv.setVisibility(View.INVISIBLE);
		mProcessBt.setText(R.string.stop_eraser);
		mProcessBt.setEnabled(true);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDeleteAndEraserAlertDialog();
			}
		});
	}

	/**
	 * The front label and the assist prompt are not set here, so they keep the visibility the
	 * previous status left. The button now asks for confirmation before deleting.
	 */
	private void freshQueryCompleteUi(ErDisplayUiModel eraserDisplayUiModel) {
		picQueryComplete();
		mStatusResultTv.setVisibility(View.VISIBLE);
		mStatusResultTv.setText(R.string.scan_complete);
		mExplainTv.setVisibility(View.INVISIBLE);
		mLookItemsBt.setVisibility(View.VISIBLE);
		mLookItemsBt.setText(R.string.see_details);
		mProcessPrompt.setText(R.string.scaned_privite_files);
		setProcess(eraserDisplayUiModel.getTotalCount() + "");
		mProcessEndTv.setVisibility(View.VISIBLE);
		mProcessBt.setEnabled(true);
		mProcessBt.setText(R.string.eraser_one_key);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteAlertDialog();
			}
		});
	}

	private void freshQueryingUi(ErDisplayUiModel eraserDisplayUiModel) {
		picStartQuerying();
		mStatusResultTv.setVisibility(View.INVISIBLE);
		mExplainTv.setVisibility(View.VISIBLE);
		mLookItemsBt.setVisibility(View.INVISIBLE);
		mProcessPrompt.setText(R.string.scanning);
		mProcessFrontTv.setVisibility(View.GONE);
		// Null only comes from the ERASER_STOPPING branch.
		if (eraserDisplayUiModel == null) {
		    setProcess("0");
		} else {
		    setProcess(eraserDisplayUiModel.getTotalCount() + "");
		}
		mProcessEndTv.setVisibility(View.VISIBLE);
		mProcessAssistPromptTv.setVisibility(View.INVISIBLE);
		mProcessBt.setText(R.string.eraser_one_key);
		// No listener is set while scanning. The listener from an earlier status stays attached,
		// but a disabled button cannot fire it.
		mProcessBt.setEnabled(false);
	}

	protected void showDeleteAlertDialog() {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.delete_alert);
        dialog.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts deletion on the controller singleton. The negative listener below
                        // does nothing.
                        ErControler.getInstance().delete();
                    }
                });
        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }

    protected void showCancelDeleteAndEraserAlertDialog() {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.cancel_eraser_alert);
        dialog.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is set to ERASER_STOPPING first, so a refresh during
                        // cancellation draws the stopping layout and not progress. Both the delete
                        // and the erase are cancelled, whichever is running, and then the screen
                        // closes.
                        ErDisplayUiModel.getInstance().setStatus( 
                                ErDisplayUiModel.Status.ERASER_STOPPING );
                        ErControler ctrl = ErControler.getInstance();
                        ctrl.cancelDelete();
                        ctrl.cancelEraser();
                        finish();
                    }
                });
        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with acquireWakeLock in beforeSetContentView.
		releaseWakeLock();
		LogUtil.e("onDestroy");
	}


	/**
	 * The background is swapped on every call, but the rotation only starts when none is attached
	 * or the attached one has ended, so frequent refreshes do not restart it from the beginning.
	 */
	private void picStartQuerying() {
		mProcessImageView.setBackgroundResource(R.drawable.data_scan);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim == null || (endAnim != null && endAnim.hasEnded())) {
			mProcessImageView.startAnimation(operatingAnim);
		}
	}

	/**
	 * Same rule as picStartQuerying, with the delete image as background.
	 */
	private void picStartEraser() {
		mProcessImageView.setBackgroundResource(R.drawable.data_delete);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim == null || (endAnim != null && endAnim.hasEnded())) {
			mProcessImageView.startAnimation(operatingAnim);
		}
	}

	/**
	 * Cancels and resets the rotation only if it has started. The animation object stays attached
	 * to the view.
	 */
	private void picQueryComplete() {
		mProcessImageView.setBackgroundResource(R.drawable.data_scan);
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim != null && endAnim.hasStarted()) {
			endAnim.cancel();
			endAnim.reset();
		}
	}

	/**
	 * Stops the rotation like picQueryComplete but keeps the current background image.
	 */
	private void picEraserComplete() {
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim != null && endAnim.hasStarted()) {
			endAnim.cancel();
			endAnim.reset();
		}
	}

    @Override
    public int getTitleId() {
        return R.string.eraser_data_thorough;
    }
}
