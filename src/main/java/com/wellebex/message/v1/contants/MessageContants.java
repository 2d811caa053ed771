/*
 * Holds the string keys and small numeric settings shared across the message module: contact role
 * codes, notification message-type codes, keys for parameters passed to screens opened from
 * messages, and a preferences key. Other code compares against these values or writes data under
 * them, so changing a value changes what every reader of that key finds. Several keys share one
 * value, so they address the same entry when used in the same parameter set.
 */
package com.wellebex.message.v1.contants;

public class MessageContants {

  // 通知联系人角色
  public static final String NOTIFICATION_CONTACT_ROLE_SYS = "sys";
  /**
   * MessageContactFragment compares a contact's role with these codes to choose which list
   * fragment to open, and looks up the hos and news contacts by them when building offline
   * broadcast requests.
   */
  public static final String NOTIFICATION_CONTACT_ROLE_HOS = "hos";
  public static final String NOTIFICATION_CONTACT_ROLE_NEWS = "news";
  /**
   * For example, a sys contact opens the fragment named by the sys role string resource.
   */
  public static final int MESSAGE_LIST_SIZE = 150;// 消息列表长度

  // 医院公告
  public static final String NOTIFICATION_MSG_CD_NOTICE = "notice";
  // 检验报告
  public static final String NOTIFICATION_MSG_CD_REPORT = "report";
  // 在线建卡
  public static final String NOTIFICATION_MSG_CD_TRANSACT = "olBuildCard";
  // 报到提醒
  public static final String NOTIFICATION_MSG_CD_CHECKREG = "checkReg";
  // 挂号提醒
  public static final String NOTIFICATION_MSG_CD_REG = "reg";
  // 缴费提醒
  public static final String NOTIFICATION_MSG_CD_PAY = "pay";
  // 排队提醒
  public static final String NOTIFICATION_MSG_CD_QUEUE = "queue";
  // 诊断转述
  public static final String NOTIFICATION_MSG_CD_INFODIAG = "informdiag";
  // 停诊通知
  public static final String NOTIFICATION_MSG_CD_STOPDIAG = "stopdiag";
  // 孕期提醒
  public static final String NOTIFICATION_MSG_CD_GRAVIDA = "pregnancyRemind";
  // 病历提醒
  public static final String NOTIFICATION_MSG_CD_MEDIACALRECORD = "medicalRecord";
  // 闹钟提醒
  public static final String NOTIFICATION_MSG_CD_ALERT = "alert";

  // 资讯图片内边距
  public static final int HOS_NEWS_ITEM_IMAGE_PADDING = 25;

  // 会话ID
  public static final String BUNDLE_DATA_MSG_SESSION_ID = "sessionId";
  // 会话名称
  public static final String BUNDLE_DATA_MSG_CONTACT_NAME = "msgContactName";

  // 报告单预约详情
  public static final String BUNDLE_DATA_MSG_RESERVATION_PAT_ID = "patId";
  /**
   * The reservation patient key has the same value, "patId", as BUNDLE_DATA_MSG_QUEUE_PAT_ID, so
   * the two keys read and write one entry.
   */
  public static final String BUNDLE_DATA_MSG_RESERVATION_REG_ID = "regId";

  // 在线建卡详情
  public static final String BUNDLE_DATA_MSG_TRANSACT_PAT_ID = "patientId";
  /**
   * The card key has the same value as BUNDLE_DATA_MSG_SELFPAY_PC_ID, and the patient key above
   * has the same value as BUNDLE_DATA_MSG_SELFPAY_PAT_ID.
   */
  public static final String BUNDLE_DATA_MSG_TRANSACT_PC_ID = "patientCardId";
  // 缴费详情
  public static final String BUNDLE_DATA_MSG_SELFPAY_PAT_ID = "patientId";
  /**
   * Key for the order number of a payment detail.
   */
  public static final String BUNDLE_DATA_MSG_SELFPAY_ORDER_ID = "orderNo";
  public static final String BUNDLE_DATA_MSG_SELFPAY_BYLIST = "byList";
  public static final String BUNDLE_DATA_MSG_SELFPAY_PC_ID = "patientCardId";
  // 问诊详情
  public static final String BUNDLE_DATA_MSG_CONS_ID = "consId";
  /**
   * MessageContactFragment reads this key from a diagnosis message's JSON content and compares the
   * value with MessageClassType.MYP; it then writes the same key into the launch parameters of the
   * doctor chat.
   */
  public static final String BUNDLE_DATA_MSG_CLASS_TYPE = "classType";
  // 就诊详情
  public static final String BUNDLE_DATA_MSG_REG_REGID = "regDetailId";

  // 排队提醒
  public static final String BUNDLE_DATA_MSG_QUEUE_PAT_ID = "patId";
  /**
   * The queue keys identify the patient by id, ID card and name.
   */
  public static final String BUNDLE_DATA_MSG_QUEUE_PAT_IDCARD = "patIdCard";
  public static final String BUNDLE_DATA_MSG_QUEUE_PAT_NAME = "patName";

  // 医院及医生名称
  public static final String BUNDLE_DATA_MSG_HOS_NAME = "hosName";
  /**
   * Hospital and doctor names travel under separate keys.
   */
  public static final String BUNDLE_DATA_MSG_DOC_NAME = "docName";
  // 医生照片
  public static final String BUNDLE_DATA_MSG_DOC_PHOTO = "docPhoto";
  // 患者名字
  public static final String BUNDLE_DATA_MSG_PAT_NAME = "patientName";
  // 职称
  public static final String BUNDLE_DATA_MSG_DOC_TITLE = "docTitle";
  // 诊室号
  public static final String BUNDLE_DATA_MSG_ROOM_NO = "roomNo";
  // 队列提醒消息内容
  public static final String BUNDLE_DATA_MSG_QUEUE_ALERT_CONTENT = "queContent";
  // 队列提醒铃声类型
  public static final String BUNDLE_DATA_MSG_QUEUE_ALERT_RINGTYPE = "queRingType";
  // 视频来源
  public static final String BUNDLE_DATA_MSG_VIDEO_SOURCE_FLAG = "videoSourceFlag";
  // 视频key
  public static final String BUNDLE_DATA_MSG_VIDEO_KEY = "videoKey";
  // 我的医生所选的患者
  public static final String SHAREPREFERENCES_MYDOC_SEL_PATIENT_ID = "myDocSelPatId";
  // 消息联系人ID及对应fragment
  public static final String BUNDLE_DATA_MSG_CONTACT_ID = "msgContactId";
  /**
   * Carries the fragment class name that MessageContactFragment reads from a string resource for a
   * sys, hos or news contact.
   */
  public static final String BUNDLE_DATA_MSG_CONTACT_FRAGMENT = "msgContactFragment";
  // 文章url
  public static final String BUNDLE_DATA_MSG_ARTICLE_URL = "articlelUrl";
}
