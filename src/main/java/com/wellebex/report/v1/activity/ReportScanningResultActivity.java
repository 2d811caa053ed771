/*
 * Shows a scanned report's content as HTML, or the empty view when the intent carries no content.
 */
package com.wellebex.report.v1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.textview.CustomTextView;

/**
 * 扫码查询的报告：显示"reportScanningContent"中的报告内容；无报告（无结果页面的动作）时显示空视图
 */
public class ReportScanningResultActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomTextView reportTvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_scanning_result_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registers the status views with the no-result string before any setViewByStatus call.
        initWholeView(0, R.string.wellebex_report_scanning_no_result, false);
        String content = getIntent().getStringExtra("reportScanningContent");
        // Null and blank content both count as no report.
        if (Handler_String.isBlank(content)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            reportTvContent.setHtmlText(content);
        }
    }
}
