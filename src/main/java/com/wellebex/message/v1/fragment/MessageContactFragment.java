/*
 * Shows the user's message contacts, loaded from local storage, and opens a different screen for
 * each kind of contact that is tapped. On every resume it reloads the list, cancels the app's
 * status-bar notifications and starts a pull refresh once more than 30 minutes have passed since
 * the last successful load. A refresh requests offline broadcasts for the hos and news roles,
 * passing the message ids already stored for each, then saves every parsed contact and message
 * before reloading the list. The fragment registers with WellebexUserManager and EventBus in
 * initLayout and unregisters in onDestroy; login, logout and NotificationEvent each trigger a
 * reload.
 */
package com.wellebex.message.v1.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.entity.db.NotificationContactItemDB;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.contants.MessageContants;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.db.service.impl.NotificationService;
import com.wellebex.message.v1.entity.BroadcastMsg;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.message.v1.parser.BroadcastParser;
import com.wellebex.message.v1.viewholder.NotificationContactViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;
import com.wellebex.netbus.v1.request.entity.OffLineBroadcastRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageContactFragment extends WellebexBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    IUserStatusListener {

  @InjectView
  private LinearLayout messageContainerLv;
  @InjectView
  private RefreshListView messagelvList;

  // 离线广播自动刷新间隔（30分钟）
  private static final long BROADCAST_LOAD_INTERVAL = 1000 * 60 * 30;
  /**
   * Filled only by loadMsgContactList, which clears it and then adds the current contacts.
   */
  private ListViewDataAdapter<MessageContactDB> notificationContactAdapter;
  /**
   * Obtained lazily on the first resume, then reused.
   */
  private NotificationManager notificationManager;

  /**
   * Starts at 0, so the interval check in onResume passes on the first resume.
   */
  private long lastLoadTime = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.wellebex_fragment_message_contact_v1;
  }

  @Override
  protected void initLayout() {
    // The top padding equals the toolbar height, so the list begins below the toolbar.
    messageContainerLv.setPadding(0, mParent.getToolBarHeight(), 0, 0);
    // Paired with the unregister calls in onDestroy; without them the manager and the bus would
    // keep calling this fragment after it is destroyed.
    WellebexUserManager.getInstance().register(this);
    EventBus.getDefault().register(this);

    notificationContactAdapter = new ListViewDataAdapter<MessageContactDB>();
    notificationContactAdapter.setViewHolderCreator(new ViewHolderCreator<MessageContactDB>() {

      @Override
      public ViewHolderBase<MessageContactDB> createViewHolder(int position) {
        return new NotificationContactViewHolder(mParent, Handler_Image
            .getImageOptions(R.drawable.wellebex_main_doc_default));
      }
    });
    messagelvList.setAdapter(notificationContactAdapter);
    messagelvList.setOnRefreshListener(this);

    messagelvList.setOnItemClickListener(new OnItemClickEffectiveListener() {

      @Override
      public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
        // Only items that are NotificationContactItemDB are handled; taps on any other item, or on
        // an empty position, do nothing.
        if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null
            && parent.getAdapter().getItem(position) instanceof NotificationContactItemDB) {
          MessageContactDB contact = (MessageContactDB) parent.getAdapter().getItem(position);
          // Type 1 is a system, hospital or news contact; the role selects an analytics code and
          // the fragment class to open in the message list screen.
          if (contact.getMessageType() == 1) {
            BaseJSONObject param = new BaseJSONObject();
            param.put(MessageContants.BUNDLE_DATA_MSG_CONTACT_ID, contact.getLocalId());
            param.put(MessageContants.BUNDLE_DATA_MSG_CONTACT_NAME, contact.getName());
            try {
              String fragmentClass = null;
              if (contact.getRole().equals(MessageContants.NOTIFICATION_CONTACT_ROLE_SYS)) {
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap
                    .getInstance().setBpCode("NEWS-JKZS"));
                fragmentClass =
                    getString(R.string.wellebex_message_sys_role_fragment);
              } else if (contact.getRole().equals(MessageContants.NOTIFICATION_CONTACT_ROLE_HOS)) {
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap
                    .getInstance().setBpCode("NEWS-YYDT"));
                fragmentClass =
                    getString(R.string.wellebex_message_hos_role_fragment);
              } else if (contact.getRole().equals(MessageContants.NOTIFICATION_CONTACT_ROLE_NEWS)) {
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap
                    .getInstance().setBpCode("NEWS-JKZX"));
                fragmentClass =
                    getString(R.string.wellebex_message_news_role_fragment);
              }
              // A role matching none of the three codes leaves fragmentClass null, so nothing
              // opens; any exception inside this try is caught and ignored, so the tap simply does
              // nothing.
              if (fragmentClass != null) {
                param.put(MessageContants.BUNDLE_DATA_MSG_CONTACT_FRAGMENT, fragmentClass);
                mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_LIST_V1.val(),
                    param);
              }
            } catch (Exception e) {}

          } else if (contact.getMessageType() == 2) {
            // Type 2 is a diagnosis chat: it is marked read locally, in the database and in the IM
            // unread count before the chat opens.
            contact.setIsRead(1);
            MessageDataBaseUtil.updateDiagMessageReadState(contact);
            MultimediaIMManager.getInstance().clearUnreadCountByAccount(contact.getSessionId());
            notificationContactAdapter.notifyDataSetChanged();
            // This fragment also receives the event, so onEventMainThread reloads the list with
            // the new read state.
            EventBus.getDefault().post(new NotificationEvent());
            try {
              BaseJSONObject contentJson = new BaseJSONObject(contact.getContent());
              String orderIdStr = contact.getOrderId();
              if (orderIdStr != null) {
                // A non-numeric order id throws here and is swallowed by the catch below, so no
                // chat opens.
                long orderId = Long.parseLong(orderIdStr);
                String classType = contentJson.getString(MessageContants.BUNDLE_DATA_MSG_CLASS_TYPE);
                // Only the MYP class type opens the doctor chat, with the order id passed as the
                // consultation id; other class types just end after the read-state update.
                if (classType != null && classType.equals(MessageClassType.MYP.getClassType())) {
                  BaseJSONObject jsonIntent = new BaseJSONObject();
                  jsonIntent.put(MessageContants.BUNDLE_DATA_MSG_CLASS_TYPE, classType);
                  jsonIntent.put(MessageContants.BUNDLE_DATA_MSG_CONS_ID, orderId);
                  mParent.openNewActivity(InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CHAT_V1
                      .val(), jsonIntent);
                }
              }
            } catch (Exception e) {}
          }else if(contact.getMessageType() == 3){
                // Type 3 opens the consultation list directly, with no parameters.
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance()
                    .setBpCode("NEWS-WZXX"));
                mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_CONSULATION_LIST_A1.val());
          }
        }
      }

    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads first so stored contacts show even when no refresh follows.
    loadMsgContactList();
    if (notificationManager == null) {
      notificationManager =
          (NotificationManager) mParent.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    // Clears the app's status-bar notifications, since the user is now looking at the messages.
    notificationManager.cancelAll();
    // Example: 30 minutes is 1,800,000 ms, so a resume 1,800,001 ms after the last success
    // refreshes. lastLoadTime is set only on success, so after a failed fetch the next resume
    // tries again.
    if (System.currentTimeMillis() - lastLoadTime > BROADCAST_LOAD_INTERVAL) {
      messagelvList.startRefreshing();
    }
  }

  @Override
  public void onRefresh() {
    MessageRequestManager.getOffLineBroadcastListRes(mParent,
        getOffLineBroadcastRequestEntity(),
        new IHttpRequestListener<Map<String, Object>>() {
          @Override
          public void onSuccess(Map<String, Object> source, List<Map<String, Object>> dataList,
              String Html) {
            // With an empty result nothing is saved and the list is not reloaded, but the refresh
            // indicator still stops and lastLoadTime still updates.
            if (!Handler_Verify.isListTNull(dataList)) {
              INotificationService notificationService = new NotificationService();
              BroadcastParser broadcastParser = new BroadcastParser();
              Map<String, Object> broadcast;
              for (int i = 0; i < dataList.size(); i++) {
                broadcast = dataList.get(i);
                if (broadcast != null) {
                  NotificationTitle notificationTitle =
                      broadcastParser.parseNotificationTitle(broadcast);
                  if (notificationTitle != null) {
                    int contactId =
                        notificationService.saveNotificationContactInfo(notificationTitle);
                    // A contact id of -1 means the contact was not saved, so its message is
                    // skipped.
                    if (contactId != -1) {
                      BroadcastMsg broadcastMsg = broadcastParser.parseNotificationMessage(broadcast);
                      notificationService.saveNotificationMsgInfo(contactId,
                          broadcastMsg.getNotificationId(), broadcastMsg.getSummary(),
                          broadcastMsg.getUuid(), broadcastMsg.getPublishId(),
                          broadcastMsg.getNotificationMessage(), broadcastMsg.getTime());
                    }
                  }
                }
              }

              // Reloads once after all entries are saved rather than once per entry.
              loadMsgContactList();
            }
            messagelvList.stopRefreshing();
            lastLoadTime = System.currentTimeMillis();
          }

          @Override
          public void onFail(String kind, String msg) {
            // lastLoadTime stays unchanged here, so the interval check can pass again on the next
            // resume.
            messagelvList.stopRefreshing();
          }

        });
  }

  /**
   * Builds exactly two requests, hos first and news second. Each gets the message ids already
   * stored for the local contact of that role; when no such contact exists, the request carries
   * only its role.
   */
  private List<OffLineBroadcastRequest> getOffLineBroadcastRequestEntity() {
    INotificationService broadcastService = new NotificationService();
    List<OffLineBroadcastRequest> param = new ArrayList<OffLineBroadcastRequest>();
    OffLineBroadcastRequest hosParam = new OffLineBroadcastRequest();
    hosParam.setRole(OffLineBroadcastRequest.BroadcastRole.Hos);
    NotificationContactDB hosContact =
        broadcastService.getNotificationContactInfo(MessageContants.NOTIFICATION_CONTACT_ROLE_HOS,
            null);
    if (hosContact != null) {
      hosParam.setIds(NotificationMessageDB.parserNotificationMessage(broadcastService
          .getNotificationMessageCode(hosContact.getLocalId())));
    }
    OffLineBroadcastRequest newsParam = new OffLineBroadcastRequest();
    newsParam.setRole(OffLineBroadcastRequest.BroadcastRole.News);
    NotificationContactDB newsContact =
        broadcastService
            .getNotificationContactInfo(MessageContants.NOTIFICATION_CONTACT_ROLE_NEWS, null);
    if (newsContact != null) {
      newsParam.setIds(NotificationMessageDB.parserNotificationMessage(broadcastService
          .getNotificationMessageCode(newsContact.getLocalId())));
    }
    param.add(hosParam);
    param.add(newsParam);
    return param;
  }

  /**
   * Shows the contacts of the logged-in user, or those for a null user id when no real login
   * exists.
   */
  private void loadMsgContactList() {
    notificationContactAdapter.clearList();
		// The module's own NotificationManager is written fully qualified because the imported
		// android.app.NotificationManager takes the short name; this local also hides the field of
		// that name inside this method.
		com.wellebex.message.v1.manager.NotificationManager notificationManager = new com.wellebex.message.v1.manager.NotificationManager();		
		notificationContactAdapter.addDataList(notificationManager.getNotificationContacts(
		        (WellebexUserManager.isUserRealLogined() ? WellebexUserManager.getInstance().getUsId() : null)));
  }

  @Override
  public void onUserLogin() {
    loadMsgContactList();
  }

  @Override
  public void onUserLogout() {
    loadMsgContactList();
  }

  /**
   * The bus calls this on the main thread, so touching the adapter here is allowed; it also runs
   * after this fragment posts a NotificationEvent itself.
   */
  public void onEventMainThread(NotificationEvent notificationEvent) {
    loadMsgContactList();
  }

  @Override
  public void onDestroy() {
    // Unregisters before super.onDestroy so that no user or bus callback reaches the fragment
    // while it is being torn down.
    WellebexUserManager.getInstance().unRegister(this);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

}
