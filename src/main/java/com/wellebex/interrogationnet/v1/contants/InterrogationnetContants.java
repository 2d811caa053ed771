/*
 * Shared constants for the online consultation screens: string keys for Bundle and Intent extras,
 * request and result codes, status codes, page sizes, length limits and date patterns. Nothing
 * here has behaviour. A value only works when the code that writes it and the code that reads it
 * use the same constant, so changing a string or number affects both sides together, but a copied
 * literal elsewhere would stop matching.
 */
package com.wellebex.interrogationnet.v1.contants;

public class InterrogationnetContants {

    /**
     * Negative, so it is distinct from every positive code in this class, including the register
     * type 1 below.
     */
    public static final int BUNDLE_DATA_INIT = -1;
    public static final int BUNDLE_DATA_REGISTER_TYPE_BOOKING = 1;
    /**
     * The registration status codes are not contiguous (2, 3, 4 and 9), so compare against these
     * constants rather than testing numeric ranges.
     */
    public static final int REG_STATUS_AUTO_BACK_NUMBER = 2;//自动退号
    public static final int REG_STATUS_BACK_NUMBER = 3;//已退号
    public static final int REG_STATUS_BREACH_OF_CONTRACT = 4;//爽约
    public static final int REG_STATUS_HAS_VISITED = 9;//患者已就诊
    /**
     * The key text is what gets stored in the Bundle. Renaming a constant is harmless, but editing
     * its string changes the key for every user of the constant at once.
     */
    public static final String BUNDLE_DATA_FEE_ID = "feeId";
    public static final String BUNDLE_DATA_FEE_TYPE = "feeType";
    public static final String BUNDLE_DATA_FEE_LIST = "feeList";
    public static final String BUNDLE_DATA_AREA_ID = "hosAreaId";
    public static final String BUNDLE_DATA_IMAGE_INDEX = "imageIndex";
    /**
     * The key text differs from the constant's name, so a search for the stored key must look for
     * "sectionId", not "office".
     */
    public static final String BUNDLE_DATA_OFFICE_ID = "sectionId";
    public static final String BUNDLE_DATA_OFFICE_NAME = "sectionName";
    public static final String BUNDLE_DATA_DOC_ID = "docId";
    public static final String BUNDLE_DATA_DOC_NAME = "docName";
    public static final String BUNDLE_DATA_DOC_PHOTO = "docPhoto";
    public static final String BUNDLE_DATA_DOC_TITLE = "docTitle";
    public static final String BUNDLE_DATA_DOC_GOODAT = "docGoodAt";
    public static final String BUNDLE_DATA_DOC_PARCEL = "docParcel";
    public static final String BUNDLE_DATA_ID_CARD_NO = "idCardNo";
    public static final String BUNDLE_DATA_CONS_TYPE = "consType";
    public static final String BUNDLE_DATA_PAT_ID = "patientId";
    public static final String BUNDLE_DATA_PAT_NAME = "patientName";
    public static final String BUNDLE_DATA_PAT_DETAIL = "patientDetail";
    public static final String BUNDLE_DATA_PC_TYPE = "patientCardType";
    public static final String BUNDLE_DATA_PC_ID = "patientCardId";
    public static final String BUNDLE_DATA_PC_NUM = "patientCardNum";
    public static final String BUNDLE_DATA_NATIVE_FEE_ID = "selfpayNativeFeeId";
    public static final String BUNDLE_DATA_CONS_ID = "consId";
    public static final String BUNDLE_DATA_IS_READ_LOCAL_INFO = "isReadLocalInfo";
    public static final String BUNDLE_DATA_BUSSINESS_TYPE = "bussinessType";
    /**
     * The key text "appointmentDayType" does not follow the constant's name, and the same holds
     * for the REGISTER_DIS and REGISTER_SCH keys below.
     */
    public static final String BUNDLE_DATA_REGISTER_TYPE = "appointmentDayType";
    public static final String BUNDLE_DATA_FROM_SOURCE = "fromSource";
    public static final String BUNDLE_DATA_REGISTER_DIS = "appointmentShowDis";
    public static final String BUNDLE_DATA_REGISTER_SCH = "appointmentShowSch";
    public static final String BUNDLE_DATA_DOC_FOCUSED = "docIsFocused";
    public static final String BUNDLE_DATA_DOC_FIRST_REPLY_TIME = "docFirstReplyTime";
    public static final String BUNDLE_DATA_CHAT_PICURL = "onlinechatPicUrl";
    // 支付相关
    public static final String BUNDLE_DATA_PAY_CALLER = "payCaller";
    public static final String BUNDLE_DATA_SELFPAY_ORDER_NO = "orderNo";
    public static final String BUNDLE_DATA_SELFPAY_TOTAL_COST = "totalCost";
    public static final String BUNDLE_DATA_SELFPAY_COST = "selfpayCost";
    public static final String BUNDLE_DATA_SELFPAY_FEES = "selfpayFees";
    public static final String BUNDLE_DATA_SELFPAY_ACCESSVISITNO = "selfpayAccessVisitNo";
    public static final String BUNDLE_DATA_SELFPAY_BY_LIST = "byList";
    public static final String BUNDLE_DATA_SELFPAY_PAY_TIME = "payTime";
    public static final String BUNDLE_DATA_SELFPAY_PAY_TYPE = "payType";
    public static final String BUNDLE_DATA_SELFPAY_PAY_CHANNEL = "payChannel";
    /**
     * likeFlag and needLikeFlag are separate keys, so setting one does not set the other.
     */
    public static final String BUNDLE_DATA_LIKE_FLAG = "likeFlag";
    public static final String BUNDLE_DATA_NEED_LIKE_FLAG = "needLikeFlag";

    /**
     * 图片最多上传数量
     */
    public static final int imageMaxLimit = 9;

    /**
     * 初始化位置
     */
    public static final String INIT_POSITION = "initPosition";

    /**
     * 消息最大字符长度
     */
    public static final int MSGMAXLENGTH = 1000;

    /**
     * 聊天最大字数
     */
    public static final int ONLINCHATMAXWORDSLEN = 1500;

    public static final int ONLINE_ADMISSIONS_LIST = 0;

    /**
     * 常用语存储的key
     */
    public static final String XML_COMMON_WORDS = "XML_ONLINETREAT_COMMON_WORDS";

    /**
     * 分页每页条数
     */
    public static final int ONLINEPAGESIZETEN = 10;

    /**
     * 分页每页条数
     */
    public static final int ONLINEPAGESIZETWENTY = 20;

    /**
     * 分页页码默认从1开始
     */
    public static final int ONLINEPAGEINDEXONE = 1;
    public static final int ONLINCHATFORTYTHREEHOURFIN = 23;
    /**
     * 在线首次进入ShredPreferenceKey
     */
    public static final String ONLINECHAT_FIRST_ENTER = "onlinechatfirstenter";

    /**
     * 拍照页码请求
     */
    public static final int takePhotoRequestCode = 17;
    /**
     * 从相册获取照片页码请求
     */
    public static final int getPhotoRequestCode = 18;
    /**
     * 显示大图
     */
    public static final int showPhotoRequestCode = 19;

    /**
     * Several codes share values: 1 is also used by ONLINE_ITEM_LOOK_PRESCRIPTION, and 2 by
     * REQUEST_CODE_ONLINE_TREATING, ONLINE_ITEM_DOCTOR_CHAT and REQUEST_CODE_CHAT_PIC. A single
     * onActivityResult cannot tell these apart by the code alone.
     */
    public static final int REQUEST_CODE_PAYFINISH = 1;
    public static final int ONLINE_ITEM_LOOK_PRESCRIPTION = 1;
    public static final int REQUEST_CODE_FROMCHATVIEW = 3;
    public static final int REQUEST_CODE_SELECT_PAT = 1001;
    /**
     * This is a result code, not a request code, so it must differ from Activity.RESULT_OK (-1)
     * and RESULT_CANCELED (0) for a check against it to mean anything.
     */
    public static final int RESULT_CODE_SELECT_PAT = 1002;
    public static final int REQUEST_CODE_SELECT_PHOTO = 1005;
    /**
     * SimpleDateFormat patterns: MM is the month, mm minutes, HH the 24-hour hour and ss seconds,
     * so changing a letter's case changes the field it reads.
     */
    public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    /**
     * This value differs from takePhotoRequestCode (17), and a result comes back with whichever of
     * the two started the request.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1004;
    public static final String BUNDLE_DATA_ONLINECHAT_ROOM_NO = "roomNo";
    public static final int ONLINE_ITEM_DOCTOR_CHAT = 2;
    public static final int REQUEST_CODE_ONLINE_TREATING = 2;
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_KEY = "videoKey";
    public static final String BUNDLE_DATA_ONLINECHAT_SESSION_ID = "sessionId";
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_SOURCE_FLAG = "videoSourceFlag";
    public static final String BUNDLE_DATA_ONLINECHAT_CONSSTATUS = "consStatus";
    public static final String BUNDLE_DATA_ONLINECHAT_EXPIRETIME = "expireTime";
    public static final String BUNDLE_DATA_ONLINECHAT_CREATETIME = "createTime";
    public static final String BUNDLE_DATA_ONLINECHAT_FINISHTIME = "finishTime";
    public static final String BUNDLE_DATA_ONLINECHAT_EXCMSG = "excMsg";
    public static final String BUNDLE_DATA_ONLINECHAT_CLASS_TYPE = "classType";
    public static final int REQUEST_CODE_CHAT_PIC = 2;
    /**
     * Consultation statuses are compared as case-sensitive strings, so "normal" does not match
     * CONS_STATUS_NORMAL.
     */
    public static final String CONS_STATUS_N = "N";
    public static final String CONS_STATUS_Y = "Y";
    public static final String CONS_STATUS_NORMAL = "NORMAL";

    public static final String CONS_STATUS_STOPPED = "STOPPED";
    public static final String CONS_STATUS_FREEZE = "FREEZE";
    public static final String CONS_STATUS_PAUSE = "PAUSE";
    /**
     * 未支付 orderStatus=0
     */
    public static final int PAY_STATUS_NOT_PAY = 0;
    /**
     * 支付中 orderStatus=1
     */
    public static final int PAY_STATUS_PAYING = 1;
    /**
     * 已支付 orderStatus=2
     */
    public static final int PAY_STATUS_PAYED = 2;
    /**
     * 支付失败 orderStatus=3
     */
    public static final int PAY_STATUS_PAY_FAIL = 3;
    /**
     * 退款中 orderStatus=4
     */
    public static final int PAY_STATUS_REFUNDING = 4;
    /**
     * 退款成功/支付已取消 orderStatus=5
     */
    public static final int PAY_STATUS_REFUND_SUCCESS = 5;
    /**
     * 退款失败 orderStatus=6
     */
    public static final int PAY_STATUS_REFUND_FAIL = 6;

    /*
     * 聊天记录一页显示的条数
     */
    public static final int IM_HISTORY_PAGE_SIZE = 10;
}
