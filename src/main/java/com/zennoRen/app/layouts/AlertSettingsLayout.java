/*
 * A LinearLayout that only inflates layout_alert_settings into itself and has no behaviour of its
 * own; the one-argument constructor passes a null attribute set to the other.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennoRen.app.R;

public class AlertSettingsLayout extends LinearLayout {
    public AlertSettingsLayout(Context context) {
        this(context, null);
    }

    public AlertSettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_alert_settings, this, true);
    }
}
