/*
 * Builds a labelled row by inflating a layout of a container, a title TextView and a content
 * TextView into this LinearLayout. It reads optional XML attributes for the texts, text sizes,
 * content background and the container's top and bottom padding, and applies them through the same
 * public setters that callers use later. The size and background setters ignore zero, so any
 * attribute left unset keeps whatever the inflated layout already defines.
 */
package com.wellebex.register.v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * @description: 挂号详情页面用于展示挂号详细信息的控件
 */
public class CustomRegInfoView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    /**
     * This is the only constructor, and it takes XML attributes; init must finish before any
     * setter is called, because every setter uses titleView or contentView, which init assigns.
     */
    public CustomRegInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this view, which is why the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.wellebex_item_reg_info_v1, this);

        View regConfirmContainer = findViewById(R.id.regConfirmContainer);
        titleView = (TextView) this.findViewById(R.id.regConfirmTitleView);
        contentView = (TextView) this.findViewById(R.id.regConfirmContentView);
//设置自定义属性
        String regTitleText = "";
        String regContentText = "";
        float regTitleTextSize = 0;
        float regContentTextSize = 0;
        float regContainerPaddingTop = 0;
        float regContainerPaddingBottom = 0;
        int regContentBackground = 0;
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRegInfoView);
            // getString returns null when the attribute is absent, so setTitleText may receive
            // null here.
            regTitleText = typedArray.getString(R.styleable.CustomRegInfoView_regTitleText);
            regContentText = typedArray.getString(R.styleable.CustomRegInfoView_regContentText);
            regTitleTextSize = typedArray.getDimension(R.styleable.CustomRegInfoView_regTitleTextSize, 0);
            regContentTextSize = typedArray.getDimension(R.styleable.CustomRegInfoView_regContentTextSize, 0);
            regContentBackground = typedArray.getResourceId(R.styleable.CustomRegInfoView_regContentBackground, regContentBackground);
            regContainerPaddingTop = typedArray.getDimension(R.styleable.CustomRegInfoView_regContainerPaddingTop, 0);
            regContainerPaddingBottom = typedArray.getDimension(R.styleable.CustomRegInfoView_regContainerPaddingBottom, 0);
            // The TypedArray is recycled only after all reads, since it must not be used once
            // released.
            typedArray.recycle();
        }
        // Only positive pixel values replace the layout's padding, and the cast truncates, so
        // 12.7px becomes 12. A zero attribute keeps the existing padding, which means this
        // attribute cannot force a padding of exactly 0.
        regConfirmContainer.setPadding(regConfirmContainer.getPaddingLeft(),
                regContainerPaddingTop > 0 ? (int) regContainerPaddingTop : regConfirmContainer.getPaddingTop(),
                regConfirmContainer.getPaddingRight(),
                regContainerPaddingBottom > 0 ? (int) regContainerPaddingBottom : regConfirmContainer.getPaddingBottom());
        setTitleText(regTitleText);
        setTitleTextSize(regTitleTextSize);
        setContentText(regContentText);
        setContentTextSize(regContentTextSize);
        setContentBackground(regContentBackground);
    }



    /**
     * 标题
     */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 标题尺寸设置
     */
    public void setTitleTextSize(float titleTextSize) {
        if (titleTextSize > 0) {
            // The size arrives already in pixels from getDimension, so it is applied as PX to
            // avoid scaling it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    public void setContentText(CharSequence content) {
        contentView.setText(content);
    }

    public void setContentTextSize(float contentTextSize) {
        if (contentTextSize > 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }
    public TextView getContentView() {
        return contentView;
    }

    public void setContentBackground(int backgroundResId) {
        // A zero id means no resource, so the current background is kept.
        if (backgroundResId != 0) {
            contentView.setBackgroundResource(backgroundResId);
        }
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }
}
