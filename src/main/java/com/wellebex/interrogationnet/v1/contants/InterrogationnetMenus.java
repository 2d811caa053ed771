/*
 * Lists the chat menu kinds with their numeric ids and converts a kind's name string into its id.
 */
package com.wellebex.interrogationnet.v1.contants;

/**
 * 在线诊疗界面上的菜单。
 */
public enum InterrogationnetMenus {

    /** 摄像头 */
    CAMERA(1),
    /** 相片 */
    PHOTO(2),
    /** 常用语 */
    COMMWORDS(3),
    /** 文档 */
    DOCUMENT(9),
    ;

    private int id;

    private InterrogationnetMenus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Matching is exact and case-sensitive on the constant name. "DOCUMENT" gives 9, while
     * "document", null or any unknown text gives 0, which no constant uses.
     */
    public static int getChatMenuId(String menu) {
        int code = 0;
        if (InterrogationnetMenus.CAMERA.name().equals(menu)) {
            code = InterrogationnetMenus.CAMERA.getId();
        } else if (InterrogationnetMenus.PHOTO.name().equals(menu)) {
            code = InterrogationnetMenus.PHOTO.getId();
        } else if (InterrogationnetMenus.COMMWORDS.name().equals(menu)) {
            code = InterrogationnetMenus.COMMWORDS.getId();
        } else if (InterrogationnetMenus.DOCUMENT.name().equals(menu)) {
            code = InterrogationnetMenus.DOCUMENT.getId();
        }
        return code;
    }
}
