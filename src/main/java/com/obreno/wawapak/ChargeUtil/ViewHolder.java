/*
 * Row view cache for ChargeCenterAdapter; enLarged marks the icon as already widened.
 */
package com.obreno.wawapak.ChargeUtil;

import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.wawapak.font.StrokeTextView;

class ViewHolder {
    ImageView iv_icon;
    TextView tv_money;
    StrokeTextView text;
    ImageView icon;
    boolean enLarged = false;
}
