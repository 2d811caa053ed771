package com.wellebex.analytics;

import android.app.Application;
import android.util.Base64;

import com.wellebex.analytics.impl.LogFileBaseStorage;
import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.listener.LogReportUploader;
import com.wellebex.analytics.operator.HsAnalyticsReportor;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Collects analytics records into encrypted log files, one series of files per tag (the record's
 * prdType), and reports them through the uploader that is set.
 */
public class HsAnalyticsManager {

    /** The record field whose value names a log file's tag. */
    private static final String ID_KEY = "prdType";

    private static HsAnalyticsManager instance;

    private HsAnalyticsReportor reportor;
    private LogReportUploader uploader;
    private LogDataConvert dataConvert;
    private LogDataSecurity dataSecurity;
    private LogFileGenerator fileGenerator;
    private LogFileStorage fileStorage;
    /** Lines per file before a new file is started. */
    private int maxLinesPerFile;
    /** Records collected before collectLog asks for a report. */
    private int reportCount;
    private int collectedSinceReport = 0;
    private final Map<String, String> currentFiles = new HashMap<String, String>();
    private final Map<String, Integer> currentLines = new HashMap<String, Integer>();

    public static synchronized HsAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new HsAnalyticsManager();
        }
        return instance;
    }

    public synchronized void initialize(Application application, int maxLinesPerFile, int reportCount) {
        this.maxLinesPerFile = maxLinesPerFile;
        this.reportCount = reportCount;
        dataConvert = new LogDataConvert() {
            @Override
            public String convert(Map<String, Object> data) {
                return new JSONObject(data).toString();
            }
        };
        dataSecurity = new AesLogDataSecurity(application.getPackageName());
        fileGenerator = new LogFileGenerator() {
            @Override
            public String fileName(String tag, String key) {
                return tag + "_" + key;
            }

            @Override
            public String tag(String fileName) {
                int index = fileName.lastIndexOf('_');
                return index < 0 ? fileName : fileName.substring(0, index);
            }

            @Override
            public String key(String fileName) {
                return fileName.substring(fileName.lastIndexOf('_') + 1);
            }
        };
        fileStorage = new LogFileBaseStorage();
        fileStorage.setContext(application);
        reportor = new HsAnalyticsReportor(ID_KEY, dataConvert, fileGenerator, fileStorage, dataSecurity);
        reportor.setLogReportUploader(uploader);
        currentFiles.clear();
        currentLines.clear();
        collectedSinceReport = 0;
    }

    /**
     * Stores one record. Returns true when reportCount records have been stored since the last
     * time it returned true, so the caller can start a report.
     */
    public synchronized boolean collectLog(Map<String, Object> record) {
        if (fileStorage == null || record == null) {
            return false;
        }
        String tag = String.valueOf(record.get(ID_KEY));
        String fileName = currentFiles.get(tag);
        Integer lines = currentLines.get(tag);
        if (fileName == null || lines == null || lines >= maxLinesPerFile) {
            fileName = fileGenerator.fileName(tag, String.valueOf(System.currentTimeMillis()));
            currentFiles.put(tag, fileName);
            lines = 0;
        }
        String line = dataSecurity.encrypt(dataConvert.convert(record));
        if (line == null || !fileStorage.saveLogContent(fileName, line)) {
            return false;
        }
        currentLines.put(tag, lines + 1);
        if (++collectedSinceReport >= reportCount) {
            collectedSinceReport = 0;
            return true;
        }
        return false;
    }

    public synchronized void setLogReportUploader(LogReportUploader uploader) {
        this.uploader = uploader;
        if (reportor != null) {
            reportor.setLogReportUploader(uploader);
        }
    }

    /** Uploads the stored files whose tag is one of tags, or all of them when none is given. */
    public void reportLog(String... tags) {
        synchronized (this) {
            if (reportor == null) {
                return;
            }
            // Later records go to new files, so none is appended to while it is being reported.
            currentFiles.clear();
            currentLines.clear();
        }
        reportor.reportLog(tags);
    }

    /** AES with a key made from the package name, each line in Base64. */
    private static class AesLogDataSecurity implements LogDataSecurity {
        private SecretKeySpec key;

        AesLogDataSecurity(String seed) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
                key = new SecretKeySpec(digest, "AES");
            } catch (Exception e) {
                key = null;
            }
        }

        @Override
        public String encrypt(String data) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public List<String> decrypt(List<String> data) {
            if (data == null) {
                return null;
            }
            List<String> result = new ArrayList<String>();
            for (String line : data) {
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    result.add(new String(cipher.doFinal(Base64.decode(line, Base64.NO_WRAP)), "UTF-8"));
                } catch (Exception e) {
                    // A damaged line is left out.
                }
            }
            return result;
        }
    }
}
