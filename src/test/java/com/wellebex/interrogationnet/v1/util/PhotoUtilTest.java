/*
 * Round-trips a picture through PhotoUtil. It saves a 4×4 red bitmap in the image directory under
 * the file name formatDatetimeforPic gives for id 7, reads it back as a drawable for the same id,
 * deletes it and checks that the read then yields null.
 */
package com.wellebex.interrogationnet.v1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {

    @Test
    public void savedPictureIsReadBackAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        String dir = PhotoUtil.getImagePath(context);
        // The directory path ends with a slash, so a file name can be appended to it directly.
        assertTrue(dir.endsWith("/"));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The test creates the directory itself and passes saveFile a full path.
        new File(dir).mkdirs();
        assertTrue(PhotoUtil.saveFile(bitmap, dir + PhotoUtil.formatDatetimeforPic(7L)));
        assertNotNull(PhotoUtil.getFileToDrawable(context, 7L));
        PhotoUtil.deleteFile(context, 7L);
        // After deleteFile, the same lookup for id 7 returns null.
        assertNull(PhotoUtil.getFileToDrawable(context, 7L));
    }
}
