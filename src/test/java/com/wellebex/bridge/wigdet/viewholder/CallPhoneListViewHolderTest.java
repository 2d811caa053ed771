/*
 * Renders a one-item phone list through the phone list view holder inside a material dialog and
 * checks the row's type, number and remark views. The adapter creates a new holder for each
 * position. The dialog is shown first, so the row can be built against the dialog's own list view,
 * found by a depth-first search of the window's views.
 */
package com.wellebex.bridge.wigdet.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallPhoneListViewHolderTest {

    @Test
    public void thePhoneListDialogShowsEachNumberWithItsRemarkLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallPhoneMsgRes phone = new CallPhoneMsgRes();
        phone.setCateTxt("预约电话");
        phone.setCateValue("010-12345678");
        // The remark uses a CRLF line break, and the assert below expects it shown with LF only,
        // so the holder drops the carriage return.
        phone.setMeno("8:00-17:00\r\n节假日休息");
        ListViewDataAdapter<CallPhoneMsgRes> adapter = new ListViewDataAdapter<CallPhoneMsgRes>(
                new ViewHolderCreator<CallPhoneMsgRes>() {
                    @Override
                    public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                        return new CallPhoneListViewHolder();
                    }
                });
        adapter.addDataList(Arrays.asList(phone));

        MaterialDialog dialog = new MaterialDialog.Builder(activity).theme(Theme.LIGHT).adapter(adapter, null).show();
        ListView list = findList(dialog.getWindow().getDecorView());
        // A null recycled view makes the adapter build a new holder for row 0, with the dialog's
        // list as its parent.
        View row = adapter.getView(0, null, list);

        assertEquals("预约电话", ((TextView) row.findViewById(R.id.menuPhoneType)).getText().toString());
        assertEquals("010-12345678", ((TextView) row.findViewById(R.id.menuPhoneNum)).getText().toString());
        assertEquals("8:00-17:00\n节假日休息", ((TextView) row.findViewById(R.id.menuPhoneRemark)).getText().toString());
        // The dialog's list is expected to use this adapter, so it reports the single item.
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Depth-first search that returns the first ListView found, checking a view before its
     * children and the children in order. It returns null when the tree holds none.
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
}
