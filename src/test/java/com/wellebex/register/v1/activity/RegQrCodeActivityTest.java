/*
 * Starts the QR-code screen with a take password and the combined QR-and-bar code type, then waits
 * for the drawn image and checks its shape.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegQrCodeActivityTest {

    @Before
    public void setUp() {
        TestHospital.setUp();
    }

    @Test
    public void drawsTheCodeOfTheTakePassword() {
        Intent intent = new Intent(RegisterActionContants.ACTION_REGISTER_REGQRCODE_V1.val())
                .putExtra("regDetailTakePsw", "900123")
                .putExtra("regCodeType", QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType());
        final RegQrCodeActivity activity = Robolectric.buildActivity(RegQrCodeActivity.class, intent).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.regQrcodeIvImage);
        // The drawable becomes a BitmapDrawable only once the code has been drawn, so the test
        // waits for it.
        TestHospital.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // QR code above the bar code: taller than wide
        BitmapDrawable code = (BitmapDrawable) image.getDrawable();
        assertTrue(code.getBitmap().getHeight() > code.getBitmap().getWidth());
    }
}
