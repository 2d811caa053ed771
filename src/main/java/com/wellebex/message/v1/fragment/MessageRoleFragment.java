/*
 * Lists the stored messages of the contact whose id comes in the arguments, through a paged list.
 * The list view asks the data model for pages, the model calls loadData, and loadData reads that
 * page from NotificationManager, hands it and the total count back to the model and refreshes the
 * adapter. Each load also marks the contact's messages read and posts a NotificationEvent. The
 * adapter and the list view share the model's page info, so initLayout must wire them before
 * autoLoadData starts the first load.
 */
package com.wellebex.message.v1.fragment;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.message.v1.contants.MessageContants;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.message.v1.viewholder.NotificationMsgViewHolder;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The messages of one contact (system, hospital or news), newest first, a page at a time. Showing
 * them marks them read.
 */
public class MessageRoleFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private RefreshAndMoreListView messageRoleListView;

    private int contactId;
    private PagedListDataModel<NotificationMsgDB> pagedListDataModel;
    private PagedListViewDataAdapter<NotificationMsgDB> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_message_role_v1;
    }

    @Override
    protected void initLayout() {
        // Missing arguments or a missing id give -1, which is still passed to every query.
        contactId = getArguments() == null ? -1 : getArguments().getInt(MessageContants.BUNDLE_DATA_MSG_CONTACT_ID, -1);
        pagedListDataModel = new PagedListDataModel<NotificationMsgDB>(MessageContants.MESSAGE_LIST_SIZE);
        pagedListDataModel.setPageListDataHandler(this);
        adapter = new PagedListViewDataAdapter<NotificationMsgDB>();
        adapter.setViewHolderCreator(new ViewHolderCreator<NotificationMsgDB>() {
            @Override
            public ViewHolderBase<NotificationMsgDB> createViewHolder(int position) {
                return new NotificationMsgViewHolder();
            }
        });
        // The adapter reads paging state from the same object the model updates, so it sees each
        // new page the model receives.
        adapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        messageRoleListView.setPagedListDataModel(pagedListDataModel);
        messageRoleListView.setAdapter(adapter);
        // Starts the first loadData through the handler set on the model above.
        messageRoleListView.autoLoadData();
    }

    @Override
    public void loadData(int numPerPage, int pageOff, boolean isRefresh) {
        // A user who is not signed in queries with a null usId; which rows that selects is up to
        // NotificationManager.
        String usId = WellebexUserManager.isUserRealLogined() ? WellebexUserManager.getInstance().getUsId() : null;
        NotificationManager notificationManager = new NotificationManager();
        List<NotificationMsgDB> messages = notificationManager.getNotificationMsg(contactId, usId, numPerPage, pageOff);
        // Hands over the page together with the contact's total count and the refresh flag;
        // isEmpty and hasMore, read below, are asked only after this.
        pagedListDataModel.addRequestResult(messages, notificationManager.getNotificationMsgCount(contactId, usId), isRefresh);
        adapter.notifyDataSetChanged();
        messageRoleListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
        // updateMsgStatus takes no page bounds, so it acts on the contact and user as a whole, not
        // only on the rows just shown. It runs on every load, refreshes included.
        notificationManager.updateMsgStatus(contactId, usId);
        // The message tab's unread counts follow.
        EventBus.getDefault().post(new NotificationEvent(contactId));
    }
}
