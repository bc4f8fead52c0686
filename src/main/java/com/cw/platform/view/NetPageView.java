/*
 * Holds one full-size PacketLayout and, unlike that layout's defaults, shows both title-bar
 * buttons; callers reach the inner page through getNetview to wire the buttons and load content.
 */
package com.cw.platform.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.cw.platform.widget.PacketLayout;

/**
 * 网页页面的容器
 */
public class NetPageView extends FrameLayout {
    private final PacketLayout netview;

    public NetPageView(Context context) {
        super(context);
        netview = new PacketLayout(context);
        addView(netview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The notice page shows both bar buttons: back (by its layout) and close.
        netview.getBarView().getLeftBtn().setVisibility(VISIBLE);
        // PacketLayout starts this button as GONE, so without this line it takes no space at all.
        netview.getBarView().getRightBtn().setVisibility(VISIBLE);
    }

    public PacketLayout getNetview() {
        return netview;
    }
}
