/*
 * List adapter over a fixed array of pay types. Each row shows the constant's name in a padded
 * TextView, and the selected row gets a different background.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cw.platform.model.PayType;

/**
 * 支付方式列表，选中的一行高亮
 */
public class PayTypeAdapter extends BaseAdapter {
    private final Context context;
    private final PayType[] payTypes;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; that call
     * redraws the list through notifyDataSetChanged.
     */
    private int selectedPosition;

    public PayTypeAdapter(Context context, PayType[] payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public PayType getPayType(int position) {
        // Throws ArrayIndexOutOfBoundsException outside 0..length-1, so screens that read position
        // 0 need a non-empty array.
        return payTypes[position];
    }

    @Override
    public int getCount() {
        return payTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return payTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is created.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(20, 20, 20, 20);
        row.setText(payTypes[position].name());
        boolean selected = position == selectedPosition;
        row.setBackgroundColor(selected ? 0xFFF08C00 : 0xFF1E3A52);
        row.setTextColor(Color.WHITE);
        return row;
    }
}
