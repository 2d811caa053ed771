package com.wellebex.zxing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.zxing.listener.IScanResultListener;

/**
 * Stand-in for the camera scanner fragment (a camera is a device, not had here). It shows the
 * header tip of the "zxingHeaderTip" argument and a text field; its button hands the typed text
 * to the host's IScanResultListener as the scanned code.
 */
public class ScanCodeInputFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wellebex_fragment_scan_input_v1, container, false);
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.scanInputTvTip)).setText(getArguments().getString("zxingHeaderTip"));
        }
        final EditText codeView = (EditText) view.findViewById(R.id.scanInputEtCode);
        view.findViewById(R.id.scanInputBtnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof IScanResultListener) {
                    ((IScanResultListener) getActivity()).onQrScanCompleted(codeView.getText().toString().trim(), null);
                }
            }
        });
        return view;
    }
}
