package com.zero.common.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a splash ad shows in.
 */
public class WrapTadView extends FrameLayout {
    public WrapTadView(Context context) {
        super(context);
    }
}
