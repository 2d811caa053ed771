/*
 * Shows the locally stored consultation messages as a paged, pull-to-refresh list and opens the
 * doctor chat when one is tapped. initLayout makes this activity the data handler of a
 * PagedListDataModel, so each refresh or load-more from RefreshAndMoreListView calls loadData.
 * loadData reads one page and the total count from MessageDataBaseUtil. Tapping an item marks it
 * read in the database and in the IM manager, then posts a NotificationEvent. This activity also
 * subscribes to that event, so the post triggers a reload. The EventBus and user-status
 * registrations made in initLayout are undone in onDestroy, and a logout closes the screen.
 */
package com.wellebex.message.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.viewholder.MessageDiagAndConsListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 咨询列表
 */
public class MessageConsListActivity extends WellebexBaseActivity implements
		PagedListDataModel.PagedListDataHandler,IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private RefreshAndMoreListView messageListView;
	// 消息适配器
	private PagedListViewDataAdapter<MessageDiagResDB> consAdapter;
	// 列表数据model
	private PagedListDataModel<MessageDiagResDB> consPagedListDataModel;
	private TextView commonEmptyTextView;

	/**
	 * Ignores positions whose item is null or not a MessageDiagResDB, such as header or footer
	 * rows, before touching the message.
	 */
	private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view,
				int position, long id) {
			if (parent.getItemAtPosition(position) == null) {
				return;
			}
			if (!(parent.getItemAtPosition(position) instanceof MessageDiagResDB)) {
				return;
			}

			MessageDiagResDB mes = (MessageDiagResDB) parent
					.getItemAtPosition(position);
			if (mes != null) {
				// The read flag is set on the in-memory row first, so notifyDataSetChanged redraws
				// it as read at once. The database copy is then updated through a MessageContactDB
				// built from it, and the session's IM unread count is cleared.
				mes.setIsRead(1);
				MessageContactDB contact = new MessageContactDB(mes);
				//修改数据库是否读取
				MessageDataBaseUtil.updateDiagMessageReadState(contact);
				//修改会话未读为0
				MultimediaIMManager.getInstance().clearUnreadCountByAccount(mes.getSessionId());
				consAdapter.notifyDataSetChanged();
				// Posting the event also reaches onEventMainThread in this activity, which reloads
				// the list from the database.
				EventBus.getDefault().post(new NotificationEvent());
			}

			if (mes == null) {
				return;
			}
			try {
				BaseJSONObject contentJson = new BaseJSONObject(
						mes.getContent());

				String orderIdStr = mes.getOrderId();
				if (orderIdStr != null) {
					// A non-numeric order id throws here and lands in the catch below, so the item
					// is still marked read but no chat opens.
					long orderId = Long.parseLong(orderIdStr);
					String classType = contentJson.getString("classType");
					if (classType == null) {
						return;
					}
					// Only these three class types open the doctor chat; any other type ends the
					// click after the read marking, and so does a null type.
					if (classType.equals(MessageClassType.NML.getClassType())
							|| classType.equals(MessageClassType.TRIAGE
									.getClassType())
							|| classType.equals(MessageClassType.GREAT
									.getClassType())) {

						BaseJSONObject jsonIntent = new BaseJSONObject();
						jsonIntent.put("classType", classType);
						jsonIntent.put("consId", orderId);
						openNewActivity(
								InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1
										.val(), jsonIntent);
					}
				}
			} catch (Exception ex) {

			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_consulation_list_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);
		// Pages hold ListPageContants.PAGE_SIZE rows, and registering this activity as handler
		// routes every load request to loadData.
		consPagedListDataModel = new PagedListDataModel<MessageDiagResDB>(
				ListPageContants.PAGE_SIZE);
		consPagedListDataModel.setPageListDataHandler(this);

		DisplayImageOptions options = Handler_Image.getImageOptions(
				R.drawable.wellebex_main_doc_default);

		// 消息适配器
		consAdapter = new PagedListViewDataAdapter<MessageDiagResDB>();
		consAdapter.setViewHolderCreator(new ViewHolderCreator<MessageDiagResDB>() {
			@Override
			public ViewHolderBase<MessageDiagResDB> createViewHolder(int position) {
				return new MessageDiagAndConsListViewHolder(
						MessageConsListActivity.this, options);
			}
		});
		consAdapter.setListPageInfo(consPagedListDataModel.getListPageInfo());
		messageListView.setPagedListDataModel(consPagedListDataModel);
		messageListView.setAdapter(consAdapter);
		messageListView.setOnItemClickListener(messageItemClickListener);

		View emptyView = getLayoutInflater().inflate(
				R.layout.wellebex_fragment_message_empty_v1, null);
		commonEmptyTextView = (TextView) emptyView
				.findViewById(R.id.wellebexTvEmpty);
		commonEmptyTextView.setVisibility(View.GONE);
		commonEmptyTextView.setText(getResources().getString(
				R.string.wellebex_message_consulation_nodata));
		// The empty view's text starts hidden; loadData shows it only on refresh.
		messageListView.setEmptyView(emptyView, null);
	}

	@Override
	public void onResume() {
		// Reloading on every resume picks up read states and new messages that changed while
		// another screen was on top.
		messageListView.autoLoadData();
		super.onResume();
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		// The total count lets the model decide hasMore. The page number is lowered by one for the
		// database query, so page 1 asks for page 0.
		int count = MessageDataBaseUtil
				.getDiagMessageCount();
		List<MessageDiagResDB> messageList = MessageDataBaseUtil
				.getDiagConsMsgListPaged(mPageOff - 1, mNumPerPage);
		if (!Handler_Verify.isListTNull(messageList)) {
			consPagedListDataModel.addRequestResult(messageList, count,
					isRefresh);
		} else {
			// An empty page is reported as a failed load, and on refresh the adapter is emptied so
			// no stale rows remain.
			consPagedListDataModel.loadFail();
			if (isRefresh) {
				consAdapter.clearListWithNotify();
			}
		}

		consAdapter.notifyDataSetChanged();
		messageListView.loadMoreFinish(consPagedListDataModel.isEmpty(),
				consPagedListDataModel.hasMore());

		commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
	}

	/**
	 * EventBus calls this on the main thread for each NotificationEvent, including the one posted
	 * by the item click.
	 */
	public void onEventMainThread(NotificationEvent event) {
		messageListView.autoLoadData();
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
