package com.wellebex.netbus.v1.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.netbus.v1.listener.IUserStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The signed-in user, kept in the app's preferences, and the screens told when a user signs in
 * (login) or out (clearUserInfo).
 */
public class WellebexUserManager {

    private static WellebexUserManager instance;

    private final SharedPreferences prefs;
    private final List<IUserStatusListener> listeners = new ArrayList<>();

    private WellebexUserManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wellebex_user", Context.MODE_PRIVATE);
    }

    /** Called at start: the user saved earlier, no listeners yet. */
    public static void init(Context context) {
        instance = new WellebexUserManager(context);
    }

    public static WellebexUserManager getInstance() {
        return instance;
    }

    public static boolean isUserRealLogined() {
        return instance.getToken() != null;
    }

    public void register(IUserStatusListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegister(IUserStatusListener listener) {
        listeners.remove(listener);
    }

    /** Keeps the user the server signed in and tells the listeners. */
    public void login(String usId, String token, String phoneNo, String nickName, String headPhoto) {
        prefs.edit().putString("usId", usId).putString("token", token).putString("phoneNo", phoneNo)
                .putString("nickName", nickName).putString("headPhoto", headPhoto).apply();
        for (IUserStatusListener listener : new ArrayList<>(listeners)) listener.onUserLogin();
    }

    /** Signs the user out and tells the listeners. */
    public static void clearUserInfo() {
        if (!isUserRealLogined()) return;
        instance.prefs.edit().remove("usId").remove("token").remove("phoneNo").remove("nickName").remove("headPhoto").apply();
        for (IUserStatusListener listener : new ArrayList<>(instance.listeners)) listener.onUserLogout();
    }

    /** This installation's own code, made once. */
    public static String getAppUniCode() {
        String code = instance.prefs.getString("appUniCode", null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            instance.prefs.edit().putString("appUniCode", code).apply();
        }
        return code;
    }

    public String getUsId() {
        return prefs.getString("usId", null);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public String getPhoneNo() {
        return prefs.getString("phoneNo", null);
    }

    public String getNickName() {
        return prefs.getString("nickName", null);
    }

    public String getHeadPhoto() {
        return prefs.getString("headPhoto", null);
    }

    public boolean isUsePush() {
        return prefs.getBoolean("usePush", true);
    }
}
