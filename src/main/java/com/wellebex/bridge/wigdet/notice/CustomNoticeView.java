/*
 * A TextView that starts hidden with fixed padding and colours. setContent looks up a notice text
 * in the system configuration and shows it as HTML, or keeps the view hidden when no notice is
 * configured.
 */
package com.wellebex.bridge.wigdet.notice;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;

/**
 * 页面提示条:显示系统配置中的提示文字,没有配置时隐藏自己
 */
public class CustomNoticeView extends TextView {

    public CustomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10 dp to pixels; for example, a density of 2.0 gives 20 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.wellebex_notice_background));
        setTextColor(getResources().getColor(R.color.wellebex_notice_text));
        setVisibility(GONE);
    }

    /**
     * 立即按配置 module/type/key 的文字显示(VISIBLE)或隐藏(GONE)
     */
    public void setContent(String module, String type, String key) {
        String notice = DynamicConfigUtil.getSysConfig(module, type, key);
        // Whitespace-only text counts as no notice. The old text is cleared as well, so nothing
        // stale is left behind the hidden view.
        if (notice == null || notice.trim().length() == 0) {
            setText("");
            setVisibility(GONE);
        } else {
            // The configured text is parsed as HTML, so tags in it format the notice.
            setText(Html.fromHtml(notice));
            setVisibility(VISIBLE);
        }
    }
}
