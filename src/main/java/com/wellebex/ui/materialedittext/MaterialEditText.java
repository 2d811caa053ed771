/*
 * EditText subclass that only forwards the inflation constructor to its parent and adds no
 * behaviour of its own.
 */
package com.wellebex.ui.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class MaterialEditText extends EditText {

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
