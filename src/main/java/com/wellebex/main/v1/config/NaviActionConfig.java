package com.wellebex.main.v1.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a navigation item's appCode to the screen of this app that it opens (the action after the
 * package name) and to whether that screen needs a signed-in user.
 */
public class NaviActionConfig {
    private static NaviActionConfig instance;

    /** appCode → {action suffix of an inner link, action suffix of an outer link, "1" if sign-in is needed} */
    private final Map<String, String[]> actions = new HashMap<>();

    private NaviActionConfig() {
        actions.put("yygh", new String[]{".register.v1.RegNoticeActivity", null, "0"});
        actions.put("drgh", new String[]{".register.v1.RegNoticeActivity", null, "0"});
        actions.put("zxwz", new String[]{".interrogationnet.v1.InterrogationnetDocListActivity", null, "0"});
        actions.put("yyqh", new String[]{".reservationnum.v1.ReservationNumPatientActivity", null, "1"});
        actions.put("fycx", new String[]{".fee.v1.FeePatientActivity", null, "1"});
        actions.put("bgcx", new String[]{".report.v1.ReportPatientActivity", null, "1"});
        actions.put("zzjf", new String[]{".selfpay.v1.SelfpayPendingDetailActivity", null, "1"});
        actions.put("zzbk", new String[]{".transact.v1.PatientCardTransactPatActivity", null, "1"});
        actions.put("gywm", new String[]{".menu.v1.AboutActivity", null, "0"});
        actions.put("bzfk", new String[]{".menu.v1.HelpActivity", null, "0"});
    }

    public static synchronized NaviActionConfig getInstance() {
        if (instance == null) {
            instance = new NaviActionConfig();
        }
        return instance;
    }

    public boolean isNaviNeedPower(String appCode) {
        String[] action = actions.get(appCode);
        return action != null && "1".equals(action[2]);
    }

    /**
     * @param isInnerLink true for linkType "1"
     * @return the action after the package name, or null when this app has no screen for the code
     */
    public String getNaviAction(String appCode, boolean isInnerLink) {
        String[] action = actions.get(appCode);
        return action == null ? null : action[isInnerLink ? 0 : 1];
    }
}
