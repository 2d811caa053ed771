/*
 * Inflates one chat message row without an activity and binds
 * InterrogationnetSendIMMessageCallBack to it with setView. The test then checks how the upload
 * and failure callbacks change the row's views.
 */
package com.wellebex.interrogationnet.v1.callback;

import android.view.LayoutInflater;
import android.view.View;

import com.wellebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterrogationnetSendIMMessageCallBackTest {

    @Test
    public void aPictureRowShowsItsUploadThenTheFailureWithoutProgress() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.wellebex_item_interrogationnet_chat_msg_v1, null);
        InterrogationnetSendIMMessageCallBack callBack = new InterrogationnetSendIMMessageCallBack();
        callBack.setView(row);
        // The progress bar is made visible before each callback, so the later GONE check proves
        // that the callback hid it.
        row.findViewById(R.id.sendPb).setVisibility(View.VISIBLE);
        // An upload progress of "45" shows the picture overlay and dims the picture to an alpha of
        // 0.26, checked within 0.001.
        callBack.onUpload("45");
        assertEquals(View.VISIBLE, row.findViewById(R.id.picFrontContainer).getVisibility());
        assertEquals(0.26f, row.findViewById(R.id.picIv).getAlpha(), 0.001f);

        row.findViewById(R.id.sendPb).setVisibility(View.VISIBLE);
        // A failure shows the fail text and hides both the progress bar and the overlay.
        callBack.onFailed("uuid");
        assertEquals(View.VISIBLE, row.findViewById(R.id.failTxt).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sendPb).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.picFrontContainer).getVisibility());
    }
}
