package com.wellebex.analytics.listener;

import java.util.List;

/**
 * Encrypts lines before they are stored and decrypts them before they are uploaded. A line that
 * cannot be decrypted is left out.
 */
public interface LogDataSecurity {
    String encrypt(String data);

    List<String> decrypt(List<String> data);
}
