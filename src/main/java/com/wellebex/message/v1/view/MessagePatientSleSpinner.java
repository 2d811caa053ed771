package com.wellebex.message.v1.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.interrogationnet.v1.view.InterrogationnetDocSelectSpinner;

/**
 * The patient picker of the my-doctors list: the same drop-down as the consultation doctor
 * picker.
 */
public class MessagePatientSleSpinner extends InterrogationnetDocSelectSpinner {

    public MessagePatientSleSpinner(Context context) {
        super(context);
    }

    public MessagePatientSleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
