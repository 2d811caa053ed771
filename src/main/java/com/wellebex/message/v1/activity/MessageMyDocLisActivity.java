/*
 * Lists the doctors the user follows, filtered to one chosen patient, and opens a chat with a
 * doctor when one is tapped. Setup happens in two stages: initLayout fetches the patient list, and
 * only its success callback builds the spinner, picks the current patient, creates the paged model
 * and adapter, and triggers the first loadData. The first successful load downloads the full
 * followed-doctor list once into docList. Later loads, including those fired by switching patient
 * in the spinner, only filter that cached list by patient id. The chosen patient id is kept in
 * SharedPreferences under "myDocSelPatId", so the next visit starts with it.
 */
package com.wellebex.message.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.adapter.MessagePatientListAdapter;
import com.wellebex.message.v1.contants.MessageContants;
import com.wellebex.message.v1.view.MessagePatientSleSpinner;
import com.wellebex.message.v1.viewholder.MessageMyDocListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.message.MessageMyDocRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我关注的医生列表
 */
public class MessageMyDocLisActivity extends WellebexBaseActivity implements
		IUserStatusListener, PagedListDataModel.PagedListDataHandler {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private RefreshAndMoreListView docListView;
	@InjectView
	private MessagePatientSleSpinner patSelSpn;

	// 列表数据model
	private PagedListDataModel<MessageMyDocRes> pagedListDataModel;
	//就诊人列表
	private MessagePatientListAdapter patientAdapter;
	/**
	 * Holds the unfiltered doctor list from the first successful request; filterDocListByPatId
	 * reads it, and it is not fetched again while the activity lives.
	 */
	private List<MessageMyDocRes> docList;
	// 当前选择的就诊人返回对象
	private PatientListRes patientSel;
	// 医生列表适配器
	private PagedListViewDataAdapter<MessageMyDocRes> mAdapter;
	
	/**
	 * Stays true until the server returns a non-empty list, so an empty or failed response makes
	 * the next load try the network again.
	 */
	private boolean isFirstLoadDoc = true;

	// 列表item点击事件，打开医生会话
	private AdapterView.OnItemClickListener itemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> adapterView, View view,
				int position, long id) {
			if (adapterView.getItemAtPosition(position) instanceof MessageMyDocRes) {
				MessageMyDocRes docRes = (MessageMyDocRes) adapterView
						.getItemAtPosition(position);
				if (docRes != null) {
					BaseJSONObject jsonIntent = new BaseJSONObject();
					jsonIntent.put("classType", MessageClassType.MYP.getClassType());
					// Unlike the consultation list, the class type here is fixed, and the doctor's
					// relation id serves as consId.
					jsonIntent.put("consId", docRes.getRelationId());
					openNewActivity(
							InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1
									.val(), jsonIntent);
				}
			}
		}
	};

	// 就诊人切换点击事件
	private MessagePatientSleSpinner.OnSpinnerItemSelectedListener patItemSelListener = new MessagePatientSleSpinner.OnSpinnerItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			if (parent.getItemAtPosition(position) instanceof PatientListRes) {
				PatientListRes pat = (PatientListRes) parent
						.getItemAtPosition(position);
				if (pat != null) {
					// The selection is stored and persisted before autoLoadData because loadData
					// filters by patientSel, and getPatientList restores the saved id on the next
					// visit.
					patientAdapter.setSelectedPosition(position);
					patientSel = pat;
					SharedPreferencesUtil.setData("myDocSelPatId",patientSel.getPatId());
					docListView.autoLoadData();
				}
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_mydoc_list_v1;
	}

	@Override
	protected void initLayout() {
		
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		// Registers the whole-page status view with the no-doctor text and image; setViewByStatus
		// later uses it for the success, empty and fail states.
		initWholeView(R.id.wellebexWholeView, null, 0,
				getString(R.string.wellebex_message_doc_data_empty), R.drawable.wellebex_nodata_nodoctore, true,
				-1);
		getPatientList();
	}

	// 请求就诊人列表
	private void getPatientList() {
		startProgress();
		PatientRequestManager.getPatientListRes(MessageMyDocLisActivity.this,
				new IHttpRequestListener<PatientListRes>() {
					@Override
					public void onSuccess(PatientListRes data,
							List<PatientListRes> dataList, String html) {

						endProgress();
						// An empty patient list shows the empty view and leaves the model and
						// adapter unbuilt, so no doctor load runs.
						if (!Handler_Verify.isListTNull(dataList)) {
							
							setViewByStatus(SUCCESS_VIEW);
							
							patientAdapter = new MessagePatientListAdapter(
									MessageMyDocLisActivity.this, dataList);
							patSelSpn.setAdapter(patientAdapter);
							patSelSpn
									.setOnItemClickListener(patItemSelListener);
							
							//首先查看上次选择的就诊人ID（从本地缓存里取）
							try {
								// Any exception while reading or comparing the saved id is
								// swallowed, which lets the default-flag and first-item fallbacks
								// below choose instead.
								Long patIdSaved = SharedPreferencesUtil.getXmlLongData("myDocSelPatId");
								if(patIdSaved >0){
									for (int i = 0; i < dataList.size(); i++) {
										PatientListRes patientRes = dataList.get(i);
										if(patIdSaved.equals(patientRes.getPatId())){
											patientSel = patientRes;
											patientAdapter.setSelectedPosition(i);
											break;
										}
									}
								}
							} catch (Exception e) {
							}
							
							//如果本地缓存没拿到，则获取默认就诊人（标记为"Y"）
							if(patientSel==null){
								for (int i = 0; i < dataList.size(); i++) {
									PatientListRes patientRes = dataList.get(i);
									if("Y".equals(patientRes.getDefaultPatFlag())){
										patientSel = patientRes;
										patientAdapter.setSelectedPosition(i);
										break;
									}
								}
							}
							
							//默认取第一个就诊人
							if(patientSel==null){
								patientSel = dataList.get(0);
								patientAdapter.setSelectedPosition(0);
							}
							// Saving here writes the final pick, whichever rule chose it, so a
							// saved id that no longer matches any patient is replaced.
							SharedPreferencesUtil.setData("myDocSelPatId",patientSel.getPatId());
							
							// The model and adapter exist only after this point. loadData relies
							// on them and on patientSel being set, which holds because
							// autoLoadData is first called at the end of this block.
							pagedListDataModel = new PagedListDataModel<MessageMyDocRes>(
									MessageContants.MESSAGE_LIST_SIZE);
							pagedListDataModel
									.setPageListDataHandler(MessageMyDocLisActivity.this);
							mAdapter = new PagedListViewDataAdapter<MessageMyDocRes>();
							
							DisplayImageOptions options = Handler_Image.getImageOptions(
									R.drawable.wellebex_main_doc_default);
							
							mAdapter.setViewHolderCreator(new ViewHolderCreator<MessageMyDocRes>() {
								@Override
								public ViewHolderBase<MessageMyDocRes> createViewHolder(int position) {
									return new MessageMyDocListViewHolder(options);
								}
							});
							mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
							docListView.setPagedListDataModel(pagedListDataModel);
							docListView.setAdapter(mAdapter);
							docListView.setOnItemClickListener(itemClickListener);
							docListView.autoLoadData();
							
						} else {
							setViewByStatus(EMPTY_VIEW);
						}

					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						ToastUtil
								.showCustomToast(
										MessageMyDocLisActivity.this,
										errMsg);
						// Tapping the fail view repeats the whole patient request.
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										getPatientList();
									}
								});
					}
				});
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		
		// Disabling the spinner keeps the patient from changing mid-load; both network callbacks
		// and the cached branch re-enable it.
		enableSpinner(false);
		patSelSpn.setText(
				getString(R.string.wellebex_message_pat_doc_hint, patientSel.getPatName()));
		
		if(isFirstLoadDoc){
			// The whole followed-doctor list is fetched once. Per-patient filtering happens
			// locally in filterDocListByPatId.
			MessageRequestManager.getMyDocListRes(
					MessageMyDocLisActivity.this, null,
					new IHttpRequestTimeListener<MessageMyDocRes>() {

						@Override
						public void onSuccess(MessageMyDocRes data,
								List<MessageMyDocRes> dataList, String html,
								String msg, String nowTime) {
							enableSpinner(true);
							if (!Handler_Verify.isListTNull(dataList)) {
								
								isFirstLoadDoc = false;
								docList = dataList;
								
								if(patientSel!=null){
									// The size of the filtered list is passed as the total, so the
									// model treats this patient's doctors as one complete result.
									// For example, 12 followed doctors with 5 for this patient
									// give a total of 5.
									dataList = filterDocListByPatId(patientSel.getPatId());
								}
								
								pagedListDataModel.addRequestResult(dataList,
										dataList.size(), isRefresh);
							} else {
								// An empty response is added as zero rows before being marked
								// failed, and the adapter is emptied only on refresh.
								pagedListDataModel.addRequestResult(null, 0, isRefresh);
								pagedListDataModel.loadFail();
								if (isRefresh) {
									mAdapter.clearListWithNotify();
								}
							}

							mAdapter.notifyDataSetChanged();
							docListView.loadMoreFinish(
									pagedListDataModel.isEmpty(),
									pagedListDataModel.hasMore());

						}

						@Override
						public void onFail(String kind, String errMsg) {
							enableSpinner(true);
							// On network failure docList is left untouched and isFirstLoadDoc
							// stays true.
							pagedListDataModel.loadFail();
							if (isRefresh) {
								mAdapter.clearListWithNotify();
							}
							mAdapter.notifyDataSetChanged();
							docListView.loadMoreFinish(
									pagedListDataModel.isEmpty(),
									pagedListDataModel.hasMore());
							ToastUtil
									.showCustomToast(
											MessageMyDocLisActivity.this,
											errMsg);
						}
					});
		}else{

			enableSpinner(true);
			
			// In the cached branch no request is made; the stored list is filtered for the current
			// patient synchronously.
			List<MessageMyDocRes> dataList = docList;
			if(patientSel!=null){
				dataList = filterDocListByPatId(patientSel.getPatId());
			}
			
			if (!Handler_Verify.isListTNull(dataList)) {
				
				pagedListDataModel.addRequestResult(dataList,
						dataList.size(), isRefresh);
			} else {
				pagedListDataModel.addRequestResult(null, 0, isRefresh);
				pagedListDataModel.loadFail();
				// Here the adapter is emptied whatever isRefresh is, so switching to a patient
				// with no doctors leaves no rows from the previous patient.
				mAdapter.clearListWithNotify();
			}

			mAdapter.notifyDataSetChanged();
			docListView.loadMoreFinish(
					pagedListDataModel.isEmpty(),
					pagedListDataModel.hasMore());
		}
	}

	// 加载中禁用就诊人切换
	private void enableSpinner(boolean enable) {
		patSelSpn.setEnabled(enable);
	}
	
	//根据就诊人id筛选医生列表
	private List<MessageMyDocRes> filterDocListByPatId(Long patId){
		
		// Returns a new list and leaves docList intact for later patient switches; an empty or
		// null docList yields an empty list.
		List<MessageMyDocRes> docs = new ArrayList<MessageMyDocRes>();
		
		if(!Handler_Verify.isListTNull(docList)){
			for (MessageMyDocRes messageMyDocRes: docList) {
				// Ids are compared by value with equals rather than by reference.
				if(messageMyDocRes.getPatId().equals(patId)){
					docs.add(messageMyDocRes);
				}
			}
		}
		
		return docs;
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logout closes the screen; login needs no action.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the user-status registration made in initLayout.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
