/*
 * Binds one reservation record to a list row. createView inflates the row and caches its child
 * views in fields, and showData then writes every field from the record. Department and doctor,
 * channel, date and time, queue number, fee and pay status are each formatted with their own
 * fallbacks. Pay status decides the status colour and whether a pay button is shown. Taps on that
 * button go to the OnPayClickListener given to the constructor, together with the row position and
 * record.
 */
package com.wellebex.reservationnum.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.reservationnum.ReservationNumListRes;
import com.wellebex.reservationnum.v1.utils.ReservationNumUtils;

import java.text.NumberFormat;

/**
 * 预约挂号列表ViewHolder
 */
public class ReservationNumListViewHolder extends ViewHolderBase<ReservationNumListRes> {
    /**
     * 上下文对象
     */
    private WellebexBaseActivity mContext;
    /**
     * 监听
     */
    private OnPayClickListener mListener;
    /**
     * listview中的UI
     */
    private TextView itemPatTvName;
    private TextView itemPayTvStatus;
    private TextView itemDeptDocTv;
    private TextView itemRegChannelTv;
    private TextView itemDateTv;
    private TextView itemRegTvFee;
    private TextView itemPayBtn;
    private LinearLayout itemPayLayout;

    /**
     * 构造方法
     *
     * @param context
     * @param payClickListener
     */
    public ReservationNumListViewHolder(WellebexBaseActivity context, OnPayClickListener payClickListener) {
        // The activity supplies strings and colours, and the listener may be null; clicks then do
        // nothing.
        mContext = context;
        mListener = payClickListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // The row is inflated without a parent, and the child lookups below are cached so showData
        // need not search the tree again.
        View view = layoutInflater.inflate(R.layout.wellebex_item_reservationnum_list_v1, null);
        itemPatTvName = (TextView) view.findViewById(R.id.itemPatTvName);
        itemPayTvStatus = (TextView) view.findViewById(R.id.itemPayTvStatus);
        itemDeptDocTv = (TextView) view.findViewById(R.id.itemDeptDocTv);
        itemRegChannelTv = (TextView) view.findViewById(R.id.itemRegChannelTv);
        itemDateTv = (TextView) view.findViewById(R.id.itemDateTv);
        itemRegTvFee = (TextView) view.findViewById(R.id.itemRegTvFee);
        itemPayBtn = (TextView) view.findViewById(R.id.itemPayBtn);
        itemPayLayout = (LinearLayout) view.findViewById(R.id.itemPayLayout);
        return view;
    }

    /**
     * Nothing is written when itemData is null. Otherwise each text view is set on every call,
     * with blank values becoming empty text, so values from an earlier record do not linger in the
     * row.
     */
    @Override
    public void showData(final int postion, final ReservationNumListRes itemData, View convertView) {
        // 判断数据是否为空
        if (itemData != null) {
            // 编辑数据
			if (!Handler_String.isBlank(itemData.getPatName())) {
				itemPatTvName.setText(itemData.getPatName());
			} else {
				itemPatTvName.setText("");
			}
            // 科室和专家
            StringBuffer deptDoc = new StringBuffer();
            // Joins whichever of department and doctor are present, for example "Surgery" and "Li"
            // give "Surgery Li", only "Li" gives "Li", and neither gives an empty line.
            if (!Handler_String.isBlank(itemData.getDeptName()) && !Handler_String.isBlank(itemData.getDocName())) {
                deptDoc.append(itemData.getDeptName()).append(" ").append(itemData.getDocName());
            } else if (Handler_String.isBlank(itemData.getDeptName()) && !Handler_String.isBlank(itemData.getDocName())) {
                deptDoc.append(itemData.getDocName());
            } else if (!Handler_String.isBlank(itemData.getDeptName()) && Handler_String.isBlank(itemData.getDocName())) {
                deptDoc.append(itemData.getDeptName());
            }
            itemDeptDocTv.setText(deptDoc.toString());

			// The channel label always starts with the hint string, and the source is appended
			// only when it is not blank.
			StringBuilder channel = new StringBuilder(mContext.getString(R.string.wellebex_reg_num_channel_hint));
			if (!Handler_String.isBlank(itemData.getOprSrc())) {
				channel.append(itemData.getOprSrc());
			}
            itemRegChannelTv.setText(channel.toString());

			StringBuffer regSb = new StringBuffer();
            // 预约时间
            if (itemData.getExpectDate() != null) {
                try {
                    // The expected date is rebuilt as year-month-day from Handler_Time; if that
                    // throws, the raw value is shown instead.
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
			// The day type, then the time range, then the queue number are each appended after two
			// spaces, so any missing part is simply left out.
			if (itemData.getDayType() != null) {
				regSb.append("  ").append(itemData.getDayType());
			}
			if (!Handler_String.isBlank(itemData.getExpectStime())
					&& !Handler_String.isBlank(itemData.getExpectEtime())) {
				try {
					// 时间格式有可能是hh:mi
					regSb.append("  ");
					// A time with two colons has its last three characters dropped to leave hours
					// and minutes, for example "08:30:00" becomes "08:30", while "08:30" has one
					// colon and is kept as is.
					if (itemData.getExpectStime().contains(":") && (itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":"))) {
						regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
					} else {
						regSb.append(itemData.getExpectStime());
					}
					regSb.append("-");
					if (itemData.getExpectEtime().contains(":") && (itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":"))) {
						regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
					} else {
						regSb.append(itemData.getExpectEtime());
                    }
                } catch (Exception e) {
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            } else if (!Handler_String.isBlank(itemData.getExpectStime())
                    && Handler_String.isBlank(itemData.getExpectEtime())) {
                // Only the start time is present here, so no dash or end time is added on the
                // normal path.
                try {
                    regSb.append("  ");
                    if (itemData.getExpectStime().contains(":") && (itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":"))) {
                        regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectStime());
                    }
                } catch (Exception e) {
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            } else if (Handler_String.isBlank(itemData.getExpectStime())
                    && !Handler_String.isBlank(itemData.getExpectEtime())) {
                // Only the end time is present, and it is trimmed by the same two-colon rule.
                try {
                    regSb.append("  ");
                    if (itemData.getExpectEtime().contains(":") && (itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":"))) {
                        regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
                    } else {
                        regSb.append(itemData.getExpectEtime());
                    }
                } catch (Exception e) {
                    regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
                }
            }
            //取号序号
            if (!Handler_String.isBlank(itemData.getTakeIndex())) {
                // The queue number is followed by a fixed suffix character.
                regSb.append("  ")
						.append(itemData.getTakeIndex()).append("\u53f7");
            }
            itemDateTv.setText(regSb.toString());
            // 费用
            try {
                // The fee always shows exactly two decimals in the device locale, for example 5
                // becomes "5.00" and 1234.5 becomes "1,234.50" in an English locale. A unit
                // character is then appended, and on any formatting error the fee text is cleared.
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                String regFee = nbf.format(itemData.getRegFee());
                itemRegTvFee.setText(new StringBuffer(regFee).append("\u5143").toString());
            } catch (Exception ex) {
                itemRegTvFee.setText("");
            }
            // 挂号状态
            itemPayTvStatus.setText(ReservationNumUtils.getPayStatus(itemData.getPayStatus()));
            // 判断状态字体颜色
            if (itemData.getPayStatus() == 0 || 1 == itemData.getPayStatus() || 3 == itemData.getPayStatus()) {
                //待支付，预约成功 ，退款中
                itemPayTvStatus.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_emphasize));
            } else {
                itemPayTvStatus.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
            }
            //判断按钮显示
            if (itemData.getPayStatus() == 0) {
                //挂号未交费
                itemPayLayout.setVisibility(View.VISIBLE);
                itemRegTvFee.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_emphasize));
                // The final position and itemData are captured, so the click reports the record
                // bound when this listener was set.
                itemPayBtn.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        if (mListener != null) {
                            mListener.onPay(postion, itemData);
                        }
                    }
                });
            } else {
                itemPayLayout.setVisibility(View.GONE);
                itemRegTvFee.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
            }
        }
    }

    /**
     * 去支付监听
     */
    public interface OnPayClickListener {
        void onPay(int position, ReservationNumListRes itemData);
    }
}
