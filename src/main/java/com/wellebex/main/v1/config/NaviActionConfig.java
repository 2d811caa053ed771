package com.wellebex.main.v1.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a navigation item's appCode to the screen of this app that it opens (the action after the
 * package name) and to whether that screen needs a signed-in user. A web link (linkType "2") has
 * no screen of its own: it opens in the article page.
 */
public class NaviActionConfig {
    private static NaviActionConfig instance;

    /** appCode → {action after the package name, "1" if the screen needs a signed-in user} */
    private final Map<String, String[]> actions = new HashMap<>();

    private NaviActionConfig() {
        actions.put("yygh", new String[]{".register.v1.RegNoticeActivity", "0"});
        actions.put("drgh", new String[]{".register.v1.RegNoticeActivity", "0"});
        actions.put("zxwz", new String[]{".interrogationnet.v1.InterrogationnetDocListActivity", "0"});
        actions.put("yyhm", new String[]{".reservationnum.v1.ReservationNumPatientActivity", "1"});
        actions.put("fycx", new String[]{".fee.v1.FeePatientActivity", "1"});
        actions.put("bgcx", new String[]{".report.v1.ReportPatientActivity", "1"});
        actions.put("zzjf", new String[]{".selfpay.v1.SelfpayPendingDetailActivity", "1"});
        actions.put("bkbl", new String[]{".transact.v1.PatientCardTransactPatActivity", "1"});
        actions.put("gywm", new String[]{".menu.v1.AboutActivity", "0"});
        actions.put("bzzx", new String[]{".menu.v1.HelpActivity", "0"});
    }

    public static synchronized NaviActionConfig getInstance() {
        if (instance == null) {
            instance = new NaviActionConfig();
        }
        return instance;
    }

    public boolean isNaviNeedPower(String appCode) {
        String[] action = actions.get(appCode);
        return action != null && "1".equals(action[1]);
    }

    /**
     * @param isInnerLink true for linkType "1"
     * @return the action after the package name, or null when the item has no screen of this app
     */
    public String getNaviAction(String appCode, boolean isInnerLink) {
        String[] action = actions.get(appCode);
        return isInnerLink && action != null ? action[0] : null;
    }
}
