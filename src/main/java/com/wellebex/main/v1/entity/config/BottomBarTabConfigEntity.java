/*
 * Holds the settings of one home bottom tab. The constructor fills them once and only the toolbar
 * title and the scan-button flag have setters.
 */
package com.wellebex.main.v1.entity.config;

/**
 * One bottom tab of the home screen: its name, logo, fragment and toolbar settings.
 */
public class BottomBarTabConfigEntity {
    private String tabName;
    /**
     * A drawable resource id, here a state selector.
     */
    private int tabLogo;
    /**
     * The fragment's fully qualified class name, kept as a string.
     */
    private String fragmentClass;
    private boolean needLogined;
    /**
     * No setter is shown and the constructor does not assign it, so it stays false, as canSlide
     * does.
     */
    private boolean selected;
    private String toolBarTitle;
    private boolean showToolBar;
    /**
     * False until setShowScanBtn is called, because the constructor leaves it unset.
     */
    private boolean showScanBtn;
    private boolean canSlide;
    private boolean showSearchBtn;
    private boolean titleClickAble;

    public BottomBarTabConfigEntity(String tabName, int tabLogo, String fragmentClass, boolean needLogined,
                                    String toolBarTitle, boolean showSearchBtn, boolean titleClickAble) {
        this.tabName = tabName;
        this.tabLogo = tabLogo;
        this.fragmentClass = fragmentClass;
        this.needLogined = needLogined;
        this.toolBarTitle = toolBarTitle;
        // Every tab starts with its toolbar shown, and no setter changes this.
        this.showToolBar = true;
        this.showSearchBtn = showSearchBtn;
        this.titleClickAble = titleClickAble;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabLogo() {
        return tabLogo;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }

    public boolean isNeedLogined() {
        return needLogined;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getToolBarTitle() {
        return toolBarTitle;
    }

    public void setToolBarTitle(String toolBarTitle) {
        this.toolBarTitle = toolBarTitle;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public boolean isShowScanBtn() {
        return showScanBtn;
    }

    public void setShowScanBtn(boolean showScanBtn) {
        this.showScanBtn = showScanBtn;
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public boolean isShowSearchBtn() {
        return showSearchBtn;
    }

    public boolean isTitleClickAble() {
        return titleClickAble;
    }
}
