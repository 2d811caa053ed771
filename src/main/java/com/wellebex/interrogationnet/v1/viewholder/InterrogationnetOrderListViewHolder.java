/*
 * Binds one consultation order row: patient name, creation date, a bracketed status tag coloured
 * by status, doctor, department, patient words, price and consultation type. TRIAGE_CONSULT and
 * GREAT_PAT orders are treated as free, and their footer is hidden. Each bind installs a click
 * handler on the content area that routes by the order status. Consulting, finished and expired
 * orders open the chat through the listener. Abnormally closed orders open the chat when paid and
 * show a toast when free. New orders show a toast only when free. The activity and listener are
 * fixed at construction and shared by every bind.
 */
package com.wellebex.interrogationnet.v1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetContants;
import com.wellebex.interrogationnet.v1.enums.InterrogationnetEnums;
import com.wellebex.interrogationnet.v1.listener.InterrogationnetAdissionItemClickListener;
import com.wellebex.interrogationnet.v1.util.DateUtil;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
public class InterrogationnetOrderListViewHolder extends ViewHolderBase<ConsultationDetailRes> {
    private final PagedListViewDataAdapter<ConsultationDetailRes> adapter;
    private WellebexBaseActivity context;
    private DisplayImageOptions options;
    private InterrogationnetAdissionItemClickListener listener;
    /**
     * The price text is the keepDecimal result for two places, placed after the ￥ sign.
     */
    private final String priceFormat = "￥%s";
    private TextView itemTvPatName;
    private TextView itemTvDocName;
    private TextView itemTvDocTitle;
    private TextView itemTvTime;
    private TextView itemTvCost;
    private TextView itemTvRegState;
    private TextView itemTvTip;
    private RoundedImageView itemRoundImageHead;
    private TextView itemTvConsultType;
    private TextView itemBtnQuery;
    private LinearLayout docLlContent;
    private LinearLayout orderFooterLl;
    private TextView itemBtnAccess;

    public InterrogationnetOrderListViewHolder(WellebexBaseActivity context, PagedListViewDataAdapter<ConsultationDetailRes> adapter, DisplayImageOptions options, InterrogationnetAdissionItemClickListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_interrogationnet_adission_v1, null);

        itemTvPatName = (TextView) view.findViewById(R.id.itemTvPatName);
        itemTvTime = (TextView) view.findViewById(R.id.itemTvTime);
        itemTvDocName = (TextView) view.findViewById(R.id.itemTvDocName);
        itemTvDocTitle = (TextView) view.findViewById(R.id.itemTvDocTitle);
        itemTvCost = (TextView) view.findViewById(R.id.itemTvCost);
        itemTvTip = (TextView) view.findViewById(R.id.itemTvTip);

        itemRoundImageHead = (RoundedImageView) view.findViewById(R.id.itemRoundImageHead);
        itemBtnQuery = (TextView) view.findViewById(R.id.itemBtnQuery);
        docLlContent = (LinearLayout) view.findViewById(R.id.docLlContent);
        itemTvConsultType = (TextView) view.findViewById(R.id.itemTvConsultType);
        itemTvRegState = (TextView) view.findViewById(R.id.itemTvRegState);
        orderFooterLl = (LinearLayout) view.findViewById(R.id.orderFooterLl);
        itemBtnAccess = (TextView) view.findViewById(R.id.itemBtnAccess);

        return view;
    }

    @Override
    public void showData(final int position, final ConsultationDetailRes itemData, final View convertView) {
        // 头像
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), itemRoundImageHead, options);
        // 患者姓名
        itemTvPatName.setText(Handler_String.isEmpty(itemData.getPatName()) ? "" : itemData.getPatName());

        // 创建时间
        String time = itemData.getCreateTime();
        itemTvTime.setText(DateUtil.changeYMDHMS_TO_YMD(time));

        // 是否支持查询
        itemBtnQuery.setVisibility(View.GONE);
        // This starts empty, so setText clears the previous row's tag when this order has no
        // status name. Otherwise it becomes "[name]".
        StringBuffer tipState = new StringBuffer("");
        double price = itemData.getConsPrice();

        if (!Handler_String.isBlank(itemData.getConsStatusName())) {
            tipState.append("[").append(itemData.getConsStatusName()).append("]");
        }
        // This only changes the tag colour for the five statuses it knows; for any other status
        // the tag keeps whatever colour it last had.
        showConsNameColor(itemData.getConsStatus());

        itemTvRegState.setText(tipState);

        // 免费的隐藏布局
        if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType()) || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType())) {
            // Free orders hide the footer, and the same type test is repeated below as
            // freeConsFinal for the click handler.
            orderFooterLl.setVisibility(View.GONE);
        } else {
            orderFooterLl.setVisibility(View.VISIBLE);
        }

        // The access button is hidden on every bind, like the query button above.
        itemBtnAccess.setVisibility(View.GONE);

        // 医生姓名
        itemTvDocName.setText(Handler_String.isEmpty(itemData.getDocName()) ? "" : itemData.getDocName());

        // 科室
        itemTvDocTitle.setText(Handler_String.isEmpty(itemData.getSectName()) ? "" : itemData.getSectName());

        //提示语句
        itemTvTip.setText(Handler_String.isEmpty(itemData.getPatWords()) ? "" : itemData.getPatWords());

        // 费用
        itemTvCost.setText(String.format(priceFormat, Handler_String.keepDecimal(price, 2)));

        //咨询类型
        itemTvConsultType.setText(Handler_String.isBlank(itemData.getConsTypeName()) ? "" : itemData.getConsTypeName());

        // A click on the query button reports selection code 1 together with this item.
        itemBtnQuery.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onItemSelected(1, itemData);
            }
        });

        // This is copied into a final local so the anonymous click handler can read it after
        // showData returns.
        final boolean freeConsFinal = ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType()) || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType());
        // A new handler is set on every bind, replacing the previous one. A recycled row therefore
        // always acts on its current itemData.
        docLlContent.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String consStatus = itemData.getConsStatus();
                // Statuses are compared through each enum constant's status field, and the status
                // is read when the click happens.
                if (InterrogationnetEnums.InterrogationnetConsStatus.CONSULTING.status.equals(consStatus)
                        || InterrogationnetEnums.InterrogationnetConsStatus.FINISH.status.equals(consStatus)
                        || InterrogationnetEnums.InterrogationnetConsStatus.EXPIRED.status.equals(consStatus)) {//咨询中 咨询结束 过期
                    if (listener != null) {
                        listener.onItemSelected(InterrogationnetContants.ONLINE_ITEM_DOCTOR_CHAT, itemData);
                    }
                } else if (InterrogationnetEnums.InterrogationnetConsStatus.EXC_CLOSE.status.equals(consStatus)) {//异常结束
                    // A free order that closed abnormally cannot be reopened, so only a toast is
                    // shown.
                    if (freeConsFinal) {
                        ToastUtil.showCustomToast(context, R.string.wellebex_interrogationnet_order_invalid_hint);
                    } else {
                        if (listener != null) {
                            listener.onItemSelected(InterrogationnetContants.ONLINE_ITEM_DOCTOR_CHAT, itemData);
                        }
                    }
                } else if (InterrogationnetEnums.InterrogationnetConsStatus.NEW.status.equals(consStatus)) {//需要提醒的状态
                    // For a new order only free types get a toast. A paid new order, and any
                    // status not matched above, does nothing on click.
                    if (freeConsFinal) {
                        ToastUtil.showCustomToast(context, R.string.wellebex_interrogationnet_triage_new_hint);
                    }
                }
            }
        });
    }

    /**
     * Colours the status tag by comparing against each constant's toString(). NEW and CONSULTING
     * use the primary colour, and FINISH, EXPIRED and EXC_CLOSE use the 54% black colour.
     */
    private void showConsNameColor(String consStatus) {
        if (InterrogationnetEnums.InterrogationnetConsStatus.NEW.toString().equals(consStatus)
                || InterrogationnetEnums.InterrogationnetConsStatus.CONSULTING.toString().equals(consStatus)) {//咨询中
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (InterrogationnetEnums.InterrogationnetConsStatus.FINISH.toString().equals(consStatus)
                || InterrogationnetEnums.InterrogationnetConsStatus.EXPIRED.toString().equals(consStatus)
                || InterrogationnetEnums.InterrogationnetConsStatus.EXC_CLOSE.toString().equals(consStatus)) {//咨询结束  过期  异常结束
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        }
    }

}
