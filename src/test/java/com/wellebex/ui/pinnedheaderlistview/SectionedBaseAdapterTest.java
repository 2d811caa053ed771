/*
 * Checks how SectionedBaseAdapter flattens sections into list positions. The inline adapter has
 * two sections of 2 and 1 items, returns "section-position" as each item, and uses
 * section*10+position as each id.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SectionedBaseAdapterTest {

    /** 两组:第 0 组 2 行,第 1 组 1 行 */
    private final SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
        private final int[] counts = {2, 1};

        @Override
        public Object getItem(int section, int position) {
            return section + "-" + position;
        }

        @Override
        public long getItemId(int section, int position) {
            return section * 10 + position;
        }

        @Override
        public int getSectionCount() {
            return counts.length;
        }

        @Override
        public int getCountForSection(int section) {
            return counts[section];
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return null;
        }
    };

    @Test
    public void eachSectionIsAHeaderRowFollowedByItsItems() {
        // Each section gives a header row plus its items: (1+2)+(1+1) = 5. The positions run: 0
        // header 0, 1 item 0-0, 2 item 0-1, 3 header 1, 4 item 1-0.
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.isSectionHeader(0));
        // A header row has no item, so getItem gives null there.
        assertNull(adapter.getItem(0));
        assertEquals("0-1", adapter.getItem(2));
        assertTrue(adapter.isSectionHeader(3));
        assertEquals(1, adapter.getSectionForPosition(4));
        assertEquals("1-0", adapter.getItem(4));
        // Position 4 maps to section 1, item 0, so its id is 1*10+0 = 10.
        assertEquals(10L, adapter.getItemId(4));
    }
}
