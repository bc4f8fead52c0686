/*
 * Builds in code a coloured bar with a back button wrapped in a layout on the left, a centred
 * title, and a close button on the right, all as tall as the bar. Getters expose each part so
 * owners can set text, visibility and listeners.
 */
package com.cw.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回按钮、标题、右侧关闭按钮
 */
public class TitleBarView extends RelativeLayout {
    private final LinearLayout leftBtnLayout;
    private final Button leftBtn;
    private final TextView titleTv;
    private final Button rightBtn;

    public TitleBarView(Context context) {
        super(context);
        setBackgroundColor(0xFF2B5F8E);

        // The left rule positions this wrapper, not the button inside it, and owners can attach
        // the back listener to the wrapper.
        leftBtnLayout = new LinearLayout(context);
        leftBtn = new Button(context);
        leftBtn.setText("返回");
        // A tap falls through to leftBtnLayout until a listener is set on the button itself.
        leftBtn.setClickable(false);
        leftBtnLayout.addView(leftBtn);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtnLayout, leftParams);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, not between the buttons, so a long title can run under them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleTv, titleParams);

        rightBtn = new Button(context);
        rightBtn.setText("关闭");
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        // Added last, so it is drawn above the title where the two overlap.
        addView(rightBtn, rightParams);
    }

    public LinearLayout getLeftBtnLayout() {
        return leftBtnLayout;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public Button getRightBtn() {
        return rightBtn;
    }
}
