package com.wellebex.main.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR/bar-code scanner (a device): the "scanned" text is typed in, and OK
 * returns it as "qrCodeOutputResult", as the scanner does. "qrCodeInputHint" is shown as the hint.
 */
public class QrScanningActivity extends Activity {
    private EditText qrCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        qrCodeInput = new EditText(this);
        qrCodeInput.setHint(getIntent().getStringExtra("qrCodeInputHint"));
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("qrCodeOutputResult", qrCodeInput.getText().toString()));
                finish();
            }
        });
        layout.addView(qrCodeInput);
        layout.addView(okButton);
        setContentView(layout);
    }
}
