package com.wellebex.base.contants;

/**
 * Paged lists.
 */
public class ListPageContants {

    /** Rows asked for per page. */
    public static final int PAGE_SIZE = 10;
}
