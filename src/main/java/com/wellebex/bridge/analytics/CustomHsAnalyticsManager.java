package com.wellebex.bridge.analytics;

import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.analytics.warp.HsAnalyticsLogWrap;
import com.wellebex.bridge.service.AnalyticsUploadService;
import com.wellebex.core.app.Ioc;

import java.util.HashMap;

/**
 * The app's entry for recording a click. Once the collector has stored its report count of
 * records, the upload service is started.
 */
public class CustomHsAnalyticsManager {

    public static void collectLog(HsAnalyticsLogWrap logWrap) {
        if (logWrap == null) {
            return;
        }
        try {
            // The wrap is one shared instance that the next getInstance() clears, so it is copied
            // at once.
            if (HsAnalyticsManager.getInstance().collectLog(new HashMap<String, Object>(logWrap.get()))) {
                AnalyticsUploadService.runAnalyticsUploadService(Ioc.getIoc().getApplication());
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
