/*
 * Binds one registration order to a list row. createView inflates the row and caches its child
 * views, and it must run before showData, which writes into those fields and uses the saved
 * inflater. showData builds a cost line, a department and doctor line, and a schedule line (date,
 * half-day name, time range, queue number). It then passes the buttons and status view to
 * OrderStatusConfig. For unpaid orders it either shows a notice about the payable start time or
 * runs a per-second countdown in a fresh CustomTimerTextView. When that countdown reaches zero,
 * the row's RegisterListRes is itself changed to invalid and the status is re-rendered.
 */
package com.wellebex.register.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.config.OrderStatusConfig;
import com.wellebex.ui.textview.CustomTimerTextView;

import java.text.NumberFormat;
import java.util.Calendar;

/**
 * @Description 我的挂号列表ViewHolder
 */
public class MyRegListViewHolder extends ViewHolderBase<RegisterListRes> {

    /**
     * These views are cached by createView and rewritten on every showData; the countdown listener
     * also updates them later, outside of a bind.
     */
    private TextView myRegTvPatName;
    private LinearLayout myRegTvPayInfoContainer;
    private TextView myRegTvStatus;
    private TextView myRegTvDocInfo;
    private TextView myRegTvRegInfo;
    private TextView myRegTvCost;
    private View myRegBtnContainer;
    private TextView myRegBtn1;
    private TextView myRegBtn2;
    private TextView myRegBtn3;

    /**
     * This is kept from createView so that each bind can inflate a new countdown view.
     */
    private LayoutInflater layoutInflater;
    private WellebexBaseActivity mContext;

    public MyRegListViewHolder(WellebexBaseActivity context) {
        this.mContext = context;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        this.layoutInflater = inflater;
        View convertView = inflater.inflate(
                R.layout.wellebex_item_my_reg_v1, null);

        myRegTvPatName = (TextView) convertView.findViewById(R.id.myRegTvPatName);
        myRegTvPayInfoContainer = (LinearLayout) convertView.findViewById(R.id.myRegTvPayInfoContainer);
        myRegTvStatus = (TextView) convertView.findViewById(R.id.myRegTvStatus);
        myRegTvDocInfo = (TextView) convertView.findViewById(R.id.myRegTvDocInfo);
        myRegTvRegInfo = (TextView) convertView.findViewById(R.id.myRegTvRegInfo);
        myRegTvCost = (TextView) convertView.findViewById(R.id.myRegTvCost);
        myRegBtnContainer = convertView.findViewById(R.id.myRegBtnContainer);
        myRegBtn1 = (TextView) convertView.findViewById(R.id.myRegBtn1);
        myRegBtn2 = (TextView) convertView.findViewById(R.id.myRegBtn2);
        myRegBtn3 = (TextView) convertView.findViewById(R.id.myRegBtn3);

        return convertView;
    }

    @Override
    public void showData(int position, final RegisterListRes itemData,View convertView) {
        if (itemData != null) {
            myRegTvPatName.setMaxWidth(PixValue.width() / 2);
            myRegTvPatName.setText(itemData.getPatName());

            try {
                //数字格式化
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                String cost = nbf.format(itemData.getActualPayAmount());
                myRegTvCost.setText("￥" + cost);
            } catch (Exception e) {
                myRegTvCost.setText("");
            }

            // The department and doctor are separated by two spaces; if only the department
            // exists, the trailing spaces remain.
            StringBuilder docSb = new StringBuilder();
            if (itemData.getDeptName() != null) {
                docSb.append(itemData.getDeptName());
                docSb.append("  ");
            }

            if (itemData.getDocName() != null) {
                docSb.append(itemData.getDocName());
            }
            myRegTvDocInfo.setText(docSb.toString());

            StringBuilder regSb = new StringBuilder();
            // The date is rebuilt as year-month-day through Handler_Time; if parsing throws, the
            // raw string is shown instead.
            if (itemData.getExpectDate() != null) {
                try {
                    Handler_Time ht = Handler_Time.getInstance(itemData.getExpectDate());
                    regSb.append(ht.getYearStr());
                    regSb.append("-");
                    regSb.append(ht.getMonthStr());
                    regSb.append("-");
                    regSb.append(ht.getDayStr());
                } catch (Exception e) {
                    regSb.append(itemData.getExpectDate());
                }
            }
            // The half-day code is matched against the five DayTypeEnum codes; an unknown code
            // leaves only the two-space separator with no name.
            if (itemData.getDayType() != null) {
                regSb.append("  ");
                if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.AM.getCode())) {
                    regSb.append(ScheduleRequestManager.DayTypeEnum.AM.getName());
                } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NOON.getCode())) {
                    regSb.append(ScheduleRequestManager.DayTypeEnum.NOON.getName());
                } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.PM.getCode())) {
                    regSb.append(ScheduleRequestManager.DayTypeEnum.PM.getName());
                } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NIGHT.getCode())) {
                    regSb.append(ScheduleRequestManager.DayTypeEnum.NIGHT.getName());
                } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.DAY.getCode())) {
                    regSb.append(ScheduleRequestManager.DayTypeEnum.DAY.getName());
                }
            }
            // There are three cases: both times present gives "start-end", and only one present
            // shows just that time. If both are blank, nothing is added.
            if (!Handler_String.isBlank(itemData.getExpectStime())&&!Handler_String.isBlank(itemData.getExpectEtime())) {
                try {
                    regSb.append("  ");
                    //如果是带有秒数的情况下
                    if (itemData.getExpectStime().contains(":") && itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":")) {
                        regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectStime());
                    }
                    regSb.append("-");
                    //如果是带有秒数的情况下
                    if (itemData.getExpectEtime().contains(":") && itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":")) {
                        regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectEtime());
                    }
                } catch (Exception e) {
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            }else if (!Handler_String.isBlank(itemData.getExpectStime())&&Handler_String.isBlank(itemData.getExpectEtime())){
                try {
                    regSb.append("  ");
                    //如果是带有秒数的情况下
                    if (itemData.getExpectStime().contains(":") && itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":")) {
                        regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectStime());
                    }
                } catch (Exception e) {
                    // In this fallback the end value is blank, yet it is still appended after a
                    // dash.
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            }else if (Handler_String.isBlank(itemData.getExpectStime())&&!Handler_String.isBlank(itemData.getExpectEtime())){
                try {
                    regSb.append("  ");
                    //如果是带有秒数的情况下
                    if (itemData.getExpectEtime().contains(":") && itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":")) {
                        regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectEtime());
                    }
                } catch (Exception e) {
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            }
            // The queue number gets the suffix "号".
            if (itemData.getTakeIndexStr() != null) {
                regSb.append("  ").append(itemData.getTakeIndexStr()).append("号");
            }
            myRegTvRegInfo.setText(regSb.toString());
            // The formatted schedule text is also handed over as the order time; isUnPay is read
            // from this same instance after doOperation.
            final OrderStatusConfig orderStatusConfig = new OrderStatusConfig(itemData);
            orderStatusConfig.setOrderTime(regSb.toString());
            orderStatusConfig.setContext(mContext);
            orderStatusConfig.setViews(myRegBtn1,myRegBtn2,myRegBtn3,myRegTvStatus,myRegBtnContainer);
            orderStatusConfig.doOperation();

            // The cost is drawn in the emphasis colour only while the order is unpaid.
            int regCostColor = R.color.wellebex_app_color_87_black;
            if (orderStatusConfig.isUnPay()) {
                regCostColor = R.color.wellebex_app_color_emphasize;
            }
            myRegTvCost.setTextColor(Ioc.getIoc().getApplication().getResources().getColor(regCostColor));
            // Timers added on an earlier bind of this row are stopped before removal, so they do
            // not keep ticking afterwards. The cast is valid because only CustomTimerTextView
            // children are ever added here.
            for (int i = 0; i < myRegTvPayInfoContainer.getChildCount(); i++) {
                ((CustomTimerTextView) myRegTvPayInfoContainer.getChildAt(i)).stopRun();
            }
            myRegTvPayInfoContainer.removeAllViews();

            // 添加倒计时view
            final CustomTimerTextView myRegTvPayInfo = (CustomTimerTextView) layoutInflater.inflate(
                    R.layout.wellebex_item_my_reg_count_down_v1, null);
            myRegTvPayInfoContainer.addView(myRegTvPayInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myRegTvPayInfoContainer.invalidate();

            if (orderStatusConfig.isUnPay()) {
                // The start time counts as containing a year when its first four characters parse
                // as an integer. A null or shorter string throws and counts as having no year.
                boolean containerYear = false;
                try {
                    Integer.parseInt(itemData.getPayAbleStartTime().substring(0, 4));
                    containerYear = true;
                } catch (Exception e) {
                    containerYear = false;
                }
                try {
                    //尝试日期格式,不合规则走 catch 代码
                    Handler_Time curentTime = Handler_Time.getInstance();//当前系统时间
                    Handler_Time ht = null;//获取到的时间
                    if (containerYear == true) {
                        ht = Handler_Time.getInstance(itemData.getPayAbleStartTime());
                    } else {
                        // Without a year, the current year is prefixed. If the parsed month is
                        // earlier than the current month, the time moves to next year; for
                        // example, in month 12 a value in month 1 is treated as next year.
                        ht = Handler_Time.getInstance(curentTime.getYearStr() + "-" + itemData.getPayAbleStartTime());
                        if (ht.getMonth() < curentTime.getMonth()) {
                            ht.set(Calendar.YEAR, ht.getYear() + 1);
                        }
                    }

                    // The try block works as a branch. A start time still in the future shows the
                    // notice with the timer stopped. A start time already reached, or any parse
                    // failure, throws into the catch, which runs the countdown instead.
                    if (ht == null) {
                        throw new NullPointerException();
                    } else if (System.currentTimeMillis() >= ht.getTimeInMillis()) {
                        throw new IllegalArgumentException();
                    }

                    myRegTvPayInfo.setListener(null);
                    myRegTvPayInfo.stopRun();
                    myRegTvPayInfo.setText(
                            Ioc.getIoc().getApplication().
                                    getString(R.string.wellebex_reg_detail_payable_notice_hint, itemData.getPayAbleStartTime()));
                } catch (Exception e) {
                    // getNowTime is compared with currentTimeMillis, so it is in milliseconds, and
                    // the elapsed seconds since then are removed from getPayCountDown. For
                    // example, 900 seconds bound 30000 ms after nowTime starts the timer at 870. A
                    // device clock behind nowTime gives 0, not a negative value.
                    long timeDifference = 0;
                    if (System.currentTimeMillis() - itemData.getNowTime() > 0) {
                        timeDifference = (System.currentTimeMillis() - itemData.getNowTime()) / 1000;
                    }

                    // A null or non-positive countdown clears and stops the view instead.
                    if (itemData.getPayCountDown() != null && itemData.getPayCountDown() > 0) {
                        myRegTvPayInfo.setTimes(itemData.getPayCountDown() - timeDifference);
                        myRegTvPayInfo.setListener(new CustomTimerTextView.TimerCountDownListener() {
                            @Override
                            public void onCountDowm(long second) {
                                // At zero, the item itself is changed: payCountDown becomes -1, so
                                // a later bind fails the positive check and never restarts a
                                // timer. Its status is set to invalid, and a new OrderStatusConfig
                                // redraws the same buttons and status view.
                                if (second <= 0) {
                                    myRegTvPayInfo.setText("");
                                    itemData.setPayCountDown(-1l);
                                    itemData.setRegText("已失效");
                                    myRegTvCost.setTextColor(Ioc.getIoc().getApplication().getResources().getColor(R.color.wellebex_app_color_87_black));
                                    itemData.setRegStatus(RegisterRequestManager.RegStatusV2Enum.InValid.getCode());
                                    OrderStatusConfig orderStatusConfig = new OrderStatusConfig(itemData);
                                    orderStatusConfig.setContext(mContext);
                                    orderStatusConfig.setViews(myRegBtn1, myRegBtn2, myRegBtn3, myRegTvStatus, myRegBtnContainer);
                                    orderStatusConfig.doOperation();
                                } else {
                                    myRegTvPayInfo.setText(Ioc.getIoc().getApplication().getString(R.string.wellebex_reg_detail_pay_notice_hint, convertCountDown(second)));
                                }
                                // Visibility is refreshed on every tick because the text can
                                // switch between empty and filled.
                                resetRegTvVisible(myRegTvPayInfo);
                            }
                        });
                        myRegTvPayInfo.beginRun();
                    } else {
                        resetRegTvPayInfo(myRegTvPayInfo);
                    }
                }
            } else {
                resetRegTvPayInfo(myRegTvPayInfo);
            }
            // After every branch, an empty countdown text hides the view and any other text shows
            // it.
            resetRegTvVisible(myRegTvPayInfo);
        }
    }

    /**
     * This fully disarms the view: it clears the text, sets a -1 time, removes the listener and
     * stops the run, so no tick can write to the row.
     */
    private void resetRegTvPayInfo(CustomTimerTextView myRegTvPayInfo) {
        myRegTvPayInfo.setText("");
        myRegTvPayInfo.setTimes(-1L);
        myRegTvPayInfo.setListener(null);
        myRegTvPayInfo.stopRun();
    }

    private void resetRegTvVisible(CustomTimerTextView myRegTvPayInfo) {
        myRegTvPayInfo.setVisibility(Handler_String.isBlank(myRegTvPayInfo.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * At one hour or more, the result is "HH:MM:SS", so 3725 gives 1, 2 and 5 and becomes
     * "01:02:05". Below an hour it uses minute and second units, so 125 becomes "02分05秒". Hours
     * have no cap, so 360000 becomes "100:00:00".
     */
    private static String convertCountDown(long timeSecond) {
        StringBuilder countDownSB = new StringBuilder();

        long hour = timeSecond / 3600;
        long minute = (timeSecond - hour * 3600) / 60;
        long second = (timeSecond - hour * 3600) % 60;

        if (hour > 0) {
            countDownSB.append(unitFormat(hour)).append(":");
            countDownSB.append(unitFormat(minute)).append(":");
            countDownSB.append(unitFormat(second));
        } else {
            countDownSB.append(unitFormat(minute)).append("分");
            countDownSB.append(unitFormat(second)).append("秒");
        }

        return countDownSB.toString().trim();
    }

    /**
     * 输出时分秒的时间格式化
     */
    public static String unitFormat(long i) {
        String retStr;
        // Only 0 to 9 gain a leading zero, so 7 becomes "07", while 12 and -3 are left as they
        // are.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

}
