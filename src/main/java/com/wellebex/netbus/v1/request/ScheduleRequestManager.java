/*
 * Posts the schedule requests: the fee of a schedule, a doctor's schedules and the sources of a
 * schedule, each through the private post helper with a literal sub code. DayTypeEnum pairs the
 * numeric period of a schedule with its Chinese label.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.schedule.ScheduleFeeRes;
import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;

/**
 * 排班相关请求
 */
public class ScheduleRequestManager extends BaseRequestManager {
    private static final String SUB_SYSTEM_CODE = "61030";

    /**
     * Joins the hospital id, read on each call, with SUB_SYSTEM_CODE and subCode, then posts with
     * the shared header and security config.
     */
    private static void post(Context context, String subCode, BaseJSONObject requestObj, CommonCallBack<?> callBack, Class<?> resClass) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), SUB_SYSTEM_CODE, subCode);
        CloudUtil.ajaxPost(url, requestObj, getRestRequestHeader(true), context, callBack, resClass, getBaseSecurityConfig());
    }

    /**
     * 排班费用
     */
    public static void getScheduleFeeRes(Context context, long schId, IHttpRequestListener<ScheduleFeeRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        // Same schId body as getScheduleSourceListRes; sub code 100 selects the fee.
        requestObj.put("schId", schId);
        post(context, "100", requestObj, new CommonCallBack<ScheduleFeeRes>(listener), ScheduleFeeRes.class);
    }

    /**
     * 医生的排班
     */
    public static void getDocScheduleListRes(Context context, long docId, Long hosDistId, IHttpRequestListener<ScheduleListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("docId", docId);
        // hosDistId is boxed and put even when null, while docId always carries a number.
        requestObj.put("hosDistId", hosDistId);
        post(context, "110", requestObj, new CommonCallBack<ScheduleListRes>(listener), ScheduleListRes.class);
    }

    /**
     * 排班的号源
     */
    public static void getScheduleSourceListRes(Context context, long schId, IHttpRequestListener<SourceListRes> listener) {
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("schId", schId);
        post(context, "120", requestObj, new CommonCallBack<SourceListRes>(listener), SourceListRes.class);
    }

    /**
     * 排班时段
     */
    public enum DayTypeEnum {
        /**
         * Codes 1 to 5 follow declaration order, so each code is its ordinal plus one; PM, the
         * third constant, has code 3.
         */
        AM(1, "上午"), NOON(2, "中午"), PM(3, "下午"), NIGHT(4, "晚上"), DAY(5, "全天");

        private final Integer code;
        private final String name;

        DayTypeEnum(Integer code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Returns a boxed Integer, so == between two codes compares references, though values 1 to
         * 5 come from the standard Integer cache when autoboxed.
         */
        public Integer getCode() {
            return code;
        }

        /**
         * Returns the Chinese label, not the enum name: PM.getName() gives "下午" while PM.name()
         * gives "PM".
         */
        public String getName() {
            return name;
        }
    }

}
