package com.wellebex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the hospital server's stand-in: the requests of MainRequestManager (sub-system 60010),
 * the scanned QR links (/qr/{code}), and user sign-up and sign-in (sub-system 60020, used by the
 * sign-in stand-in screen).
 */
public class MainApi {
    public static final String MAIN = "60010";
    public static final String USER = "60020";

    public static void install(final HospitalServer server) {
        for (Object o : server.list("naviMenu")) {
            JSONObject item = (JSONObject) o;
            item.put("img", server.getUrl() + "/img/" + item.getString("img"));
        }
        server.register(MAIN, "100", r -> {
            List<JSONObject> adverts = byField(server.list("adverts"), "bannerType", r.body.getString("bannerType"));
            return adverts.isEmpty() ? null : adverts.get(0);
        });
        server.register(MAIN, "102", r -> search(server, r.body, false));
        server.register(MAIN, "103", r -> byField(server.list("banners"), "bannerType", r.body.getString("bannerType")));
        server.register(MAIN, "106", r -> {
            JSONObject values = server.data().getJSONObject("sysEnums").getJSONObject(r.body.getString("enumType"));
            if (values == null) throw new ApiException(HospitalServer.NOT_FOUND, "no such enum");
            return values;
        });
        server.register(MAIN, "109", r -> sysConfig(server, r.body));
        server.register(MAIN, "110", r -> withMd5(server.list("areas"), "md5", r.body.getString("md5")));
        server.register(MAIN, "115", r -> withMd5(sysConfig(server, r.body), "md5Key", r.body.getString("md5Key")));
        server.register(MAIN, "116", r -> byField(server.list("naviMenu"), "module", r.body.getString("module")));
        server.register(MAIN, "125", r -> search(server, r.body, true));
        server.register(MAIN, "310", r -> {
            JSONObject user = r.requireUser();
            JSONObject extra = new JSONObject(true);
            extra.put("patNum", sizeOf(user.getJSONArray("patients")));
            extra.put("storeupDocNum", sizeOf(user.getJSONArray("followDocs")));
            return extra;
        });
        server.register(MAIN, "320", r -> {
            String type = r.body.getString("type");
            JSONObject pages = server.data().getJSONObject("staticHtml");
            if (type == null || pages == null || !pages.containsKey(type)) throw new ApiException(HospitalServer.NOT_FOUND, "no such page");
            JSONObject html = new JSONObject(true);
            html.put("url", server.getUrl() + "/html/" + type);
            return html;
        });
        server.register(MAIN, "330", r -> byField(server.list("customConfig"), "cateType", r.body.getString("cateType")));
        server.register("qr", "*", r -> {
            JSONObject qr = server.find("qrCodes", "code", r.subCode);
            if (qr == null || !String.valueOf(r.body.get("srcId")).equals(server.data().getJSONObject("hospital").getString("hosDigital"))) {
                throw new ApiException(HospitalServer.NOT_FOUND, "无法识别的二维码");
            }
            return qr;
        });

        server.register(USER, "100", r -> {
            String phoneNo = r.body.getString("phoneNo");
            String password = r.body.getString("password");
            if (phoneNo == null || password == null || password.isEmpty()) throw new ApiException("600200010000001", "请输入手机号和密码");
            if (server.find("users", "phoneNo", phoneNo) != null) throw new ApiException("600200010000002", "该手机号已注册");
            JSONObject user = new JSONObject(true);
            user.put("usId", server.nextId());
            user.put("phoneNo", phoneNo);
            user.put("password", password);
            user.put("nickName", r.body.getString("nickName"));
            user.put("headPhoto", "");
            user.put("recommend", r.body.getString("recommend"));
            user.put("patients", new JSONArray());
            user.put("followDocs", new JSONArray());
            server.list("users").add(user);
            return server.signIn(phoneNo, password);
        });
        server.register(USER, "101", r -> server.signIn(r.body.getString("phoneNo"), r.body.getString("password")));
    }

    /** Items whose field equals value; a null value matches every item. */
    static List<JSONObject> byField(Iterable<?> items, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (value == null || value.equals(item.getString(field))) found.add(item);
        }
        return found;
    }

    private static List<JSONObject> sysConfig(HospitalServer server, JSONObject body) {
        List<JSONObject> found = byField(server.list("sysConfig"), "module", body.getString("module"));
        return byField(found, "paramCode", body.getString("paramcode"));
    }

    /** {md5Key: md5 of the list, list}; the list is left out when the caller already holds that md5. */
    private static JSONObject withMd5(List<?> list, String md5Field, String callerMd5) throws Exception {
        String text = JSON.toJSONString(list);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        JSONObject answer = new JSONObject(true);
        answer.put(md5Field, md5);
        if (!md5.equals(callerMd5)) answer.put("list", list);
        return answer;
    }

    /** Doctors, departments, menu entries and the hospital whose name holds keyWord, as one page. */
    private static Object search(HospitalServer server, JSONObject body, boolean grouped) {
        String keyWord = body.getString("keyWord") == null ? "" : body.getString("keyWord");
        String type = body.getString("type");
        String[][] sources = {{"doctor", "doctors", "docId", "name"}, {"dept", "departments", "sectId", "sectName"},
                {"section", "departments", "sectId", "sectName"}, {"grid", "naviMenu", "appCode", "title"}};
        JSONArray groups = new JSONArray();
        List<JSONObject> all = new ArrayList<>();
        for (String[] source : sources) {
            if (type != null && !type.equals(source[0])) continue;
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : server.list(source[1])) {
                JSONObject item = (JSONObject) o;
                String name = item.getString(source[3]);
                if (name != null && name.contains(keyWord)) {
                    JSONObject hit = new JSONObject(true);
                    hit.put("type", source[0]);
                    hit.put("id", item.getString(source[2]));
                    hit.put("name", name);
                    hits.add(hit);
                }
            }
            all.addAll(hits);
            JSONObject group = new JSONObject(true);
            group.put("type", source[0]);
            group.put("list", hits);
            groups.add(group);
        }
        JSONObject hospital = server.data().getJSONObject("hospital");
        if ((type == null || "hospital".equals(type)) && hospital.getString("hosName").contains(keyWord)) {
            JSONObject hit = new JSONObject(true);
            hit.put("type", "hospital");
            hit.put("id", hospital.getString("hosId"));
            hit.put("name", hospital.getString("hosName"));
            all.add(hit);
        }
        if (grouped) return groups;
        Integer curPage = body.getInteger("curPage");
        Integer pageSize = body.getInteger("pageSize");
        return HospitalServer.page(all, curPage == null ? 1 : curPage, pageSize == null ? 20 : pageSize);
    }

    private static int sizeOf(JSONArray array) {
        return array == null ? 0 : array.size();
    }
}
