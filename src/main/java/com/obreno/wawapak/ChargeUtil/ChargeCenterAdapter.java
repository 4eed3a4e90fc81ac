/*
 * List adapter that draws rows from the static ChargeCenterActivity.menu arrays by position. A
 * flag of 111 selects the first-style layout showing the full item name. Any other flag splits the
 * name into a title and an amount and adds a currency icon by type. Row icons go through the
 * shared static ChargeCenterActivity.bitmap, so one row's decoded image can carry over to later
 * rows. Wide images widen the icon view once per recycled view.
 */
package com.obreno.wawapak.ChargeUtil;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class ChargeCenterAdapter extends BaseAdapter{
    /**
     * 111 selects the charger_item_frist layout and full-name text; any other value selects
     * charge_item2.
     */
    private int flag;
    public ChargeCenterAdapter(int flag){
        this.flag = flag;
    }
    @Override
    public int getCount() {
        // Zero rows while menu is null; the other methods index menu arrays directly, so menu must
        // stay set while rows are shown.
        return ChargeCenterActivity.menu!=null?ChargeCenterActivity.menu.count:0;
    }
    @Override
    public Object getItem(int id) {
        // Rows are read by position from menu, not through items.
        return null;
    }
    @Override
    public long getItemId(int id) {
        return id;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = WaWaSystem.getActivity().getLayoutInflater();
            holder = new ViewHolder();

            if(flag != 111){
                convertView = inflater.inflate(R.layout.charge_item2, null);
                holder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
                holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
                // The currency icon is picked only when a row view is first inflated: type 12
                // gives icon_wabi, 16 gives icon_yinzi_medium, and other types get none.
                int type = ChargeCenterActivity.menu.type[position];
                if (type == 12) {
                    holder.iv_icon.setBackgroundDrawable(WaWaSystem.getActivity().getResources()
                            .getDrawable(R.drawable.icon_wabi));
                }
                if (type==16) {
                    holder.iv_icon.setBackgroundDrawable(WaWaSystem.getActivity().getResources()
                            .getDrawable(R.drawable.icon_yinzi_medium));
                }
            }else{
                convertView = inflater.inflate(R.layout.charger_item_frist,  null);
            }
            // Both layouts must contain tv_charge_text and img_charge_icon.
            holder.text = (StrokeTextView) convertView.findViewById(R.id.tv_charge_text);
            holder.text.setHasBg(true);
            System.out.println("GrdiViewAdapter findTextViewById:" + holder.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_charge_icon);

            if(flag == 111){
                holder.text.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
                holder.text.disableStroke();
            }
            
            holder.text.setHasBg(false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tempString = ChargeCenterActivity.menu.name[position];
        if (!TextUtils.isEmpty(tempString)) {
            String temp_upString = "";
            String temp_downString = "";
            // For example, "Gold 100[30]" gives the title "Gold 100" and the amount "30". The last
            // character is always dropped, assuming a closing bracket. Without "[", both parts
            // stay empty, so non-111 rows show blank text.
            if(tempString.contains("[")){
                temp_upString = tempString.substring(0, tempString.indexOf("["));
                temp_downString = tempString.substring(tempString.indexOf("[")+1,tempString.length() - 1);
            }
            if(flag != 111){
                holder.text.setText(temp_upString);
                holder.tv_money.setText(temp_downString);
            }else{
                holder.text.setText(tempString);
            }
        }
        // Applied on every bind, so it replaces the typeface set at inflation for flag 111.
        holder.text.setTypeface(Typeface.DEFAULT_BOLD);

        // For parent 12 or 16, this row's icon bytes are decoded into the shared bitmap. Otherwise
        // the last decoded bitmap is reused, or img_charge if there is none.
        if (ChargeCenterActivity.menu.itemIDParent == 12 || ChargeCenterActivity.menu.itemIDParent == 16) {
            if(ChargeCenterActivity.menu.icon[position] != null){
                ChargeCenterActivity.bitmap=BitmapFactory.decodeByteArray(ChargeCenterActivity.menu.icon[position], 0,
                        (int) ChargeCenterActivity.menu.icon[position].length);
                holder.icon.setBackgroundDrawable(new BitmapDrawable(
                                ChargeCenterActivity.bitmap));
            }else{
                holder.icon.setBackgroundDrawable(WaWaSystem.getActivity().getResources()
                        .getDrawable(R.drawable.img_charge));
            }
        } else {
            if(ChargeCenterActivity.bitmap!=null){
                holder.icon.setBackgroundDrawable(new BitmapDrawable(ChargeCenterActivity.bitmap));
            }else{
                holder.icon.setBackgroundDrawable(WaWaSystem.getActivity().getResources()
                        .getDrawable(R.drawable.img_charge));
            }
        }

        // Widens once per view so recycled views do not compound. For example, a 130x100 bitmap
        // has a ratio of 1.3, above 1.2, so a 50-pixel width becomes 70.
        if (!holder.enLarged) {
            // With no bitmap there is no ratio to test, so the row is returned as is.
            if (null == ChargeCenterActivity.bitmap){
                return convertView;
            }
            if((((float)ChargeCenterActivity.bitmap.getWidth())/(float)ChargeCenterActivity.bitmap
                    .getHeight())>1.2f){
                ViewGroup.LayoutParams params= holder.icon.getLayoutParams();
                params.width = (int) (params.width *1.4f);
                holder.icon.setLayoutParams(params);
                holder.enLarged=true;
            }

        }

        return convertView;
    }

}
