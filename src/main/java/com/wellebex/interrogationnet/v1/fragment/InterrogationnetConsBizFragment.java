/*
 * Lists the consultation packages a doctor offers and opens the detail screen for the one tapped.
 * initLayout reads the doctor fields from the arguments and then requests the package list for
 * docId. The response switches the fragment to its empty, failure or list view, and the failure
 * view retries the same request when tapped. Taps require a real login, skip packages marked
 * invalid or stopped, and pass the doctor fields and the tapped item to the next activity.
 * isScrollTop tells an enclosing scroll layout whether the list is at its top.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.interrogationnet.v1.enums.InterrogationnetEnums.InterrogationnetConsBizStatus;
import com.wellebex.interrogationnet.v1.viewholder.InterrogationnetConsBizViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.response.interrogationnet.DocConsBizRes;
import com.wellebex.ui.layout.IFragmentScrollListener;

import java.util.List;

/**
 * 网络问诊套餐列表
 *
 */
public class InterrogationnetConsBizFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener,IFragmentScrollListener {
	@InjectView
	private ListView listView;
	/**医生id*/
	private Long docId;
	/**医生名称*/
	private String docName;
	/**医生头像*/
	private String docPhoto;
	/**医生职称*/
	private String docTitle;
	/**医生会话业务列表*/
	private List<DocConsBizRes> consBizs;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_interrogationnet_consbiz_v1;
	}

	@Override
	protected void initLayout() {
		initWholeView(R.id.listView,null, 0, true,-1);
		// Must run before requestConsBizs, which reads docId.
		getBundleData();
		requestConsBizs();
	}
	/**
	 *获取bundle传递的数据
	 */
	private void getBundleData() {
		Bundle bundle = getArguments();
		// A missing "docId" leaves docId null, which shows the empty view.
		docId = bundle.containsKey("docId") ? bundle.getLong("docId") : null;
        docName = bundle.getString("docName");
        docPhoto = bundle.getString("docPhoto");
        docTitle = bundle.getString("docTitle");	
	}

	/**
	 * 查询医生的会话业务列表
	 */
	private void requestConsBizs() {
		// Without a doctor id there is nothing to ask for, so the empty view is shown and no
		// request is sent.
		if (docId == null) {
			setViewByStatus(EMPTY_VIEW);
		} else {
			startProgress();
			InterrogationnetRequestManager.getConsBizTypeListRes(mParent, docId, new IHttpRequestListener<DocConsBizRes>() {

				@Override
				public void onSuccess(DocConsBizRes data, List<DocConsBizRes> dataList, String html) {
					//结束等待对话框
					endProgress();
					// When Handler_Verify reports no list, the empty view shows; otherwise
					// consBizs is stored before initListView, which reads it.
					if (Handler_Verify.isListTNull(dataList)) {
						setViewByStatus(EMPTY_VIEW);
					} else {
						consBizs = dataList;
						setViewByStatus(SUCCESS_VIEW);
						initListView();
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					//结束等待对话框
					endProgress();
					// The failure view becomes a retry target that reruns this whole request,
					// including its progress indicator.
					setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							requestConsBizs();
						}
					});

				}
			});
		}

	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		ListViewDataAdapter<DocConsBizRes> adapter = new ListViewDataAdapter<DocConsBizRes>();
		adapter.setViewHolderCreator(new ViewHolderCreator<DocConsBizRes>() {
			@Override
			public ViewHolderBase<DocConsBizRes> createViewHolder(int position) {
				// Every holder is given the total item count, not its own position.
				return new InterrogationnetConsBizViewHolder(consBizs.size());
			}
		});
		adapter.refreshDataList(consBizs);
		listView.setAdapter(adapter);

		// 设置底部分割线
		View view = inflater.inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_small_divide)));
		// The footer makes the list one position longer than consBizs; tapping it gives a null
		// item from getItemAtPosition, which onItemClick skips.
		listView.addFooterView(view);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转至登录页面
		if (!WellebexUserManager.isUserRealLogined()) {
			mParent.openLoginActivity();
		} else {
			DocConsBizRes item = (DocConsBizRes) listView.getItemAtPosition(position);
			//判断会话业务状态--如果该业务无效或已停用，则不允许用户点击
			if (item != null && !InterrogationnetConsBizStatus.Invalid.status.equals(item.getDcbStatus()) && 
					!"STOPPED".equals(item.getDocDcbStatus())) {
				// For example, an item whose dcbStatus is "INVALID", or whose docDcbStatus is
				// "STOPPED", never reaches this point.
				BaseJSONObject jsonIntent = new BaseJSONObject();
				//传递医生id
				jsonIntent.put("docId", docId);
				//传递医生名称
				jsonIntent.put("docName",docName);
				//传递医生头像
				jsonIntent.put("docPhoto", docPhoto);
				//传递医生职称
				jsonIntent.put("docTitle", docTitle);
				//传递医生当前所选的业务
				jsonIntent.put(DocConsBizRes.class.getName(), item);
				//跳转至业务详情页面
				mParent.openNewActivity(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DIS_DESC_V1.val(), jsonIntent);
			}
		}

	}

	@Override
	public boolean isScrollTop() {
		// Only the first visible row is checked, so a partly scrolled first row still counts as
		// top.
		return listView.getFirstVisiblePosition() == 0;
	}

	@Override
	public void canChildScrollDown(boolean b) {

	}

	@Override
	public void canChildScrollUp(boolean b) {

	}
}
