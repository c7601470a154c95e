/*
 * Drives a data-erasure screen by rendering whatever state the shared ErDisplayUiModel singleton
 * reports, and hands user actions to the ErControler singleton. processAfterCreate registers
 * listeners on both singletons, and reFresh re-renders through FreshUi, which picks one fresh*Ui
 * method per status. Those methods set widget visibility and text, the progress number and the
 * main button's action, and they also start or stop the spinner animation. A fresh or cancelled
 * session starts a new scan. Confirmation dialogs start deletion or stop a run. A wake lock and
 * the keep-screen-on flag hold the device awake until onDestroy.
 */
package com.obtatec.dataghost.eraser.ui.nat;

import amigoui.app.AmigoAlertDialog;
import amigoui.widget.AmigoButton;
import amigoui.widget.AmigoTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.eraser.business.baseSupport.util.ErCommandOperations;
import com.obtatec.dataghost.eraser.business.core.control.ErControler;
import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;
import com.obtatec.dataghost.exchange.util.SessionThread;
import com.obtatec.dataghost.msg.IMessage;
import com.obtatec.dataghost.nat.NatBaseActivity;
import com.obtatec.dataghost.statics.StaticCreator;
import com.obtatec.dataghost.util.LogUtil;

public class NatErMainActivity extends NatBaseActivity {
	public static final String INTENT_ACTION = "com.obtatec.dataghost.eraser.ErMain";
	private AmigoTextView mExplainTv, mLookItemsBt;
	private AmigoTextView mProcessPrompt;
	private AmigoTextView mProcessFrontTv;
	private AmigoTextView mProcessMainTv;
	private AmigoTextView mProcessEndTv;
	private AmigoTextView mStatusResultTv;

	private AmigoTextView mProcessAssistPromptTv;
	private AmigoButton mProcessBt;
	private ImageView mProcessImageView;
	
	/**
	 * Held from beforeSetContentView until onDestroy. It is null whenever no lock is held, so
	 * acquireWakeLock and releaseWakeLock stay paired.
	 */
	PowerManager.WakeLock mWakeLock;

	@Override
	protected int getContentView() {
		return R.layout.nat_eraser_main;
	}
		
	@Override
	protected void beforeSetContentView() {
		super.beforeSetContentView();
		// Keeps the display on while this window is visible, and the partial wake lock keeps the
		// CPU running alongside it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		acquireWakeLock();
		StaticCreator.getStaticImpl().submitEvent("clearPage");
	}
	
	/**
	 * Acquires only when no lock is held, so a repeated call does not stack a second acquire that
	 * would need a second release.
	 */
	private void acquireWakeLock() {
		if (null == mWakeLock) {
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// ON_AFTER_RELEASE asks the system to keep the screen on briefly after the release in
			// onDestroy.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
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
		mProcessImageView = (ImageView) findViewById(R.id.process_pic);
		// Clears any animation left on the view so the first picStart call finds none and starts
		// the spinner.
		mProcessImageView.clearAnimation();
		mStatusResultTv = (AmigoTextView) findViewById(R.id.status_result_tv);
		mStatusResultTv.setVisibility(View.INVISIBLE);
		mExplainTv = (AmigoTextView) findViewById(R.id.explain_tv);
		mLookItemsBt = (AmigoTextView) findViewById(R.id.look_items_button);
		mProcessPrompt = (AmigoTextView) findViewById(R.id.process_prompt);
		mProcessFrontTv = (AmigoTextView) findViewById(R.id.process_front_tv);
		mProcessFrontTv.setVisibility(View.GONE);
		mProcessMainTv = (AmigoTextView) findViewById(R.id.process_main_tv);
		mProcessEndTv = (AmigoTextView) findViewById(R.id.process_end_tv);
		mProcessEndTv.setVisibility(View.GONE);
		mProcessAssistPromptTv = (AmigoTextView) findViewById(R.id.process_assist_prompt_tv);
		mProcessAssistPromptTv.setVisibility(View.INVISIBLE);
		mProcessBt = (AmigoButton) findViewById(R.id.process_button);
	}
	
	@Override
	public void addChameleonColor() {
	}

	@Override
	protected void setListeners() {
		mLookItemsBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NatErMainActivity.this,
						NatErQueryDetailsActivity.class));
			}
		});
	}

	@Override
	protected void handleMessage(final IMessage msg, final Object data) {
	}

	
	@Override
	protected void processAfterCreate() {
		super.processAfterCreate();
		// Both singletons must have their listeners registered before any refresh triggers a
		// query, delete or erase.
		final ErDisplayUiModel mUiModel = ErDisplayUiModel.getInstance();
		mUiModel.registeLinsteners();
		final ErControler mTaskMgr = ErControler.getInstance();
		mTaskMgr.registeLinsteners();
			
		// The command setup runs only when no session is active. It runs on a SessionThread so
		// that it stays off the UI thread.
		if (ErDisplayUiModel.getInstance().getStatus() == Status.FREE) {
			SessionThread mThread = new SessionThread(new Runnable() {
				@Override
				public void run() {
					boolean isRoot = ErCommandOperations.inite();
					LogUtil.i("isroot=" + isRoot);
				}
			});
			mThread.start();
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

	/**
	 * Maps the model's status to one rendering method. It is called on every refresh, so each
	 * branch must be safe to repeat.
	 */
	private void FreshUi() {
		final ErDisplayUiModel mUiModel = ErDisplayUiModel.getInstance();
		LogUtil.d("UI_STATUS=" + mUiModel.getStatus().toString());
		switch (mUiModel.getStatus()) {
		// Cancelled and idle states restart from scratch: the controller and model are reset, and
		// the status is set to QUERYING before query() runs. A refresh that arrives during the
		// scan then only redraws and does not start a second query.
		case ERASER_CANCELED:
		case DELETE_CANCELED:
		case FREE:
			ErControler.getInstance().init();
			mUiModel.clearModel();
			mUiModel.setStatus(Status.QUERYING);
			freshQueryingUi(mUiModel);
			ErControler.getInstance().query();
			break;
		case QUERYING:
			freshQueryingUi(mUiModel);
			break;
		case QUERY_COMPLETE:
			freshQueryCompleteUi(mUiModel);
			break;
		case DELETING:
			freshDeletingUi(mUiModel);
			break;
		// A finished delete keeps the deleting layout. Only the count shown changes.
		case DELETE_COMPLETE:
			freshDeletingUi(mUiModel);
			break;
		case ERASERING:
			freshEraseringUi(mUiModel);
			break;
		case ERASER_COMPLETE:
			freshEraserCompleteUi(mUiModel);
			break;
		// While stopping, the scan layout is reused with a null model, which shows a count of 0
		// rather than stale numbers.
		case ERASER_STOPPING:
			LogUtil.d("ERASER_STOPPING");
			freshQueryingUi(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Final state: it stops the spinner, shows the completion texts at 100%, and turns the main
	 * button red so it opens the system privacy settings screen.
	 */
	private void freshEraserCompleteUi(final ErDisplayUiModel mUiModel) {
		picEraserComplete();
		mExplainTv.setVisibility(View.GONE);
		mLookItemsBt.setVisibility(View.GONE);
		mProcessPrompt.setVisibility(View.GONE);
		mStatusResultTv.setVisibility(View.VISIBLE);
		mStatusResultTv.setText(R.string.all_eraser_complete);

		mProcessFrontTv.setVisibility(View.GONE);

		setProcess("100%");
		mProcessEndTv.setVisibility(View.GONE);
		mProcessAssistPromptTv.setVisibility(View.VISIBLE);
		mProcessAssistPromptTv.setText(R.string.eraser_complete_prompt);

		mProcessBt.setText(R.string.back_to_factory);
		mProcessBt.setBackgroundResource(R.drawable.button_red_selector);
		mProcessBt.setEnabled(true);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_PRIVACY_SETTINGS));
			}
		});
	}

	/**
	 * Loads the thin typeface from assets on every call and applies it to the large progress text.
	 */
	private void setProcess(String process) {
		final Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Thin.ttf");
		mProcessMainTv.setText(process);
		mProcessMainTv.setTypeface(tf);
	}

	private void freshEraseringUi(final ErDisplayUiModel mUiModel) {
		picStartEraser();
		mStatusResultTv.setVisibility(View.GONE);
		mLookItemsBt.setVisibility(View.GONE);
		mProcessPrompt.setVisibility(View.VISIBLE);
		mProcessPrompt.setText(R.string.prevent_restore_erasering);

		mProcessFrontTv.setVisibility(View.GONE);
		// A needed size of 0 would divide by zero, so 0% is shown instead.
		if (mUiModel.getEraserNeededSize() == 0) {
			setProcess("0%");
		} else {
			// Progress is erased size times 100 divided by needed size, for example 30 erased of
			// 120 needed gives 3000 / 120 = 25, shown as 25%.
			setProcess(mUiModel.getEraseredSize() * 100
					/ mUiModel.getEraserNeededSize() + "%");
		}
		mProcessEndTv.setVisibility(View.GONE);
		mProcessAssistPromptTv.setVisibility(View.GONE);

		mProcessBt.setText(R.string.stop_eraser);
		mProcessBt.setEnabled(true);
		// During erasing, the button only opens the stop confirmation. Nothing is cancelled until
		// that dialog is confirmed.
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDeleteAndEraserAlertDialog();
			}
		});
	}

	private void freshDeletingUi(final ErDisplayUiModel mUiModel) {
		picStartEraser();
		mStatusResultTv.setVisibility(View.GONE);
		mLookItemsBt.setVisibility(View.GONE);
		mProcessPrompt.setVisibility(View.VISIBLE);
		mProcessPrompt.setText(R.string.deleting_privite_files);

		mProcessFrontTv.setVisibility(View.VISIBLE);
		mProcessFrontTv.setText(R.string.delete_number_front_suffix);

		// Shows the model's total count between the front and end labels.
		setProcess(mUiModel.getTotalCount() + "");
		mProcessEndTv.setVisibility(View.VISIBLE);
		mProcessEndTv.setText(R.string.query_number_suffix);
		mProcessAssistPromptTv.setVisibility(View.GONE);

		mProcessBt.setText(R.string.stop_eraser);
		mProcessBt.setEnabled(true);
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDeleteAndEraserAlertDialog();
			}
		});
	}

	private void freshQueryCompleteUi(final ErDisplayUiModel mUiModel) {
		picQueryComplete();

		mStatusResultTv.setVisibility(View.VISIBLE);
		mStatusResultTv.setText(R.string.scan_complete);
		mLookItemsBt.setVisibility(View.VISIBLE);
		mLookItemsBt.setText(R.string.see_details);
		TextPaint tp = mLookItemsBt.getPaint();
		// setFlags replaces all existing paint flags with the underline flag alone, to make the
		// see-details text look like a link.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		mProcessFrontTv.setVisibility(View.VISIBLE);
		mProcessFrontTv.setText(R.string.query_finish_front);
		mProcessEndTv.setText(R.string.query_finish_end);

		mProcessPrompt.setVisibility(View.GONE);
		setProcess(mUiModel.getTotalCount() + "");
		mProcessEndTv.setVisibility(View.VISIBLE);

		mProcessBt.setEnabled(true);
		mProcessBt.setText(R.string.eraser_one_key);

		// After a scan, the button asks for confirmation before deletion starts.
		mProcessBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteAlertDialog();
			}
		});
	}

	/**
	 * mUiModel may be null (see the ERASER_STOPPING case), and then the count shows 0. The button
	 * stays disabled until the scan completes.
	 */
	private void freshQueryingUi(final ErDisplayUiModel mUiModel) {
		picStartQuerying();
		mStatusResultTv.setVisibility(View.GONE);
		mExplainTv.setVisibility(View.VISIBLE);
		mLookItemsBt.setVisibility(View.GONE);
		mProcessPrompt.setVisibility(View.VISIBLE);
		mProcessPrompt.setText(R.string.scanning);

		mProcessFrontTv.setVisibility(View.GONE);
		mLookItemsBt.setVisibility(View.GONE);
		if (mUiModel == null) {
			setProcess("0");
		} else {
			setProcess(mUiModel.getTotalCount() + "");
		}
		mProcessEndTv.setVisibility(View.VISIBLE);
		mProcessAssistPromptTv.setVisibility(View.GONE);

		mProcessBt.setText(R.string.eraser_one_key);
		mProcessBt.setEnabled(false);
	}

	protected void showDeleteAlertDialog() {
		final AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(
				this);
		dialog.setTitle(R.string.system_prompt);
		dialog.setMessage(R.string.delete_alert);
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the controller is told to delete. The screen changes when the model
						// reports a new status and reFresh runs.
						ErControler.getInstance().delete();
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}

	protected void showCancelDeleteAndEraserAlertDialog() {
		final AmigoAlertDialog.Builder dialog = new AmigoAlertDialog.Builder(
				this);
		dialog.setTitle(R.string.stop_eraser);
		dialog.setMessage(R.string.cancel_eraser_alert);
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The status is set to ERASER_STOPPING before both cancel calls, so any
						// refresh during cancellation shows the stopping view and does not restart
						// a scan. Both cancels are issued because the user may be in the delete or
						// the erase phase.
						ErDisplayUiModel.getInstance().setStatus(
								Status.ERASER_STOPPING);
						ErControler.getInstance().cancelDelete();
						ErControler.getInstance().cancelEraser();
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
	protected void onDestroy() {
		// Releases the wake lock before the base teardown so that it is not left held once the
		// activity is gone.
		releaseWakeLock();
		super.onDestroy();
		LogUtil.e("onDestroy");
	}

	private void picStartQuerying() {
		mProcessImageView.setBackgroundResource(R.drawable.data_scan);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.round_loading);
		Animation endAnim = mProcessImageView.getAnimation();
		// Starts the rotation only when none is running, so repeated refreshes do not restart it
		// mid-turn. The newly loaded animation is dropped otherwise.
		if (endAnim == null || endAnim.hasEnded()) {
			mProcessImageView.startAnimation(operatingAnim);
		}
	}

	private void picStartEraser() {
		mProcessImageView.setBackgroundResource(R.drawable.data_delete);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.round_loading);
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim == null || endAnim.hasEnded()) {
			mProcessImageView.startAnimation(operatingAnim);
		}
	}

	/**
	 * Keeps the scan image but cancels and resets any running spinner, so the next picStart call
	 * can start it again.
	 */
	private void picQueryComplete() {
		mProcessImageView.setBackgroundResource(R.drawable.data_scan);

		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim != null && endAnim.hasStarted()) {
			endAnim.cancel();
			endAnim.reset();
		}
	}

	private void picEraserComplete() {
		Animation endAnim = mProcessImageView.getAnimation();
		if (endAnim != null && endAnim.hasStarted()) {
			endAnim.cancel();
			endAnim.reset();
		}
	}

	public int getTitleId() {
		return R.string.eraser_data_thorough;
	}

}
