/*
 * Tracks the send state of one outgoing chat message and draws it onto whichever row view is
 * attached at the moment. onUpload, onSuccess and onFailed update the stored percent or status,
 * and each then calls setSendImage to redraw. setView redraws at once from the stored state,
 * because a reused row may still show another message's state. Rows that have an image overlay get
 * a dimmed picture with a percent label, while rows without one only switch the progress bar and
 * failure text.
 */
package com.wellebex.interrogationnet.v1.callback;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.multimedia.callback.MultimediaSendIMMessageCallBack;

public class InterrogationnetSendIMMessageCallBack extends MultimediaSendIMMessageCallBack {

	/**
	 * Null until setView is called. Until then setSendImage does nothing, but state is still
	 * recorded.
	 */
	private View view;

	private String progress;

	/**
	 * Starts as PREPARE. Only onSuccess and onFailed change it, and onUpload stores just the
	 * percent.
	 */
	private SendMessageStatus status = SendMessageStatus.PREPARE;

	@Override
	public void setView(View view) {
		this.view = view;
		// 初始化传过来的时候，可能view会出现重用的情况，所以强制改变
		setSendImage(status, progress);
	}

	@Override
	public void onUpload(String percent) {
		this.progress = percent;
		setSendImage(status, percent);
	}

	@Override
	public void onSuccess(String currentUUID) {
		this.status = SendMessageStatus.SUCCESS;
		setSendImage(status, null);
	}

	@Override
	public void onFailed(String currentUUID) {
		this.status = SendMessageStatus.FAILED;
		setSendImage(status, null);
	}

	public void setSendImage(SendMessageStatus status, String percent) {
		if (view == null) {
			return;
		}

		// 静态化View
		View failedTemp = view.findViewById(R.id.failTxt);
		View prepareTemp = view.findViewById(R.id.sendPb);
		// Both views are required. If either is absent, the row is left untouched.
		if (failedTemp == null || prepareTemp == null) {
			return;
		}
		TextView failedTxt = (TextView) failedTemp;
		ProgressBar preparePb = (ProgressBar) prepareTemp;

		View backTemp = view.findViewById(R.id.picIv);
		View frontTemp = view.findViewById(R.id.picFrontContainer);
		View frontTxtTemp = view.findViewById(R.id.frontTv);
		// A row without the picture overlay only gets the status indicators switched.
		if (backTemp == null || frontTemp == null || frontTxtTemp == null) {
			// 聊天View由于重用的原因，可能没有这些控件
			if (status == SendMessageStatus.SUCCESS) {
				failedTxt.setVisibility(View.GONE);
				preparePb.setVisibility(View.GONE);
			} else if (status == SendMessageStatus.FAILED) {
				failedTxt.setVisibility(View.VISIBLE);
				preparePb.setVisibility(View.GONE);
			} else {
				preparePb.setVisibility(View.VISIBLE);
				failedTxt.setVisibility(View.GONE);
			}
			return;
		}

		ImageView back = (ImageView) backTemp;
		LinearLayout front = (LinearLayout) frontTemp;
		TextView frontTv = (TextView) frontTxtTemp;

		// FAILED forces percent to "100", so even in the middle of an upload the picture returns
		// to full opacity and the overlay hides. In the image branch the progress bar is hidden,
		// because the overlay's percent text shows progress.
		if (status == SendMessageStatus.FAILED) {
			failedTxt.setVisibility(View.VISIBLE);
			preparePb.setVisibility(View.GONE);
			percent = "100";
		} else {
			preparePb.setVisibility(View.GONE);
			failedTxt.setVisibility(View.GONE);
		}

		// Example: "45" dims the picture to 0.26 and shows "45%", while null or "100" restores
		// alpha 1 and hides the overlay. setAlpha exists only from Honeycomb on, so older devices
		// skip the dimming.
		if (percent == null || "100".equals(percent)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				back.setAlpha(1.0f);
			}
			front.setVisibility(View.GONE);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				back.setAlpha(0.26f);
			}
			front.setVisibility(View.VISIBLE);
			frontTv.setText(percent + "%");
		}
	}

	public enum SendMessageStatus {
		PREPARE, FAILED, SUCCESS
	}
}
