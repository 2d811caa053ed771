/*
 * Renders a QR code, a CODE_128 barcode, or both stacked, into one white bitmap off the main
 * thread. codeType picks the parts: bar gives only the barcode, qrbar both, anything else only the
 * QR. A non-null label drops the QR and adds the label centered below. onPreExecute and
 * onPostExecute report the start and then the bitmap or a failure to the listener on the main
 * thread, and any exception while rendering counts as a failure.
 */
package com.wellebex.zxing.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * 后台生成二维码、条形码或二者（二维码在上），二维码中心加 logo；给出文字时只画条形码，文字在下
 */
public class CreateQrCodeTask extends AsyncTask<Integer, Void, Bitmap> {

    public interface QrTaskListener {
        void onQrTaskStart();

        void onQrTaskSuccess(Bitmap bitmap);

        void onQrTaskFail();
    }

    private final Context context;
    private final QrTaskListener listener;
    private final String content;
    private final String label;
    private final String codeType;
    private final int logoRes;
    private final int width;
    private final int height;

    public CreateQrCodeTask(Context context, QrTaskListener listener, String content, String codeType, int logoRes) {
        this(context, listener, content, null, codeType, logoRes, 0, 0);
    }

    /**
     * @param width  码宽，0 取屏宽的 4/5
     * @param height 条形码高，0 取码宽的 1/3
     */
    public CreateQrCodeTask(Context context, QrTaskListener listener, String content, String label, String codeType,
                            int logoRes, int width, int height) {
        // Holds the application context, so the task does not keep a reference to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.content = content;
        this.label = label;
        this.codeType = codeType;
        this.logoRes = logoRes;
        // Default width is 4/5 of the screen width, e.g. 1080 gives 864; the default barcode
        // height is a third of that, 288.
        this.width = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        this.height = height > 0 ? height : this.width / 3;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onQrTaskStart();
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        try {
            // Exact, case-sensitive comparison; a null or unknown codeType leaves both flags
            // false.
            boolean bar = QrCodeTypeEnum.CODE_BAR.getCodeType().equals(codeType);
            boolean both = QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType().equals(codeType);
            // 带文字的是条形码（详情页内嵌），不画二维码
            Bitmap qr = bar || label != null ? null : toBitmap(encode(BarcodeFormat.QR_CODE, width, width));
            // The barcode spans the full width at the given height, while the QR is a square of
            // side width.
            Bitmap barCode = bar || both ? toBitmap(encode(BarcodeFormat.CODE_128, width, height)) : null;
            if (qr != null) {
                addLogo(qr);
            }
            // Text size scales with width, e.g. 864/16 = 54 px, and a band twice that tall is
            // reserved below the codes.
            int textSize = label == null ? 0 : width / 16;
            // The height sums the parts present, e.g. qrbar at width 864 gives 864 + 288 = 1152.
            int total = (qr == null ? 0 : qr.getHeight()) + (barCode == null ? 0 : barCode.getHeight()) + (textSize == 0 ? 0 : textSize * 2);
            Bitmap result = Bitmap.createBitmap(width, total, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            if (qr != null) {
                canvas.drawBitmap(qr, 0, top, null);
                top += qr.getHeight();
            }
            if (barCode != null) {
                canvas.drawBitmap(barCode, 0, top, null);
                top += barCode.getHeight();
            }
            if (textSize > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline sits 1.5 text sizes into the reserved band, centered horizontally.
                canvas.drawText(label, width / 2f, top + textSize * 1.5f, paint);
            }
            return result;
        } catch (Exception e) {
            // Any encoding or bitmap error returns null, so onPostExecute reports failure.
            return null;
        }
    }

    private BitMatrix encode(BarcodeFormat format, int w, int h) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets content with non-ASCII characters be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet zone around the code is 1 module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        if (format == BarcodeFormat.QR_CODE) {
            // The highest error correction level keeps the QR readable with the logo covering its
            // center.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        return new MultiFormatWriter().encode(content, format, w, h, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // copy yields a mutable bitmap, which addLogo needs in order to draw on the QR through a
        // Canvas.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    private void addLogo(Bitmap qr) {
        Bitmap logo = logoRes == 0 ? null : BitmapFactory.decodeResource(context.getResources(), logoRes);
        if (logo != null) {
            // The logo fills a centered square a fifth of the QR's width, e.g. width 864 gives 172
            // px at offset 346; a resource id of 0 or an undecodable resource leaves the QR
            // unchanged.
            int size = qr.getWidth() / 5;
            int left = (qr.getWidth() - size) / 2;
            int top = (qr.getHeight() - size) / 2;
            new Canvas(qr).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener == null) {
            // With no listener the result is dropped.
            return;
        }
        if (bitmap != null) {
            listener.onQrTaskSuccess(bitmap);
        } else {
            listener.onQrTaskFail();
        }
    }
}
