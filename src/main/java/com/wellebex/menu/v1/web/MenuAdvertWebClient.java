package com.wellebex.menu.v1.web;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the menu's web pages (help, statements) inside the page's own web view.
 */
public class MenuAdvertWebClient extends WebViewClient {
}
