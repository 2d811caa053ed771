/*
 * Fills a doctor header with the avatar, the name, the section and title, the registration,
 * diagnosis and follower counts, and a follow toggle. initLayout registers the fragment with
 * EventBus and the user manager, pads the top for the status bar, and fills the views only when
 * the arguments carry a non-zero docId. The follow button sends follow or unfollow requests
 * through HosRequestManager. It changes the icon at once and settles the final state when the
 * answer arrives. A successful request posts AttentionDocUpdateEvent and AttentionDocNumEvent, and
 * this fragment also receives the latter to refresh its follower count. Logging in re-queries the
 * follow state and logging out resets it. onDestroy undoes both registrations.
 */
package com.wellebex.doctor.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.v1.event.AttentionDocNumEvent;
import com.wellebex.doctor.v1.event.AttentionDocUpdateEvent;
import com.wellebex.doctor.v1.util.DocRegNumUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDocFollowRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DocBaseFragment extends WellebexBaseFragment implements  IUserStatusListener {
    @InjectView
    private RoundedImageView docBaseLogoView;
    @InjectView
    private TextView docBaseNameView;
    @InjectView
    private TextView docBaseExtraView;
    @InjectView
    private TextView docBaseTvRegNum;
    @InjectView
    private TextView docBaseTvDiagnosisNum;
    @InjectView
    private TextView docBaseTvFocusNum;
    @InjectView
    private View docBaseDiagnosisNumContainer;
    @InjectView
    private TextView docAttentBtn;
    @InjectView
    private View docBaseWholeView;


    //是否显示接诊人数，true为显示，false为隐藏
    private boolean hasDis;
    /**
     * Holds whether the current user follows this doctor. It starts from the arguments, afterwards
     * changes only in setFollowStatus and setUnFollowStatus, and the click handler reads it to
     * choose between unfollowing and following.
     */
    private boolean isFocused;
    private long docId;
    private int regNum;
    private int disNum;
    private int focusNum;
    private String docName;
    private String docTitle;
    private String docPhoto;
    private String offName;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doc_base_v1;

    }

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
        // The status bar height is added to the existing top padding only when the parent reports
        // a non-zero height. The left, right and bottom padding are set to 0.
        if(mParent.getStatusBarHeight()!=0){
            docBaseWholeView.setPadding(0,docBaseWholeView.getPaddingTop() + mParent.getStatusBarHeight(),0 ,0);
        }
        // With invalid arguments the views keep their layout defaults, and the follow button gets
        // no click listener.
        if(getInitData()){
            initViewData();
        }
    }

    /**
     * Missing int arguments read as 0 and missing booleans as false. The section name arrives
     * under "sectionName". Success depends only on docId being non-zero.
     */
    private boolean getInitData() {
        boolean initSuc = false;

        Bundle data = getArguments();
        if(data!=null) {
            docId = data.getLong("docId", 0);
            docName = data.getString("docName");
            docTitle = data.getString("docTitle");
            docPhoto = data.getString("docPhoto");
            offName = data.getString("sectionName");
            regNum = data.getInt("docRegNum");
            disNum = data.getInt("docDisNum");
            focusNum = data.getInt("docFocusNum");
            hasDis = data.getBoolean("docHasDis",false);
            isFocused = data.getBoolean("docIsFocused",false);


            if (docId != 0) {
                initSuc = true;
            }
        }


        return initSuc;
    }

    private void initViewData() {
        docBaseNameView.setText(docName);

        // The section and title are joined by two spaces, so "内科" and "主任医师" give "内科  主任医师". With
        // only a title there is no leading gap; with only a section, two trailing spaces remain.
        StringBuilder extraInfoSb = new StringBuilder();
        if(!Handler_String.isBlank(offName)){
            extraInfoSb.append(offName).append("  ");
        }
        if(!Handler_String.isBlank(docTitle)){
            extraInfoSb.append(docTitle);
        }
        docBaseExtraView.setText(extraInfoSb.toString());

        // The default avatar shows while loading, for an empty URL and on failure. RGB_565 uses
        // half the memory per pixel of ARGB_8888.
        ImageLoader.getInstance().displayImage(docPhoto, docBaseLogoView, new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar)
                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar)
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());

        docBaseTvRegNum.setText(DocRegNumUtil.getRegNumStr(regNum));
        docBaseTvDiagnosisNum.setText(String.valueOf(disNum));
        docBaseTvFocusNum.setText(String.valueOf(focusNum));

        // GONE removes the diagnosis block from the layout entirely, rather than just hiding it.
        docBaseDiagnosisNumContainer.setVisibility(hasDis?View.VISIBLE:View.GONE);

        if (isFocused) setFollowStatus();
        else setUnFollowStatus();

        docAttentBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A guest is sent to the login screen, and the button stays enabled with its state
                // unchanged.
                if(!WellebexUserManager.isUserRealLogined()) {
                    mParent.openLoginActivity();
                    return;
                }
                // The button stays disabled until a request callback runs. Each success or failure
                // path in followDoc and unFollowDoc ends in setFollowStatus or setUnFollowStatus,
                // which enable it again.
                docAttentBtn.setEnabled(false);
                if(isFocused == true)
                    unFollowDoc();
                else
                    followDoc();
            }
        });
    }

    private void followDoc() {
        // The followed icon is shown before the request returns. A failure, or an answer without
        // data, restores the unfollowed state.
        docAttentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_patient_relationshipchecked, 0, 0, 0);
        // A successful answer must carry data; its storeupNum becomes the new follower count
        // posted to subscribers.
        HosRequestManager.getFollowDocRes(mParent, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
                if(data != null) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_doc_intro_focus_suc_hint);
                    setFollowStatus();
                    // Following posts the update code 1; unFollowDoc posts 2.
                    EventBus.getDefault().post(new AttentionDocUpdateEvent(1));
                    EventBus.getDefault().post(new AttentionDocNumEvent(data.getStoreupNum()));
                } else {
                    setUnFollowStatus();
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                setUnFollowStatus();
            }
        });
    }
    /**
     * Mirrors followDoc: it shows the unfollowed icon before the answer, and a failure or an
     * answer without data restores the followed state.
     */
    private void unFollowDoc() {
        docAttentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_patient_card_add, 0, 0, 0);
        HosRequestManager.getUnFollowDocRes(mParent, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
                if(data != null) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_doc_intro_unfocus_suc_hint);
                    setUnFollowStatus();
                    EventBus.getDefault().post(new AttentionDocUpdateEvent(2));
                    EventBus.getDefault().post(new AttentionDocNumEvent(data.getStoreupNum()));
                } else {
                    setFollowStatus();
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                setFollowStatus();
            }
        });
    }



    /**
     * The user counts as following only when data is present and isIfShoreUp is true. An empty
     * answer or a failure shows the unfollowed state. The button is disabled while the query runs.
     */
    private void checkFollowDocStatus() {

        docAttentBtn.setEnabled(false);

        HosRequestManager.getFollowStatusRes(mParent, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
                if(data != null &&data.isIfShoreUp()){
                    setFollowStatus();
                }else{
                    setUnFollowStatus();
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                setUnFollowStatus();
            }
        });
    }

    @Override
    public void onUserLogin() {
        // The follow state belongs to the user, so a new login fetches it from the server.
        checkFollowDocStatus();
    }

    @Override
    public void onUserLogout() {
        // Logging out shows the unfollowed state directly, without a request.
        setUnFollowStatus();
    }

    /**
     * setFollowStatus and setUnFollowStatus keep isFocused, the text and the icon consistent, and
     * they are the calls that re-enable the button.
     */
    private void setFollowStatus() {
        isFocused = true;
        docAttentBtn.setText(R.string.wellebex_doc_intro_focus_num_hint);
        docAttentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_patient_relationshipchecked, 0, 0, 0);
        docAttentBtn.setEnabled(true);
    }

    private void setUnFollowStatus() {
        isFocused = false;
        docAttentBtn.setText(R.string.wellebex_doc_intro_unfocus_num_hint);
        docAttentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_patient_card_add, 0, 0, 0);
        docAttentBtn.setEnabled(true);
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the view can be
     * updated here. The count may come from this fragment's own request or from another poster.
     */
    public void onEventMainThread(AttentionDocNumEvent attentionDocNumEvent) {

        docBaseTvFocusNum.setText(String.valueOf(attentionDocNumEvent.getFocusedNum()));

    }

    @Override
    public void onDestroy() {
        // Unregistering from both sources stops callbacks into a destroyed fragment.
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
