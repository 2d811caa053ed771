/*
 * Checks paging in RefreshAndMoreListView: a refresh asks for page 1, scrolling to the last loaded
 * row asks for the next page, paging stops once all rows are in, and an empty result shows the
 * empty view. The data handler answers synchronously. It builds the page, adds it to the model,
 * notifies the adapter and reports empty and has-more to the view. Requests are logged so each
 * test can compare the exact sequence.
 */
package com.wellebex.base.view;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndMoreListViewTest {

    private RefreshAndMoreListView refreshView;
    private ListView listView;
    private PagedListViewDataAdapter<String> adapter;
    /**
     * Ten rows per page.
     */
    private final PagedListDataModel<String> model = new PagedListDataModel<String>(10);
    /**
     * Log of page requests: the page number, then "r;" for a refresh or ";" for a load-more.
     */
    private final StringBuilder requests = new StringBuilder();
    /**
     * With 25 rows the pages hold 10, 10 and 5.
     */
    private int total = 25;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshView = new RefreshAndMoreListView(activity, null);
        activity.setContentView(refreshView);
        adapter = new PagedListViewDataAdapter<String>();
        adapter.setViewHolderCreator(new ViewHolderCreator<String>() {
            @Override
            public ViewHolderBase<String> createViewHolder(int position) {
                return new ViewHolderBase<String>() {
                    @Override
                    public View createView(LayoutInflater inflater) {
                        TextView row = new TextView(inflater.getContext());
                        // Rows get a fixed height, so the list lays out only some of them.
                        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                        return row;
                    }

                    @Override
                    public void showData(int position, String itemData, View convertView) {
                        ((TextView) convertView).setText(itemData);
                    }
                };
            }
        });
        // The adapter shares the model's page info.
        adapter.setListPageInfo(model.getListPageInfo());
        // 同步地给出一页数据,像从本地数据库读一样
        model.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler() {
            @Override
            public void loadData(int numPerPage, int pageOff, boolean isRefresh) {
                requests.append(pageOff).append(isRefresh ? "r;" : ";");
                List<String> page = new ArrayList<String>();
                // pageOff counts from 1; for page 3 the range is 20 up to min(25, 30), giving rows
                // 20 to 24.
                for (int i = (pageOff - 1) * numPerPage; i < Math.min(total, pageOff * numPerPage); i++) {
                    page.add("row " + i);
                }
                // Adds the page, replacing existing rows on a refresh.
                model.addRequestResult(page, total, isRefresh);
                adapter.notifyDataSetChanged();
                // Once every row is loaded, hasMore() is false and the view stops asking.
                refreshView.loadMoreFinish(model.isEmpty(), model.hasMore());
            }
        });
        refreshView.setPagedListDataModel(model);
        refreshView.setAdapter(adapter);
        listView = findList(refreshView);
    }

    /**
     * Depth-first search for the ListView inside the refresh view.
     */
    private ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void scrollTo(int position) {
        // Selecting a row then idling lets scroll callbacks run, which can ask for the next page.
        listView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void refreshLoadsTheFirstPageAndTheEndOfTheListLoadsTheNext() {
        // Starts a refresh, which asks for page 1.
        refreshView.autoLoadData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1r;", requests.toString());
        assertEquals(10, adapter.getCount());

        // Reaching row 9, the last loaded, asks for page 2; row 19 then asks for page 3.
        scrollTo(9);
        assertEquals("1r;2;", requests.toString());
        scrollTo(19);
        assertEquals("1r;2;3;", requests.toString());
        assertEquals(25, adapter.getCount());
        // All 25 rows are in, so reaching the end asks for nothing.
        scrollTo(24);
        assertEquals("1r;2;3;", requests.toString());

        // A new refresh starts again at page 1 and leaves only its 10 rows.
        refreshView.autoLoadData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1r;2;3;1r;", requests.toString());
        assertEquals(10, adapter.getCount());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // No rows at all; the empty view is checked without idling, since the handler answers at
        // once.
        total = 0;
        View emptyView = new TextView(refreshView.getContext());
        refreshView.setEmptyView(emptyView, null);
        refreshView.autoLoadData();
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        total = 3;
        // Three rows now arrive, so the empty view is hidden again.
        refreshView.startRefreshing();
        assertEquals(View.GONE, emptyView.getVisibility());
    }
}
