package com.wellebex.message.v1.parser;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;

import java.util.Map;

/**
 * Reads one offline message of the server: {uuid, id, title {...}, message {...}}. A missing or
 * unreadable part gives null.
 */
public class OffLineNotificationParser {

    public String parseNotificationId(Map<String, Object> msgInfo) {
        Object id = msgInfo.get("id");
        return id == null ? null : String.valueOf(id);
    }

    public BaseJSONObject parseNotificationTitle(Map<String, Object> msgInfo) {
        return toJson(msgInfo.get("title"));
    }

    public BaseJSONObject parseNotificationMessage(Map<String, Object> msgInfo) {
        return toJson(msgInfo.get("message"));
    }

    /** The JSON text of a part that came as text or as a parsed object. */
    static String toText(Object part) {
        if (part == null) {
            return null;
        }
        return part instanceof String ? (String) part : JSON.toJSONString(part);
    }

    private static BaseJSONObject toJson(Object part) {
        try {
            String text = toText(part);
            return text == null ? null : new BaseJSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
