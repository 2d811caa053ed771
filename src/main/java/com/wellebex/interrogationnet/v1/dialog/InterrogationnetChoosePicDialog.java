/*
 * Shows a bottom-anchored, full-width sheet with three buttons and reports the chosen picture
 * source to the listener given at construction. onCreate inflates the layout and styles the
 * window, then wires every button to onClick. onClick maps the take and choose buttons to a
 * MultimediaChoosePicEnum value, forwards it to the listener, and dismisses the dialog for every
 * button, including cancel.
 */
package com.wellebex.interrogationnet.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;

/*
 * 选择图片方式的底部对话框
 */
public class InterrogationnetChoosePicDialog extends AlertDialog implements View.OnClickListener {

	// 选择图片方式监听
	private IChoosePicListener choosePicListener;

	public InterrogationnetChoosePicDialog(Context context, IChoosePicListener choosePicListener) {
		super(context, R.style.WellebexStyleAlertDialog); // 需从这里依附style
		this.choosePicListener = choosePicListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window tweaks and the findViewById calls below depend on this layout being set
		// first.
		setContentView(R.layout.wellebex_dialog_chat_choose_pic_v1);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		Window window = getWindow(); // 得到对话框的窗口.
		View view = window.getDecorView(); // 获取对话框窗口的最外层视图
		view.setPadding(0, 0, 0, 0); // 调整窗口,使得对话框的欲计算的宽高等于实际看到的宽高
		window.setGravity(Gravity.BOTTOM); // 对话框布局居于底部
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 主要为了去掉奇怪的灰色背景
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框窗口的属性
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = PixValue.width(); // 设置对话框宽度为屏幕宽度
		// 点击事件
		findViewById(R.id.multimediaChoosePicTakeBtn).setOnClickListener(this);
		findViewById(R.id.multimediaChoosePicChooseBtn).setOnClickListener(this);
		findViewById(R.id.multimediaChoosePicCancelBtn).setOnClickListener(this);	
	}

	/** 点击监听 **/
	@Override
	public void onClick(View v) {
		// The cancel button, or any other id, leaves method null, so the listener is skipped but
		// the dialog still closes.
		MultimediaChoosePicEnum method = null;
		if (v.getId() == R.id.multimediaChoosePicTakeBtn) {
			method = MultimediaChoosePicEnum.TAKE_PHOTO;
		}else if (v.getId() == R.id.multimediaChoosePicChooseBtn) {
			method = MultimediaChoosePicEnum.CHOOSE_PHOTO;
		}
		// A null listener passed to the constructor is tolerated here; the choice is simply
		// dropped.
		if (method != null && choosePicListener != null) {
			choosePicListener.onChoosePicMethod(method);
		}
		this.dismiss();
	}

	/**
	 * 选择图片的方式
	 */
	public enum MultimediaChoosePicEnum {
		TAKE_PHOTO, CHOOSE_PHOTO;// 拍照,        从相册选择
	}

	/**
	 * 选择图片的方式监听
	 */
	public interface IChoosePicListener {
		public void onChoosePicMethod(MultimediaChoosePicEnum method);
	}

}
