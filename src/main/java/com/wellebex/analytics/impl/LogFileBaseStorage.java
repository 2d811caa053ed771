/*
 * Keeps log files as plain files in a per-app folder on external storage, and appends to, reads,
 * lists and deletes them by name. Each public operation first gets the folder from getCacheDir and
 * stops early when it is null, which happens when storage is not mounted, the folder cannot be
 * made, or setContext was never called (the missing context throws inside the caught block).
 * Saving and reading then go through getLogFile, which creates the file if it is absent. An
 * optional listener hears the outcome of saves and deletes.
 */
package com.wellebex.analytics.impl;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.wellebex.analytics.listener.LogFileStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogFileBaseStorage implements LogFileStorage {

	/**
	 * Folder under the external storage root; each app gets its own subfolder below it, named
	 * after its package name.
	 */
	private static final String CACHE_DIR = "hsyuntai_log";
	private Context mContext;
	private LogFileStorageStatus logFileStorageListener;
	@Override
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public File getCacheDir() {
		File cacheDir = null;
		try {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				File cacheDirFolder = new File(
						android.os.Environment.getExternalStorageDirectory(),
						CACHE_DIR);
				File extraDir = new File(cacheDirFolder, mContext.getPackageName());
				if (!extraDir.exists()) {
					// mkdirs can return false even when the folder now exists, so the isDirectory
					// check below decides the result.
					boolean result = extraDir.mkdirs();
					if (!result) {
						Log.i("LogFileBaseStorage",
								"failure or if the directory already existed.");
					}
				}
				if (extraDir.isDirectory()) {
					cacheDir = extraDir;
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return cacheDir;
	}

	@Override
	public List<String> getLogFileNamesInCacheDir() {
		List<String> logFileNames = null;
		File cacheDir = getCacheDir();
		if (cacheDir != null) {
			logFileNames = new ArrayList<String>();
			File[] childList = cacheDir.listFiles();		
			// listFiles returns null on an I/O error, which is treated like an empty folder.
			if (childList!=null&&childList.length > 0) {
				for (File aItem : childList) {
					if (aItem != null && aItem.isFile()) {
						logFileNames.add(aItem.getName());
					}
				}
			}
			// An empty list becomes null, so callers only have to check for null.
			if(logFileNames.size()==0){
				logFileNames =null;
			}
		}		
		return logFileNames;
	}

	@Override
	public boolean saveLogContent(String fileName, String data) {
		if(data==null){
			return false;
		}
		List<String> datas=new ArrayList<String>();
		datas.add(data);
		return saveLogContent(fileName,datas);
	}

	@Override
	public boolean saveLogContent(String fileName, List<String> datas) {
		boolean saveResult = false;
		FileWriter fileWriter = null;
		// Empty input returns false without touching the disk or telling the listener.
		if(fileName == null || datas == null || datas.size() == 0) return saveResult;
		File cacheDir = getCacheDir();
		if(cacheDir == null) return saveResult;
		File logFile = getLogFile(cacheDir, fileName);
		if(logFile == null) return saveResult;
		try {
			// The true flag opens the file in append mode, so earlier entries are kept.
			fileWriter = new FileWriter(logFile, true);
			String appendStr ="";
			for(int i=0;i<datas.size();i++){
				// Every entry ends with CRLF, e.g. ["a","b"] appends "a\r\nb\r\n" in one write
				// call.
				appendStr=appendStr+datas.get(i)+"\r\n";
			}
			fileWriter.write(appendStr);
			saveResult = true;
			if(logFileStorageListener!=null){
				logFileStorageListener.saveLogSuccess();
			}
		} catch (IOException e) {
			if(logFileStorageListener!=null){
				logFileStorageListener.saveLogFail();
			}
			saveResult = false;
		}finally{
			if(fileWriter!=null){
				try {
					fileWriter.close();
				} catch (Exception e) {
				}
			}
		}
		return saveResult;
	}

	@Override
	public List<String> getLogContent(String fileName) {
		if(fileName == null) return null;
		File cacheDir = getCacheDir();
		if(cacheDir == null) return null;
		File logFile = getLogFile(cacheDir, fileName);
		// getLogFile creates a missing file, so asking for an unknown name leaves an empty file
		// behind and returns null below.
		if(logFile == null) return null;
		List<String> logContent = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
			String tempString = null;
			// readLine strips the CRLF, so each saved entry comes back as one element.
			while ((tempString = reader.readLine()) != null) {
				logContent.add(tempString);
			}
			reader.close();
		} catch (IOException e) {
			
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		// An empty file, or a read that fails before its first line, yields null instead of an
		// empty list.
		if(logContent.size() == 0) logContent = null;
		return logContent;
	}

	@Override
	public boolean deleteLogFile(String fileName) {
		if(fileName == null || fileName.trim().length()==0) return false;
		File cacheDir = getCacheDir();
		if(cacheDir == null) return true;
		File logFile = new File(cacheDir, fileName);
		boolean deleteResult = false;
		// A name with no matching regular file returns false and does not call the listener.
		if(logFile.exists() && logFile.isFile()){
			try{
				deleteResult = logFile.delete();
				if(logFileStorageListener!=null){
					if(deleteResult) logFileStorageListener.deleteLogFileSuccess();
					else logFileStorageListener.deleteLogFileFail();
				}
			}catch(Exception e){
				if(logFileStorageListener!=null){
					logFileStorageListener.deleteLogFileFail();
				}
			}
		}
		return deleteResult;
	}

	@Override
	public void setLogFileStorageListener(
			LogFileStorageStatus logFileStorageListener) {
		this.logFileStorageListener = logFileStorageListener;
	}
	
	/**
	 * Returns an existing regular file. If the path is taken by something else, it deletes that
	 * (an empty folder can be deleted) and creates a file in its place. Otherwise it creates a new
	 * file. It returns null whenever any step fails.
	 */
	private File getLogFile(File cacheDir, String fileName){
		File logFile = new File(cacheDir, fileName);
		boolean isFileRight = false;
		if(logFile.exists() && logFile.isFile()){
			isFileRight = true;
		}else if(logFile.exists()){
			if(logFile.delete()){
				try {
					isFileRight = logFile.createNewFile();
				} catch (Exception e) {
				}
			}
		}else{
			try {
				isFileRight = logFile.createNewFile();
			} catch (Exception e) {
			}
		}
		if(!isFileRight) logFile = null;
		return logFile;
	}
	
}
