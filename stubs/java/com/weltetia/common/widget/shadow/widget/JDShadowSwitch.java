// Stand-in for the app's shadowed switch: a SwitchCompat that can change state without firing its listener.
package com.weltetia.common.widget.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class JDShadowSwitch extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener mListener;

    public JDShadowSwitch(Context context) {
        super(context);
    }

    public JDShadowSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        CompoundButton.OnCheckedChangeListener listener = mListener;
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
