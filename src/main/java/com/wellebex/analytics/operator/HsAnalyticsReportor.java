/*
 * Uploads stored log files through a LogReportUploader and deletes each file once its upload
 * succeeds. reportLog lists the file names from storage and gets a tag for each from the file
 * generator. It keeps the names whose tag passes the filter and hands each one to uploadReport,
 * which reads, decrypts and uploads that file's lines. Until setLogReportUploader has been called,
 * reportLog does nothing.
 */
package com.wellebex.analytics.operator;

import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;
import com.wellebex.analytics.listener.LogReportUploader;

import java.util.Arrays;
import java.util.List;

/**
 * 日志上报者
 */
public class HsAnalyticsReportor extends HsAnalyticsOperator{

	/**
	 * Null until it is set; reportLog returns early while it is null.
	 */
	private LogReportUploader mlogReportUploader;
	public HsAnalyticsReportor(String mIdKey, LogDataConvert mLogDataConvert,
			LogFileGenerator mLogFileGenerator,LogFileStorage mLogFileStorage,LogDataSecurity mLogDataSecurity
			) {
		super(mIdKey, mLogDataConvert, mLogFileGenerator, mLogFileStorage,mLogDataSecurity);
	}

	/**
	 * 设置日志上报器以实现日志上报
	 * @param mlogReportUploader	日志上报器
	 */
	public void setLogReportUploader(LogReportUploader mlogReportUploader) {
		this.mlogReportUploader = mlogReportUploader;
	}
	
	/**
	 * 上报在指定日志分割条件下的日志文件内容. 如果执行此方法之前未设置日志上报器,则本方法无效.
	 * <p><b>备注：</b>
	 * <p>1. 日志文件的 tag 与 tags 中任一标签相同即上报,即逻辑“或”的关系.</p>
	 * <p>2. tags 参数数组为可变参数数组(参数可以为0个,当然也可以不提供). 若参数为0个,如 
	 * yourLogReportor.reportLog()则将无条件上报全部日志文件内的日志,此时的效果等同于调用yourLogReportor.reportLog(new String[0]);
	 * </p>
	 * <p>3. 若 tags=null,同样无条件上报全部日志文件内的日志.</p>
	 * @param tags	标签
	 */
	public void reportLog(String...tags){
		if(!checkConfiguration()) return;
		if(mlogReportUploader == null) return;
		List<String> fileNamesInCacheDir= mLogFileStorage.getLogFileNamesInCacheDir();
		if(fileNamesInCacheDir==null||fileNamesInCacheDir.size()==0){
			return;
		}
		List<String> targetTags = null;
		try{
			if(tags!=null && tags.length>0){
				targetTags = Arrays.asList(tags);
			}
		}catch(Exception e){
			//ignore
			targetTags = null;
		}
		// Null or empty tags upload every file; e.g. tags {"pay"} uploads only the files whose tag
		// equals "pay".
		final boolean usingTagFilter = targetTags != null && targetTags.size() > 0;
		// Files are walked from the last listed to the first, so uploads happen in reverse listing
		// order.
		for(int i=fileNamesInCacheDir.size() - 1;i>=0;i--){
			boolean needRemove = false;
			String aTag = mLogFileGenerator.tag(fileNamesInCacheDir.get(i));
			mLogFileGenerator.key(fileNamesInCacheDir.get(i));
			if(usingTagFilter&&!targetTags.contains(aTag)){
				//如果开启了 tag过滤且未找到指定的 tag，则不进行上传
				needRemove = true;
			}
			if(needRemove == false){
				uploadReport(aTag , fileNamesInCacheDir.get(i));
			}
		}
		
	}
	
	private void uploadReport(String tag , String aFileName){
		List<String> allItems = mLogFileStorage.getLogContent(aFileName);
		allItems = mLogDataSecurity.decrypt(allItems);
		boolean isUploadSuccess = false;
		// Nothing left after decryption means no upload, and the file is kept.
		if(allItems!=null&&allItems.size()>0){
			isUploadSuccess = mlogReportUploader.upload(tag, allItems);
		}else{
			return ;
		}
		// A failed upload keeps the file, so the next reportLog call tries it again.
		if(isUploadSuccess){
			mLogFileStorage.deleteLogFile(aFileName);
		}
	}

}
