/*
 * File helpers for head pictures and chosen images. getImagePath plus formatDatetimeforPic give
 * the file path for a user id, and deleteFile and getFileToDrawable both use that path. saveFile
 * and copyToFile write a bitmap, or the bytes behind a content uri, to a path the caller supplies.
 * They report the outcome as a boolean instead of throwing.
 */
package com.wellebex.interrogationnet.v1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.wellebex.core.app.Ioc;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtil {


    public static String getImagePath(Context context){
        String path;
        // With external storage mounted, the folder is Android/data/<package>/headPic on it;
        // otherwise it is /data/data/<package>/headPic. Both forms end in "/" so a file name can
        // be appended directly.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File Android = new File(Environment.getExternalStorageDirectory(), "Android");
            File data = new File(Android, "data");
            File com = new File(data, context.getPackageName());
            File fileHeadPic = new File(com, "headPic");
            path = fileHeadPic.getAbsolutePath() + "/";
        } else {
            StringBuffer bufferUserLog = new StringBuffer("/data/data/");
            bufferUserLog.append(context.getPackageName()).append("/headPic");
            bufferUserLog.append("/");
            path = bufferUserLog.toString();
        }
        return path;
    }

    public static String formatDatetimeforPic(Object uid) {
        // For example, uid 42 gives "head_42.jpg".
        return "head_" + uid + ".jpg";
    }



    /**
     * 保存文件
     *
     * @param bm
     * @param photoPath
     * @return 是否成功
     */
    public static boolean saveFile(Bitmap bm, String photoPath) {
        // The flag becomes true only after compress and flush both finish. Any exception, such as
        // a missing parent folder making FileOutputStream throw, leaves it false.
        boolean flag = false;
        // The stream is closed on failure too.
        try (BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(new File(photoPath)))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            flag = true;
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * Copies a chosen picture (its content uri) to photoPath, so that it has a file to upload.
     *
     * @return 是否成功
     */
    public static boolean copyToFile(Context context, Uri uri, String photoPath) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(photoPath)) {
            byte[] buf = new byte[8192];
            // The copy runs in 8 KB blocks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            // On failure the exception is logged and false returned, and a partly written file may
            // remain at photoPath.
            Ioc.getIoc().getLogger().e(e);
            return false;
        }
    }

    public static void deleteFile(Context context, long uid) {
        String photoPath = getImagePath(context) + formatDatetimeforPic(uid);
        File myCaptureFile = new File(photoPath);
        // Only an existing regular file is removed; a missing path is left alone.
        if (myCaptureFile.exists() && myCaptureFile.isFile()) {
            myCaptureFile.delete();
        }
    }

    public static Drawable getFileToDrawable(Context context, long uid) {
        String photoPath = getImagePath(context) + formatDatetimeforPic(uid);
        File myCaptureFile = new File(photoPath);
        if (myCaptureFile.exists()) {
            // Null is returned both when the file is absent and when it cannot be decoded as an
            // image.
            Bitmap bitmap = BitmapFactory.decodeFile(myCaptureFile
                    .getAbsolutePath());
            if (null != bitmap) {
                return new BitmapDrawable(bitmap);
            }
        }
        return null;
    }
}
