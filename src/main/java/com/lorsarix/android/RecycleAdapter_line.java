/*
 * Binds the server-line list to a RecyclerView from a list of maps with three row kinds. An entry
 * with "isTypeGroup" 1 is a type header, one with "isNationGroup" 1 is a nation group row with a
 * flag and an expand arrow, and any other entry is a single line with a select marker. Rows are
 * shown or hidden by setting view heights to 45 or 0 through Func, never by removing entries.
 * Every button click posts the bound position to the owner's Handler, which updates the maps and
 * refreshes the list.
 */
package com.lorsarix.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycleAdapter_line extends RecyclerView.Adapter{

    ArrayList<Map<String, Object>> listInfo;
    Context       context;
    Resources     resources;
    Handler m_msgHandle;

    public RecycleAdapter_line(Context c, List<? extends Map<String, ?>> l, Resources rs,
                               Handler msgHandle){
        // The cast requires an ArrayList and keeps the caller's own list object, so updates the
        // caller makes show up after a notify call.
        this.listInfo = (ArrayList<Map<String, Object>>) l;
        this.context = c;
        this.resources = rs;
        this.m_msgHandle = msgHandle;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_line, parent, false);
        return new VHolder(view);
    }

    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    class VHolder extends RecyclerView.ViewHolder
    {
        public int position;

        public LinearLayout linAll;
        public LinearLayout linTypeName;
        public TextView txtTypeName;
        public LinearLayout linInfo;


        public ImageView imgFlag;
        public TextView txtName;
        public ImageButton btnFunc;


        public VHolder(View itemView) {
            super(itemView);
            linAll        = (LinearLayout)itemView.findViewById(R.id.lin_lineitem_all);
            linTypeName   = (LinearLayout)itemView.findViewById(R.id.lin_lineitem_group);
            txtTypeName   = (TextView)itemView.findViewById(R.id.txt_lineitem_groupname);
            linInfo       = (LinearLayout)itemView.findViewById(R.id.lin_lineitem_detail);

            imgFlag       = (ImageView)itemView.findViewById(R.id.img_lineitem_flag);
            txtName       = (TextView)itemView.findViewById(R.id.text_lineitem_country);
            btnFunc       = (ImageButton)itemView.findViewById(R.id.img_lineitem_func);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        VHolder holder = (VHolder)viewHolder;
        holder.position = i;

        Map<String, Object> itemData = listInfo.get(i);

        // "name" is read for every row; headers and single lines display it.
        String csName = itemData.get("name").toString();
        // The tag on linInfo records the bound position, since holders are recycled.
        holder.linInfo.setTag(i);
        int isTypeGroup = (int)itemData.get("isTypeGroup");
        if(isTypeGroup == 1) {
            // A header shows only its group strip and zeroes the detail strip; other rows do the
            // reverse, so a recycled holder never shows both.
            Func.setControlHeight(holder.linTypeName, 45);
            Func.setControlHeight(holder.linInfo, 0);
            holder.txtTypeName.setText(csName);
        }
        else{


            Func.setControlHeight(holder.linTypeName, 0);
            Func.setControlHeight(holder.linInfo, 45);

            int isCountryGroup = (int)itemData.get("isNationGroup");
            if(isCountryGroup == 1) {

                // A nation row shows "nation" and resolves a flag drawable by name; getIdentifier
                // returns 0 for an unknown name, which clears the background.
                String    country = itemData.get("nation").toString();
                holder.txtName.setText(country);

                String flagName = Func.getFlagFromName(country);
                int iid = resources.getIdentifier(flagName, "drawable", context.getPackageName());
                holder.imgFlag.setBackgroundResource(iid);
            }
            else
            {
                holder.txtName.setText(itemData.get("name").toString());
                // Single lines show a neutral placeholder in place of a flag.
                holder.imgFlag.setBackgroundResource(R.drawable.pic_null);
            }
        }


        // Every entry must carry "isShow": nation rows use it to pick their arrow, and single
        // lines use it for their own visibility.
        int isTypeShow = (Integer) itemData.get("isShow");
        if(isTypeGroup == 1){
            // Headers are always full height, whatever their "isShow" value.
            Func.setControlHeight(holder.linAll, 45);
        }
        else{
            int isCountryGroup = (int)itemData.get("isNationGroup");
            if(isCountryGroup == 1) {
                // Nation rows stay visible; only the arrow reflects whether the group is open.
                Func.setControlHeight(holder.linAll, 45);
                String csName2 = "arrow_right2";
                if(isTypeShow == 1)csName2 = "arrow_down";

                int iBtnID2 = resources.getIdentifier(csName2, "drawable", context.getPackageName());
                holder.btnFunc.setBackgroundResource(iBtnID2);
            }
            else
            {

                // Only single-line entries need "isSelect": 1 selects btn_sel_ok, and anything
                // else gives btn_sel_no.
                int isSelect = (Integer) itemData.get("isSelect");
                String csName2 = "btn_sel_no";
                if(isSelect == 1)csName2 = "btn_sel_ok";

                int iBtnID2 = resources.getIdentifier(csName2, "drawable", context.getPackageName());
                holder.btnFunc.setBackgroundResource(iBtnID2);

                // single lines are collapsed while their nation group is closed
                if(isTypeShow == 1) {
                    Func.setControlHeight(holder.linAll, 45);
                }
                else {
                    Func.setControlHeight(holder.linAll, 0);
                }
            }
        }

        // Every row kind sends what = Func.VIEW_LINELIST_SEL with arg1 as the bound position. The handler has to tell
        // headers from lines by looking up the list entry.
        holder.btnFunc.setTag(i);
        holder.btnFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored at the latest bind rather than the holder field.
                int iPos = (Integer) v.getTag();
                // let the owning screen handle the click on this line item
                Message msg = new Message();
                msg.what = Func.VIEW_LINELIST_SEL;
                msg.arg1 = iPos;
                m_msgHandle.sendMessage(msg);
            }
        });

    }
}
