/*
 * Compound view that inflates a layout holding a title and a content text view, then fills both
 * from optional XML attributes. The setters and getters act on those two inner views, so they only
 * work once the constructor has run init.
 */
package com.wellebex.reservationnum.v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 挂号信息录入控件
 */
public class CustomRegInfoView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    public CustomRegInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wellebex_item_reservationnum_info_v1,this);
        titleView = (TextView) findViewById(R.id.regNumConfirmTitleView);
        contentView = (TextView) findViewById(R.id.regNumConfirmContentView);
		String titleText = "";
		String contentText = "";
		// Zero stands for no background, and setContentBackground ignores zero, so the layout's
		// own background stays when the attribute is absent.
		int contentBackground = 0;
		if (attrs != null) {
			final TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomRegInfoView);
			titleText = a.getString(R.styleable.CustomRegInfoView_regTitleText);
			contentText = a.getString(R.styleable.CustomRegInfoView_regContentText);
			//背景
			contentBackground = a.getResourceId(R.styleable.CustomRegInfoView_regContentBackground, contentBackground);
			// The styled attribute array must be recycled after reading; every value is copied
			// into locals before this call.
			a.recycle();
		}
		setTitleText(titleText);
		setContentText(contentText);
		setContentBackground(contentBackground);
    }

    public void setTitleText(CharSequence title){
    	titleView.setText(title);
    }
    public void setContentText(CharSequence content){
    	contentView.setText(content);
    }
    public void setContentTextColor(int color){
    	contentView.setTextColor(color);
    }
    /**
     * Hands out the inner text view so callers can style it beyond the provided setters.
     */
    public TextView getContentView(){
    	return contentView;
    }
  //背景
    public void setContentBackground(int resId){
    	// A resource id of zero is skipped rather than applied.
    	if(resId != 0){
    		contentView.setBackgroundResource(resId);
    	}
    }
    /**
     * 获取content text
     * */
    public CharSequence getContentText(){
    	return contentView.getText();
    }
}
