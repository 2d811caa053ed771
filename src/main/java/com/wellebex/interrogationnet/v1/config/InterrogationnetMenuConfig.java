/*
 * Builds chat menu entries from a raw XML resource and returns them in the order of the requested
 * codes. The first call with a non-empty code array parses the resource into a map from code to
 * entry and caches it in the shared instance. Later calls reuse that map even if they pass another
 * resId. Requested codes found in the map are added to the result, and each unknown code shows a
 * toast and is skipped. The parser builds one ChatFunctionRes for each chatFunction element from
 * its funId, funName and funPicName children.
 */
package com.wellebex.interrogationnet.v1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetMenus;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 在线诊疗界面——聊天菜单的配置管理器。
 */
public class InterrogationnetMenuConfig {

	/**
	 * Null means not yet parsed or parsing failed. The field stays null after a failure, so the
	 * next call tries the resource again.
	 */
	private Map<String, ChatFunctionRes> chatMenuCache = null;

	private static InterrogationnetMenuConfig chatMenuConfig;

	/**
	 * A lazily created instance, shared by all callers so that the cache is built only once.
	 */
	public static InterrogationnetMenuConfig getInstance() {
		if (chatMenuConfig == null) {
			synchronized (InterrogationnetMenuConfig.class) {
				chatMenuConfig = new InterrogationnetMenuConfig();
			}
		}
		return chatMenuConfig;
	}

	/**
	 * 获取聊天菜单列表。
	 * 
	 * @param menuCodes
	 *            需要获取的菜单code列表。
	 * @param resId
	 *            菜单配置文件的ResId。
	 * @return 返回菜单列表，menuCodes为空时返回null。
	 */
	public List<ChatFunctionRes> getChatMenuList(String[] menuCodes, int resId) {
		List<ChatFunctionRes> chatMenuList = null;
		// A null or empty code array returns null. Otherwise a list is returned, and it is empty
		// when parsing failed.
		if (menuCodes != null && menuCodes.length != 0) {

			if (chatMenuCache == null) {
				try {
					Context context = Ioc.getIoc().getApplication().getApplicationContext();
					// try-with-resources closes the stream even when parsing throws. The exception
					// is then logged and the cache stays null.
					try (InputStream xml = context.getResources().openRawResource(resId)) {
						chatMenuCache = parserConfigInfos(xml, context);
					}
				} catch (Exception ex) {
					Ioc.getIoc().getLogger().e(ex);
				}

			}
			chatMenuList = new ArrayList<ChatFunctionRes>();
			if (chatMenuCache != null) {
				for (String menuCode : menuCodes) {
					ChatFunctionRes chatMenu = chatMenuCache.get(menuCode);
					if (chatMenu != null) {
						chatMenuList.add(chatMenu);
					} else {
						// Example: for codes {"CAMERA", "X"} with only CAMERA configured, the
						// result holds one entry and one toast names "X".
						ToastUtil.showCustomToast(Ioc.getIoc().getApplication().getApplicationContext(), "没有code为" + menuCode + "的菜单功能。");
					}
				}
			}
		}
		return chatMenuList;
	}

	private Map<String, ChatFunctionRes> parserConfigInfos(InputStream xml, Context context) throws Exception {

		Map<String, ChatFunctionRes> chatMenuMap = null;
		ChatFunctionRes chatMenu = null;
		String menuCode = null;

		XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(xml, "UTF-8"); // 设置输入流 并指明编码方式
		int event = pullParser.getEventType(); // 产生第一个事件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					chatMenuMap = new HashMap<String, ChatFunctionRes>();
					break;
				case XmlPullParser.START_TAG:
					String key = pullParser.getName();
					if ("chatFunction".equals(key)) {
						chatMenu = new ChatFunctionRes();
					} else if ("funId".equals(key)) {
						// The element text is kept as the map key and converted by getChatMenuId,
						// so "PHOTO" gives 2 and an unknown name gives 0.
						menuCode = pullParser.nextText();
						try {
							int funId = InterrogationnetMenus.getChatMenuId(menuCode);
							chatMenu.setFunId(funId);
						} catch (Throwable ex) {
							Ioc.getIoc().getLogger().e(ex);
						}
					} else if ("funName".equals(key)) {
						try {
							// The text is a string resource name looked up in the app package. An
							// unknown name makes getIdentifier return 0, and getString then
							// throws. That error is caught and logged, leaving the name unset.
							String funName = context.getString(context.getResources().getIdentifier(pullParser.nextText(), "string", context.getPackageName()));
							chatMenu.setFunName(funName);
						} catch (Throwable ex) {
							Ioc.getIoc().getLogger().e(ex);
						}
					} else if ("funPicName".equals(key)) {
						chatMenu.setFunPicName(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// An entry is stored only when its funId text is not blank, and a later
					// element with the same code replaces the earlier one. menuCode is reset so
					// that a following element without funId is not stored under the previous
					// code.
					if ("chatFunction".equals(pullParser.getName()) && !Handler_String.isBlank(menuCode)) {
						chatMenuMap.put(menuCode, chatMenu);
						menuCode = null;
					}
					break;
			}
			event = pullParser.next();
		}
		return chatMenuMap;
	}
}
