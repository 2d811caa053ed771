/*
 * Uploads pending analytics logs on an IntentService worker thread. runAnalyticsUploadService
 * starts the service with an explicit intent. onHandleIntent chooses the log server address,
 * installs a CustomLogReportUploader for it on the analytics manager and then asks the manager to
 * report. The configured address is parsed from the wellebex_hos_servers XML resource and cached
 * in a static field for the rest of the process.
 */
package com.wellebex.bridge.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import com.wellebex.R;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.analytics.CustomLogReportUploader;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.net.URL;

public class AnalyticsUploadService extends IntentService {
    /**
     * This stays null if parsing fails or finds no logServer tag, so the resource is parsed again
     * on the next call.
     */
    private static String logServer = null;

    public AnalyticsUploadService() {
        super(AnalyticsUploadService.class.getSimpleName());
    }

    /**
     * 调用子线程，上送日志
     *
     * @param context
     */
    public static void runAnalyticsUploadService(Context context) {
        try {
            Intent intent = new Intent(context, AnalyticsUploadService.class);
            // setPackage limits the intent to this app. Failures such as startService refusing a
            // background start are logged here instead of being thrown to the caller.
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } catch (Throwable e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String analyticsServer = null;
        // Only on a debug server does the stored "wellebexServerLog" address win; when it is blank
        // or the server is not debug, the configured address is used.
        if (WellebexServerManager.isDebugServer(context)) {
            analyticsServer = SharedPreferencesUtil.getXmlStringData("wellebexServerLog");
        }
        if (Handler_String.isBlank(analyticsServer)) {
            analyticsServer = getConfigLogServer(context);
        }
        // The uploader is installed before reportLog so that this report uses the address chosen
        // above. If that address is null, CustomLogReportUploader.upload returns false without
        // sending.
        HsAnalyticsManager.getInstance().setLogReportUploader(new CustomLogReportUploader(analyticsServer, context));
        HsAnalyticsManager.getInstance().reportLog();
    }

    public static String getConfigLogServer(Context context) {
        if (logServer == null) {
            try {
                // An exception while parsing, such as an unknown protocol, is swallowed here, and
                // null is returned.
                logServer = parserServerConfig(context);
            } catch (Exception e) {

            }
        }
        return logServer;
    }

    /**
     * Scans the whole resource; if several logServer tags exist, the last one wins. The port
     * defaults to -1, the protocol's own port, when absent.
     */
    private static String parserServerConfig(Context context) throws Exception {
        String logServer = null;
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.wellebex_hos_servers);
        // The parser is closed whether the scan ends or throws.
        try {
            int eventType = xmlParser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        if (xmlParser.getName().equals("logServer")) {
                            String logServerProtocal = xmlParser.getAttributeValue(null, "protocal");
                            String logServerHost = xmlParser.getAttributeValue(null, "host");
                            int logServerPort = xmlParser.getAttributeIntValue(null, "port", -1);
                            String logServerPath = xmlParser.getAttributeValue(null, "path");
                            String logServerController = xmlParser.getAttributeValue(null, "controller");
                            URL url = new URL(logServerProtocal, logServerHost, logServerPort, logServerPath);
                            logServer = url.toString() + logServerController;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        } finally {
            xmlParser.close();
        }
        return logServer;
    }
}
