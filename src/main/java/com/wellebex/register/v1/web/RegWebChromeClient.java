package com.wellebex.register.v1.web;

import com.wellebex.bridge.view.web.WellebexWebChromeClient;

/**
 * 预约须知页面的 WebChromeClient
 */
public class RegWebChromeClient extends WellebexWebChromeClient {
}
