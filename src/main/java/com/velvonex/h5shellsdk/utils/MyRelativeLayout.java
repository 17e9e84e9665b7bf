package com.velvonex.h5shellsdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root view of the game screen's layout.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor for an XML tag.
     */
    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
