package com.wellebex.bridge.wigdet.multiWheelDialog.listener;

/**
 * 滚轮对话框确定时的回调
 */
public interface IWheelDialogSelectListener {
    /**
     * @param code   打开对话框时给的标识
     * @param result 每个滚轮选中的行号(十进制字符串)
     */
    void onConfirmed(String code, String[] result);
}
