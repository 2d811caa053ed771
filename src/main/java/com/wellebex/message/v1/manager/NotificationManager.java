/*
 * Builds raw SQL over the local notification tables to list contacts, mark messages read, page
 * through messages and count them. Every notification query keeps only broadcast rows (userId
 * '-1') plus the given user's rows, and only rows whose hosId is null or equals the current
 * server's hospital id. getNotificationContacts also merges in a consultation entry and doctor
 * conversations so callers get one list. Database errors are logged, not thrown, so callers get
 * partial, empty or null results instead.
 */
package com.wellebex.message.v1.manager;

import com.wellebex.R;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.entity.db.NotificationContactItemDB;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.table.Table;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.util.NotificationTimeUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationManager {

	/** Doubles single quotes so a value can be placed inside a SQL string literal. */
	private static String escape(String value) {
		// A null value returns null, and string concatenation then writes the text null between
		// the quotes. Example: O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The result is ordered as: system-role contacts in query order (or the default assistant),
	 * then one consultation entry, then non-system contacts and doctor conversations sorted
	 * together. If anything throws, the list built so far is returned.
	 */
	public List<MessageContactDB> getNotificationContacts(String userID)
	{
		List<MessageContactDB> resultList = new ArrayList<MessageContactDB>();
		try {
			List<MessageContactDB> tempList = new ArrayList<MessageContactDB>();
			// Table names come from the class canonical name with each dot replaced by an
			// underscore, so a.b.C becomes a_b_C. The subquery counts unread rows (isRead '0') per
			// contact under the same user filter as the outer query.
			StringBuilder sqlBuilder = new StringBuilder("SELECT a.localId, a.role, a.id, a.name, a.logo, b.content, max(b.date) date, (SELECT count(*) FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " d WHERE d.contactId = a.localId AND d.isRead = '0' AND ");
			if(userID != null){
				sqlBuilder.append("(d.userId = '-1' OR d.userId = '" + escape(userID) + "') ) unReadNum ");
			} else{
				sqlBuilder.append("d.userId = '-1' ) unReadNum ");
			}
			sqlBuilder.append("FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " b, " + NotificationContactDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
			if(userID != null){
				sqlBuilder.append("WHERE a.localId = b.contactId AND (b.userId = '-1' OR b.userId = '" + escape(userID) + "')");
			} else{
				sqlBuilder.append("WHERE a.localId = b.contactId AND b.userId = '-1'");
			}
			sqlBuilder.append(" AND (b.hosId is null OR b.hosId = '"+escape(WellebexServerManager.getWellebexHosId())+"')");
			// Grouping by contact gives one row per contact, carrying max(b.date) as its date.
			sqlBuilder.append(" GROUP BY a.localId ORDER BY b.date DESC");
			List<NotificationContactItemDB> result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), NotificationContactItemDB.class, NotificationContactDB.class, NotificationMessageDB.class);
			
			if (result != null && !result.isEmpty()) {
				for (NotificationContactItemDB item : result) {
					MessageContactDB temp = new MessageContactDB(item);
					// A null role throws here and ends the whole method through the outer catch.
					if (temp.getRole().equals("sys")) {
						resultList.add(temp);
					} else{
						try {
							// Non-system dates are parsed so the later sort can use them. A date
							// that is not numeric leaves dateLong unset instead of failing.
							temp.setDateLong(Long.parseLong(temp.getDate()));
						} catch (Exception e) {
						}
						tempList.add(temp);
					}
				}
			} else {
				// The default assistant entry stands in when no contact has messages yet.
				MessageContactDB assisContact = new MessageContactDB();
				assisContact.setMessageType(1);
				assisContact.setRole("sys");
				assisContact.setName(Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_type_assistant));
				resultList.add(assisContact);
			}
			// Exactly one type-3 consultation entry is added: the latest consultation message if
			// one exists, else a placeholder named from resources.
			MessageResDB consMsg = MessageDataBaseUtil.getLastConsMessage();
			if(consMsg != null){
				MessageContactDB conContact = new MessageContactDB();
				conContact.setMessageType(3);
				conContact.setMessageId(consMsg.getMessageId());
				conContact.setUuid(consMsg.getUuid());
				conContact.setIdenyityId(consMsg.getIdenyityId());
				conContact.setSummary(consMsg.getSummary());
				conContact.setDateLong(consMsg.getDate());
				conContact.setUsId(consMsg.getUsId());
				conContact.setIsRead(consMsg.isRead());
				conContact.setContent(consMsg.getContent());
				conContact.setClassType(consMsg.getClassType());
				resultList.add(conContact);
			} else {
				MessageContactDB conContact = new MessageContactDB();
				conContact.setMessageType(3);
				conContact.setName(Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_type_consulation));
				resultList.add(conContact);
			}
			
			/** 获取本地数据 **/
			List<MessageDiagResDB> mlist = null;
			StringBuffer sql = new StringBuffer();
			
			// The inner query joins MYP messages for the current user with doctor identities and
			// orders them by date. The grouping then yields one row per identity, and the outer
			// query sorts those rows newest first.
			sql.append("SELECT * FROM (");
			sql.append("SELECT t.* FROM (");
			sql.append("SELECT m.*, mi.clg, mi.orderId, mi.sessionId, mi.patid FROM ");
			sql.append(Table.get(MessageResDB.class).getTableName()).append(" m, ");
			sql.append(Table.get(MessageIdentityResDB.class).getTableName()).append(" mi ");
			sql.append("WHERE m.idenyityId=mi.idenyityId AND mi.ciden='doc' AND m.classType='");
			sql.append("MYP").append("' AND m.usId='").append(escape(WellebexUserManager.getInstance().getUsId())).append("' ");
			sql.append("ORDER BY M.date) t ");
			sql.append("GROUP BY t.idenyityId) ");
			sql.append("ORDER BY date DESC");
			
			mlist = Ioc.getIoc().getDb()
					.findAll(sql.toString(),
							MessageDiagResDB.class,
							MessageResDB.class,
							MessageIdentityResDB.class);
			if (mlist != null) {
				for (MessageDiagResDB msg : mlist) {
					MessageContactDB temp = new MessageContactDB(msg);
					tempList.add(temp);
				}
			}
			
			// Only tempList is sorted, so system and consultation entries stay ahead of the sorted
			// block.
			NotificationTimeUtil.sort(tempList); 
			resultList.addAll(tempList);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return resultList;
	}
	
	/**
	 * Marks the contact's unread messages as read under the same user and hospital filters used
	 * for listing. contactId is an int, so it is concatenated without escaping. Failures are only
	 * logged.
	 */
	public void updateMsgStatus(int contactId, String userID){
		StringBuilder sqlBuilder = new StringBuilder("update " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " set isRead = '1'");
		if(userID != null){
			sqlBuilder.append(" where isRead = '0' and contactId = '" + contactId + "' and (userId = '-1' or userId = '" + escape(userID) + "')");
		} else{
			sqlBuilder.append(" where isRead = '0' and contactId = '" + contactId + "' and userId = '-1'");
		}
		sqlBuilder.append(" AND (hosId is null OR hosId = '"+escape(WellebexServerManager.getWellebexHosId())+"')");
		try {
			Ioc.getIoc().getDb().execNonQuery(sqlBuilder.toString());
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	public List<NotificationMsgDB> getNotificationMsg(int contactId, String userId, int pageSize, int pageNum){
		StringBuilder sqlBuilder = new StringBuilder("SELECT a.localId, a.msg, a.date ");
		sqlBuilder.append("FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
		sqlBuilder.append("WHERE a.contactId = '" + contactId + "' AND ");
		if(userId != null){
			sqlBuilder.append("(a.userId = '-1' OR a.userId = '" + escape(userId) + "')");
		} else{
			sqlBuilder.append("a.userId = '-1'");
		}
		sqlBuilder.append(" AND (a.hosId is null OR a.hosId = '"+escape(WellebexServerManager.getWellebexHosId())+"')");
		sqlBuilder.append(" ORDER BY a.date desc");
		// pageNum is 1-based: pageSize 20 and pageNum 3 give LIMIT 20 OFFSET 40.
		sqlBuilder.append(" LIMIT " + pageSize + " OFFSET " + ((pageNum - 1) * pageSize));
		// Stays null when the query throws.
		List<NotificationMsgDB> result = null;
		try {
			result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), NotificationMsgDB.class, NotificationMessageDB.class);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		return result;
	}
	
	/**
	 * 获取消息列表里面的消息条数
	 */
	public int getNotificationMsgCount(int contactId, String userId){
		// Counts by fetching every matching localId and taking the list size. The filters match
		// getNotificationMsg without paging, and the result is 0 when the query fails.
		StringBuilder sqlBuilder = new StringBuilder("SELECT a.localId ");
		sqlBuilder.append("FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
		sqlBuilder.append("WHERE a.contactId = '" + contactId + "' AND ");
		if(userId != null){
			sqlBuilder.append("(a.userId = '-1' OR a.userId = '" + escape(userId) + "')");
		} else{
			sqlBuilder.append("a.userId = '-1'");
		}
		sqlBuilder.append(" AND (a.hosId is null OR a.hosId = '"+escape(WellebexServerManager.getWellebexHosId())+"')");
		List<NotificationMsgDB> result = null;
		try {
			result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), NotificationMsgDB.class, NotificationMessageDB.class);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		return result != null ? result.size() : 0;
	}

}
