/*
 * A progress dialog that runs a list of Task objects one after another and shows progress in
 * kilobytes and as a percent. Before the dialog is created, setters store their values in fields
 * and onCreate applies them to the ProgressBar. After that they go straight to the bar and queue a
 * text refresh on progressHandler. show() starts the chain on callbackHandler, which skips tasks
 * that already report success and runs each other one on an AsyncTask. Back on the main thread,
 * result and cancelOnFailure decide whether to go on or finish. dismiss() closes only a finished
 * dialog and posts the success, failure or cancel callback that matches the final result.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class HorizontalProgress extends CustomAlertDialog {

	/**
	 * Marker message: an exception carrying exactly this text ends the task chain as CANCELLED
	 * rather than FAILURE.
	 */
	private static final String CANCEL_EXCEPTION_MESSAGE = "CANCEL_PROCESS_DIALOG_EXCEPTION";

	/**
	 * Each constructor installs the same progress content layout, whose views onCreate looks up by
	 * id.
	 */
	public HorizontalProgress(Context context, int theme) {
		super(context, theme);
		this.setContentLayout(R.layout.alert_dialog_progress);
	}

	public HorizontalProgress(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.setContentLayout(R.layout.alert_dialog_progress);
	}

	public HorizontalProgress(Context context) {
		super(context);
		this.setContentLayout(R.layout.alert_dialog_progress);
	}

	public static HorizontalProgress create(Context context, int messageId) {
		return create(context, context.getText(messageId));
	}

	/**
	 * Builds a non-cancelable dialog that shows kilobyte counts, with progress and max both zero
	 * and a cancel-labelled button whose listener only calls VdsAgent.onClick.
	 */
	public static HorizontalProgress create(Context context, 
			CharSequence titleText) {
		HorizontalProgress dialog = new HorizontalProgress(context);
		dialog.setTitleText(titleText);
		dialog.setContentText("");
		dialog.setCancelable(false);
		dialog.setProgressNumberFormat("%sK/%sK");
		dialog.setProgress(0);
		dialog.setMax(0);
		dialog.setConfirmButtonRes(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
					}
				});
		return dialog;
	}

	/**
	 * The fields from progressValue to indeterminate hold values set before onCreate finds the
	 * ProgressBar; onCreate replays them onto the bar.
	 */
	private ProgressBar progressBar;
	private int progressValue;
	private int secondaryProgressValue;
	private int progressIncrement;
	private int secondaryProgressIncrement;
	private int maxValue;
	private String progressNumberFormat;

	private TextView progressNumberView;
	private TextView progressPercentView;
	private NumberFormat percentFormat;

	private Drawable progressDrawable;

	private Drawable indeterminateDrawable;
	private boolean indeterminate;
	/**
	 * started is true between onStart and onStop; outside that window setProgress stores its value
	 * instead of touching the bar.
	 */
	private boolean started;

	private Handler progressHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The handler is created first because setMax and the other setters replayed below call
		// updateView, which posts to it. Each message re-reads the bar, so the text shows the
		// latest progress and max.
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Update the progress number and percent text
				int progress = progressBar.getProgress();
				int max = progressBar.getMax();

				progressNumberView.setText(formatProgressNumber(progress, max));

				// When max is 0 this ratio is 0/0, but formatPercent then returns its fixed text
				// instead of formatting the ratio.
				double percent = (double) progress / (double) max;
				String text = formatPercent(percent);

				SpannableString tmp = new SpannableString(text);
				tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				progressPercentView.setText(tmp);
			}
		};

		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setMax(0);

		progressNumberView = (TextView) findViewById(R.id.progress_number);
		// With this fallback, the numbers shown are still value/1024 and max/1024 from
		// formatProgressNumber.
		if (progressNumberFormat == null
				|| progressNumberFormat.length() == 0) {
			progressNumberFormat = "%d/%d";
		}

		progressPercentView = (TextView) findViewById(R.id.progress_percent);
		// No fraction digits are kept, so a ratio of 0.456 is shown rounded to 46 percent.
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);

		// Only positive stored values are replayed, and pending increments come after the base
		// values, so a stored progress of 100 plus a pending +50 gives 150, within the bar's max.
		if (maxValue > 0) {
			setMax(maxValue);
		}
		if (progressValue > 0) {
			progressBar.setProgress(progressValue);
		}
		if (secondaryProgressValue > 0) {
			setSecondaryProgress(secondaryProgressValue);
		}
		if (progressIncrement > 0) {
			incrementProgressBy(progressIncrement);
		}
		if (secondaryProgressIncrement > 0) {
			incrementSecondaryProgressBy(secondaryProgressIncrement);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		setIndeterminate(indeterminate);
		updateView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Calls made while the chain is still running are ignored. Once it is finished, the callback
	 * for result is posted to callbackHandler, so it runs on a later turn of its looper, after
	 * super.dismiss().
	 */
	@Override
	public void dismiss() {
		if (isFinished()) {
			if (result == SUCCESS) {
				if (this.getSuccessCallback() != null)
					callbackHandler.post(new Runnable() {
						@Override
						public void run() {
							getSuccessCallback().onSuccess();
						}
					});
			} else if (result == FAILURE) {
				if (this.getFailCallback() != null)
					callbackHandler.post(new Runnable() {
						@Override
						public void run() {
							getFailCallback().onFail();
						}
					});
			} else if (result == CANCELLED) {
				if (this.getCancelCallback() != null)
					callbackHandler.post(new Runnable() {
						@Override
						public void run() {
							getCancelCallback().onCancel();
						}
					});
			}
			super.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}

	/**
	 * Gated on started rather than on the bar existing: before onStart the value is kept, and
	 * onCreate applies it only if it is positive.
	 */
	public void setProgress(int value) {
		if (started) {
			progressBar.setProgress(value);
			updateView();
		} else {
			progressValue = value;
		}
	}

	/**
	 * The other setters switch on whether onCreate has found the bar yet; before that they only
	 * store the value or, for increments, add it up.
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			updateView();
		} else {
			secondaryProgressValue = secondaryProgress;
		}
	}

	public int getProgress() {
		return progressBar != null ? progressBar.getProgress() : progressValue;
	}

	public int getSecondaryProgress() {
		return progressBar != null ? progressBar.getSecondaryProgress()
				: secondaryProgressValue;
	}

	public int getMax() {
		return progressBar != null ? progressBar.getMax() : maxValue;
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			updateView();
		} else {
			maxValue = max;
		}
	}

	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			updateView();
		} else {
			// Repeated early calls add up: +30 then +20 gives a pending 50, applied once in
			// onCreate.
			progressIncrement += diff;
		}
	}

	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			updateView();
		} else {
			secondaryProgressIncrement += diff;
		}
	}

	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	public boolean isIndeterminate() {
		return progressBar != null ? progressBar.isIndeterminate()
				: indeterminate;
	}

	/**
	 * Read by formatProgressNumber at each refresh, which passes it value/1024 and max/1024 in
	 * that order.
	 */
	public void setProgressNumberFormat(String format) {
		progressNumberFormat = format;
	}

	public String getProgressNumberFormat() {
		return progressNumberFormat;
	}

	/**
	 * Only reached once progressHandler exists, since callers first check the bar or started, and
	 * both are set after onCreate creates the handler.
	 */
	private void updateView() {
		progressHandler.sendEmptyMessage(0);
	}

	@Override
	public void show() {
		// Resets the outcome, so a re-shown dialog starts as SUCCESS and dismiss ignores calls
		// until the chain ends.
		setFinished(false);
		result = SUCCESS;
		super.show();
		// An empty chain finishes at once in handleMessage.
		Message msg = Message.obtain(callbackHandler);
		msg.arg1 = 0;
		msg.sendToTarget();
	}

	/**
	 * These are only compared with each other to record the outcome; SUCCESS is also the starting
	 * state.
	 */
	private static final int SUCCESS = 500;
	private static final int FAILURE = SUCCESS + 10;
	private static final int CANCELLED = FAILURE + 10;

	private boolean finished = false;
	private int result = SUCCESS;

	private ArrayList<Task> tasks = new ArrayList<Task>();

	public void addTask(Task task) {
		tasks.add(task);
	}

	/**
	 * When true, the first failed task ends the chain; when false, a failure is recorded in result
	 * and the next task still runs.
	 */
	private boolean cancelOnFailure = false;

	public boolean isCancelOnFailure() {
		return cancelOnFailure;
	}

	public void setCancelOnFailure(boolean cancelOnFailure) {
		this.cancelOnFailure = cancelOnFailure;
	}

	/**
	 * Message arg1 is the index of the task to handle next, and each step posts index + 1. A task
	 * whose isSuccess is already true is not run again.
	 */
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.arg1;
			if (index >= tasks.size()) {
				setFinished(true);
				dismiss();
				return;
			}
			final Task task = tasks.get(index);

			if (task.isSuccess()) {
				Message next = Message.obtain(callbackHandler);
				next.arg1 = index + 1;
				next.sendToTarget();
				return;
			}
			// result still holds the last run task's outcome, so with cancelOnFailure a recorded
			// failure stops the chain before this task runs.
			if (isCancelOnFailure() && result == FAILURE) {
				setFinished(true);
				dismiss();
				return;
			}
			// The content text shows the task count and the 1-based position; max is reset so the
			// bar starts over for this task.
			setContentText(getContext().getString(
					R.string.downloading_message, tasks.size(),
					index + 1));
			setMax(0);
			// run() happens off the main thread; onPostExecute brings the outcome back to the main
			// thread, where the next index is posted or the chain ends.
			new AsyncTask() {
				Task task = null;

				@Override
				protected Object doInBackground(Object[] params) {
					return this.runTask((Task[]) params);
				}

				@Override
				protected void onPostExecute(Object object) {
					onResult((String) object);
				}

				// Returns null on a normal return, with result set from isSuccess; a thrown
				// exception sets FAILURE and returns its message.
				protected String runTask(Task... params) {
					try {
						task = params[0];
						task.run();
						if (params[0].isSuccess())
							result = SUCCESS;
						else
							result = FAILURE;
					} catch (Exception e) {
						result = FAILURE;
						e.printStackTrace();
						return e.getMessage();
					}
					return null;
				}

				// Example with three tasks and cancelOnFailure false: if the second throws with
				// message "x", result is FAILURE and index 2 is posted; if the third then
				// succeeds, result is SUCCESS and dismiss fires the success callback. An exception
				// with a null message takes the first branch with result FAILURE.
				protected void onResult(String msg) {
					if (msg == null) {
						if (result == SUCCESS
								|| (result == FAILURE && !isCancelOnFailure())) {
							Message next = Message.obtain(callbackHandler);
							next.arg1 = tasks.indexOf(task) + 1;
							next.sendToTarget();
						} else {
							setFinished(true);
							dismiss();
						}
					} else if (CANCEL_EXCEPTION_MESSAGE.equals(msg)) {
						result = CANCELLED;
						setFinished(true);
						dismiss();
					} else if (result == FAILURE && !isCancelOnFailure()) {
						Message next = Message.obtain(callbackHandler);
						next.arg1 = tasks.indexOf(task) + 1;
						next.sendToTarget();
					} else {
						setFinished(true);
						dismiss();
					}
				}

			}.execute(new Task[]{task});
		}
	};

	public CancelCallback getCancelCallback() {
		return cancelCallback;
	}

	public void setCancelCallback(CancelCallback cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	public SuccessCallback getSuccessCallback() {
		return successCallback;
	}

	public void setSuccessCallback(SuccessCallback successCallback) {
		this.successCallback = successCallback;
	}

	public FailCallback getFailCallback() {
		return failCallback;
	}

	public void setFailCallback(FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	private CancelCallback cancelCallback;
	private SuccessCallback successCallback;
	private FailCallback failCallback;

	static class CancelException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public CancelException(String msg) {
			super(msg);
		}

	}

	public interface CancelCallback {
		void onCancel();
	}

	public interface SuccessCallback {
		void onSuccess();
	}

	public interface FailCallback {
		void onFail();
	}

	/**
	 * Every callback throws one prebuilt CancelException whose message is the cancel marker, so a
	 * task that lets it escape run() ends the chain as CANCELLED.
	 */
	private static ProgressListener cancelListener = new ProgressListener() {
		private CancelException e = new CancelException(CANCEL_EXCEPTION_MESSAGE);

		@Override
		public void onBytesDownloaded(long numBytesDownloaded) {
			throw e;
		}

		@Override
		public void onContentLength(long numBytesContentLength) {
			throw e;
		}

		@Override
		public void onIncrement(long increment) {
			throw e;
		}

		@Override
		public void onMax(long max) {
			throw e;
		}

		@Override
		public void onComplete() {
			throw e;
		}
	};

	/**
	 * Both numbers are integer-divided by 1024 before formatting, so 5120 of 10240 gives 5K/10K
	 * with the format set by create.
	 */
	protected String formatProgressNumber(int value, int max) {
		return String.format(this.getProgressNumberFormat(), value / 1024,
				max / 1024);
	}

	/**
	 * A max of 0 returns fixed text, which also covers the 0/0 ratio computed by the handler.
	 */
	protected String formatPercent(double percent) {
		if (progressBar.getMax() == 0)
			return "0/100";
		return percentFormat.format(percent);
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Forwards only positive values, cast from long to int; downloaded bytes and increments add to
	 * progress, while content length and max replace the maximum.
	 */
	private ProgressListener progressListener = new ProgressListener() {
		
		@Override
		public void onBytesDownloaded(long numBytesDownloaded) {
			if (numBytesDownloaded > 0)
				HorizontalProgress.this.incrementProgressBy((int) numBytesDownloaded);
		}

		@Override
		public void onContentLength(long numBytesContentLength) {
			if (numBytesContentLength > 0)
				HorizontalProgress.this.setMax((int) numBytesContentLength);
		}

		@Override
		public void onIncrement(long increment) {
			if (increment > 0)
				HorizontalProgress.this.incrementProgressBy((int) increment);
		}

		@Override
		public void onMax(long max) {
			if (max > 0)
				HorizontalProgress.this.setMax((int) max);
		}

		@Override
		public void onComplete() {
		}
	};
}
