/*
 * init clears a shared static map, fills it from the XML resource's server entries, and then lets
 * debug-page values replace entries for keys already read. Each getter reads one fixed key from
 * that map, so all of them return null until init has run. Calling init again rebuilds the map
 * from scratch.
 */
package com.wellebex.netbus.v1.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.menu.v1.config.DebugConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The hospital and its servers. Read at start from R.xml.wellebex_hos_servers, whose
 * {@code <server key=...>} entries carry either a value or protocal/host/port/path; while the debug
 * switch is on, the values saved on the debug page (DebugConfig, same keys) take their place.
 */
public class WellebexServerManager {

    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context) {
        // Clearing first means a second init drops entries that are no longer in the XML or debug
        // settings.
        config.clear();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.wellebex_hos_servers)) {
            // Only START_TAG events named "server" add entries; other tags and events are skipped
            // until END_DOCUMENT.
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "server".equals(parser.getName())) {
                    String value = parser.getAttributeValue(null, "value");
                    if (value == null) {
                        value = new URL(parser.getAttributeValue(null, "protocal"), parser.getAttributeValue(null, "host"),
                                parser.getAttributeIntValue(null, "port", -1), parser.getAttributeValue(null, "path")).toString();
                    }
                    config.put(parser.getAttributeValue(null, "key"), value);
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown; entries read before it stay in the map,
            // and the debug overlay below still runs.
            Ioc.getIoc().getLogger().e(e);
        }
        if (isDebugServer(context)) {
            // Only keys that came from the XML are looked up, and a copy of the key set is walked
            // while the map is written. A null debug value keeps the XML value.
            for (String key : config.keySet().toArray(new String[0])) {
                String value = DebugConfig.getServerConfig(context, key);
                if (value != null) config.put(key, value);
            }
        }
    }

    /** A value of R.xml.wellebex_hos_servers by its key, as overridden on the debug page. */
    public static String getConfig(String key) {
        return config.get(key);
    }

    public static boolean isDebugServer(Context context) {
        return DebugConfig.isDebugServer(context);
    }

    public static String getWellebexHosId() {
        return config.get("wellebexServerHosId");
    }

    public static Long getWellebexHosDigital() {
        String hosDigital = config.get("wellebexServerHosDigital");
        // Null when the key is absent; non-numeric text makes Long.valueOf throw
        // NumberFormatException to the caller.
        return hosDigital == null ? null : Long.valueOf(hosDigital);
    }

    public static String getWellebexRestServer() {
        // WellebexUrlManager.getRestBusUrl appends the hosId straight after this value, with no
        // separator added.
        return config.get("wellebexServerRest");
    }

    public static String getWellebexFeeRestServer() {
        return config.get("wellebexServerFeeRest");
    }

    public static String getWellebexPublicRestServer() {
        return config.get("wellebexServerPublicRest");
    }

    public static String getWellebexUdbServer() {
        return config.get("wellebexServerUdb");
    }

    public static String getWellebexUdbAuthServer() {
        return config.get("wellebexServerAuthUdb");
    }

    public static String getWellebexPushServer() {
        return config.get("wellebexServerPush");
    }

    public static String getWellebexPayServer() {
        return config.get("wellebexServerPay");
    }
}
