/*
 * Holds the option enums and the icon resource id used by SuperCardToast; each enum has a single
 * value, and Icon.Dark holds one drawable id.
 */
package com.wellebex.ui.supertoasts;

import com.wellebex.R;

/**
 * 提示卡片的类型、动画、图标与图标位置
 */
public class SuperToast {

    public enum Type {
        STANDARD
    }

    public enum Animations {
        POPUP
    }

    public enum IconPosition {
        LEFT
    }

    public static class Icon {
        public static class Dark {
            public static final int INFO = R.drawable.wellebex_supertoast_icon_info;
        }
    }
}
