/*
 * Process-wide holder for two pieces of shared message state: a flag telling whether an HTTP
 * request is in progress, and a list of notification ids that callers add to and clear.
 */
package com.wellebex.message.v1.manager;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

	/**
	 * Set while the class loads: getInstance sees null and creates the instance, so later calls
	 * return it directly.
	 */
	private static MessageManager messageManager = getInstance();
	
	private boolean isRequestHttp = false;
	private List<Integer> notificationIdList = new ArrayList<Integer>();
	
	public static MessageManager getInstance(){
		if(messageManager == null){
			synchronized (MessageManager.class) {
				if(messageManager == null){
					messageManager = new MessageManager();
				}
			}
		}
		return messageManager;
	}
	
	/**
	 * 是否正在进行http请求
	 * @return
	 */
	public boolean isRequestHttp(){
		return isRequestHttp;
	}
	/**
	 * 是否正在进行http请求
	 */
	public void setIsRequestHttp(boolean isRequestHttp){
		this.isRequestHttp = isRequestHttp;
	}
	/**
	 * 获取消息通知的Ids
	 * @return
	 */
	public List<Integer> getNotificationIdList(){
		// Returns the live list itself, so changes made through it are seen by every caller.
		return notificationIdList;
	}
	/**
	 * 添加一个消息通知Id
	 */
	public void addNotificationId(int id){
		notificationIdList.add(id);
	}
	/**
	 * 清除所有消息通知的Id
	 */
	public void clearNotificationIds(){
		notificationIdList.clear();
	}
}
