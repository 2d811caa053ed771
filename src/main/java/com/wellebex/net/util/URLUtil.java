package com.wellebex.net.util;

import java.net.URL;

/**
 * URL checks.
 */
public class URLUtil {

    /** Whether the text is an http or https address with a host. */
    public static boolean checkUrl(String text) {
        try {
            URL url = new URL(text.trim());
            return ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) && url.getHost().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
