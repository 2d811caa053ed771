/*
 * TextView that renders an HTML string and makes its links respond to taps; a null string shows
 * empty text.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可显示 HTML 文字(含可点的链接)的 TextView
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
        // LinkMovementMethod is what makes the link spans react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
