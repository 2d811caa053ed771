/*
 * One query for the top position and two calls that report scroll availability.
 */
package com.wellebex.ui.layout;

/**
 * 嵌在可下拉容器中的 Fragment 告诉容器自己的滚动状态
 */
public interface IFragmentScrollListener {
    boolean isScrollTop();

    void canChildScrollUp(boolean canScrollUp);

    void canChildScrollDown(boolean canScrollDown);
}
