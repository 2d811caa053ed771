package com.wellebex.stubserver.modules;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.stubserver.ApiException;
import com.wellebex.stubserver.HospitalServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the hospital server's stand-in: the home screen's requests. Health tips and the discover
 * page's news count (sub-system 60080), the user center's invitations and the sign-up checks
 * (60070), and the pages they link to: /html/discover (the discover tab, whose address goes into
 * the system config as other/2/otherFoundWebAddr), /html/article{articleId} (an article, opened
 * from the discover page through the app's bridge) and /html/tip{tipId}.
 * Data: "healthTips", "discoverArticles" and "userInvites" of hospital.json.
 */
public class HomeApi {
    public static final String USER_CENTER = "60070";
    public static final String HEALTH_TIP = "60080";

    public static void install(final HospitalServer server) {
        JSONObject pages = server.data().getJSONObject("staticHtml");
        pages.put("discover", discoverPage(server));
        for (Object o : server.list("discoverArticles")) {
            JSONObject article = (JSONObject) o;
            pages.put("article" + article.getString("articleId"), "<html><head><meta charset=\"utf-8\"></head><body><h3>" + article.getString("title")
                    + "</h3><p>" + article.getString("publishTime") + "</p><p>" + article.getString("content") + "</p></body></html>");
        }
        for (Object o : server.list("healthTips")) {
            JSONObject tip = (JSONObject) o;
            tip.put("tipUrl", server.getUrl() + "/html/tip" + tip.getString("tipId"));
            pages.put("tip" + tip.getString("tipId"), "<html><head><meta charset=\"utf-8\"></head><body><h3>" + tip.getString("tipTitle")
                    + "</h3><p>" + tip.getString("content") + "</p></body></html>");
        }
        JSONObject discoverAddr = new JSONObject(true);
        discoverAddr.put("module", "other");
        discoverAddr.put("type", "2");
        discoverAddr.put("paramCode", "otherFoundWebAddr");
        discoverAddr.put("paramValue", server.getUrl() + "/html/discover?hosId=%s");
        server.list("sysConfig").add(discoverAddr);

        server.register(HEALTH_TIP, "100", r -> {
            int pageSize = r.body.getIntValue("pageSize");
            int from = (r.body.getIntValue("curPage") - 1) * pageSize;
            List<Object> tips = server.list("healthTips");
            return new ArrayList<>(tips.subList(Math.min(from, tips.size()), Math.min(from + pageSize, tips.size())));
        });
        server.register(HEALTH_TIP, "110", r -> {
            long lastTime = r.body.getLongValue("lastTime");
            int unReadNum = 0;
            for (Object o : server.list("discoverArticles")) {
                if (time(((JSONObject) o).getString("publishTime")) > lastTime) unReadNum++;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("unReadNum", unReadNum);
            answer.put("time", System.currentTimeMillis());
            return answer;
        });

        server.register(USER_CENTER, "100", r -> {
            JSONObject invite = server.find("userInvites", "usId", r.requireUser().getString("usId"));
            int count = 0;
            for (Object o : server.list("users")) {
                if (invite != null && invite.getString("inviteCode").equals(((JSONObject) o).getString("recommend"))) count++;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("count", count);
            return answer;
        });
        server.register(USER_CENTER, "110", r -> {
            if (server.find("userInvites", "inviteCode", r.body.getString("inviteCode")) == null) {
                throw new ApiException("600700010000001", "邀请码无效");
            }
            return true;
        });
        server.register(USER_CENTER, "120", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("flag", server.find("users", "phoneNo", r.body.getString("phoneNo")) != null);
            return answer;
        });
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    /** The discover page: the articles, each opening its page, and buttons that call the app through its JS bridge. */
    private static String discoverPage(HospitalServer server) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>"
                + "function wellebexJsCallBack(id, result) { document.getElementById('answer').innerText = id + ': ' + JSON.stringify(result); }"
                + "function call(name, data) { WellebexJsBridge.callHandler(name, JSON.stringify(data), name); }"
                + "</script></head><body><h3>发现</h3>");
        for (Object o : server.list("discoverArticles")) {
            JSONObject article = (JSONObject) o;
            page.append("<h4><a onclick=\"call('callNative', {module: 'web', param: {url: '").append(server.getUrl()).append("/html/article")
                    .append(article.getString("articleId")).append("'}})\">").append(article.getString("title")).append("</a></h4><p>")
                    .append(article.getString("brief")).append("</p>");
        }
        page.append("<button onclick=\"call('callNative', {module: 'docMain', param: {docId: '1001'}})\">名医主页</button>"
                + "<button onclick=\"call('callQrCode', {hint: '请扫描二维码'})\">扫一扫</button>"
                + "<p id=\"answer\"></p></body></html>");
        return page.toString();
    }
}
