package com.wellebex.message.v1.parser;

import com.alibaba.fastjson.JSON;
import com.wellebex.message.v1.entity.BroadcastMsg;
import com.wellebex.message.v1.entity.NotificationTitle;

import java.util.Map;

/**
 * Reads one hospital or news broadcast of the server: {title {...}, message {...}}. A missing or
 * unreadable part gives null.
 */
public class BroadcastParser {

    public NotificationTitle parseNotificationTitle(Map<String, Object> broadcast) {
        try {
            return JSON.parseObject(OffLineNotificationParser.toText(broadcast.get("title")), NotificationTitle.class);
        } catch (Exception e) {
            return null;
        }
    }

    public BroadcastMsg parseNotificationMessage(Map<String, Object> broadcast) {
        try {
            return JSON.parseObject(OffLineNotificationParser.toText(broadcast.get("message")), BroadcastMsg.class);
        } catch (Exception e) {
            return null;
        }
    }
}
