/*
 * Shows a list of maps in one RecyclerView layout that serves two kinds of row: a full-width group
 * header and a half-width purchase card. Each map's isGroup value picks the kind, and
 * onBindViewHolder shows one section by giving the other zero height. VHolder looks up the views
 * once per inflation. Tapping a card's buy button sends message 202 with the row position through
 * the supplied Handler.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycleAdapter_update extends RecyclerView.Adapter
{
    Context context;
    Resources resources;
    Handler m_msgHandle;
    /**
     * Held by reference, not copied, so rows reflect later changes to the caller's list once the
     * adapter is notified.
     */
    ArrayList<Map<String, Object>> listInfo;
    /**
     * Passed unchanged to Func for group headers and halved for cards during binding.
     */
    int mScreenWidth;

    public RecycleAdapter_update(Context _cxt, List<? extends Map<String, ?>> _listInfo, Resources _resources, Handler _msgHandle, int screenwidth) {
        // The caller must pass an ArrayList; the unchecked cast throws ClassCastException for any
        // other List implementation.
        listInfo = (ArrayList<Map<String, Object>>) _listInfo;
        context = _cxt;
        resources = _resources;
        m_msgHandle = _msgHandle;
        mScreenWidth = screenwidth;
    }

    //创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public VHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses this one layout because getItemViewType is not overridden; attachToRoot
        // is false because RecyclerView attaches the view itself, while the parent still supplies
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_update, viewGroup, false);
        return new VHolder(view);
    }

    //返回条目的总数量
    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    //将数据与control绑定
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //注意下这里使用的是 RecyclerView.ViewHolder 不是自定义的 ViewHolder
        VHolder vhHolder = (VHolder) holder;

        //记录position
        vhHolder.position = position;
        //取出那条数据
        Map<String, Object> map = listInfo.get(position);
        vhHolder.linAll.setTag(position);

        // The value must be a boxed Integer: a missing key throws NullPointerException and another
        // type throws ClassCastException. Only 1 means a header; any other number renders a card.
        if ((int) map.get("isGroup") == 1) {
            // With mScreenWidth 360 the frame gets width 360 and the header section 357, heights
            // 40 and 35, and the card section is collapsed to height 0.
            Func.setControlWidthDp(vhHolder.linAll, mScreenWidth);
            Func.setControlWidthDp(vhHolder.linGroup1, mScreenWidth - 3);
            Func.setControlHeight(vhHolder.linAll, 40);
            Func.setControlHeight(vhHolder.linGroup1, 35);
            Func.setControlHeight(vhHolder.linGroup2, 0);

            vhHolder.txtGroupName.setText(map.get("GroupName").toString());

            int groupType = (int) map.get("GroupType");
            // Types 1 and 2 pick their own icons; every other value, including 0, falls through to
            // the third.
            if (groupType == 1)
                vhHolder.imgGroupPic.setBackgroundResource(R.drawable.member_chuji);
            else if (groupType == 2)
                vhHolder.imgGroupPic.setBackgroundResource(R.drawable.member_gaoji);
            else
                vhHolder.imgGroupPic.setBackgroundResource(R.drawable.member_dingyue);
        } else {
            // Two cards share a row, e.g. mScreenWidth 360 gives 360 / 2 - 10 = 170; the header
            // section is collapsed to height 0.
            int cardWidth = mScreenWidth / 2 - 10;
            Func.setControlWidthDp(vhHolder.linAll, cardWidth);
            Func.setControlHeight(vhHolder.linAll, 220);
            Func.setControlHeight(vhHolder.linGroup1, 0);
            Func.setControlHeight(vhHolder.linGroup2, 215);

            // toString accepts numbers or strings alike, but a missing key throws
            // NullPointerException.
            vhHolder.txtMonth.setText(map.get("months").toString()+"个月");
            vhHolder.txtPrice.setText(map.get("amount").toString());

            // Both values must be boxed Long; an Integer stored under these keys fails the cast.
            long bandwidth1 = (long) map.get("vipBandWidth");
            long bandwidth2 = (long) map.get("vipBandWidth1");
            int packageType = (int) map.get("packageType");

            // A packageType matching none of the three constants leaves the border and button
            // backgrounds as they were.
            if (packageType == Func.PACKAGE_TYPE_CHUJI) {
                vhHolder.linGroup21.setBackgroundResource(R.drawable.shape_border_gray);
                vhHolder.btnBuy.setBackgroundResource(R.drawable.btn_round_blue);
            } else if (packageType == Func.PACKAGE_TYPE_GAOJI) {
                vhHolder.linGroup21.setBackgroundResource(R.drawable.shape_border_orange);
                vhHolder.btnBuy.setBackgroundResource(R.drawable.btn_round_orange);
            } else if (packageType == Func.PACKAGE_TYPE_DINGYUE) {
                vhHolder.linGroup21.setBackgroundResource(R.drawable.shape_border_green);
                vhHolder.btnBuy.setBackgroundResource(R.drawable.btn_round_green);
            }

            if (packageType == Func.PACKAGE_TYPE_CHUJI)
                vhHolder.txtMember.setText("初级会员");
            else if (packageType == Func.PACKAGE_TYPE_GAOJI)
                vhHolder.txtMember.setText("高级会员");
            else if (packageType == Func.PACKAGE_TYPE_DINGYUE)
                vhHolder.txtMember.setText("订阅会员");

            // Only two types set a color; for the other types the text keeps whatever color the
            // view already has.
            if (packageType == Func.PACKAGE_TYPE_GAOJI)
                vhHolder.txtMember.setTextColor(resources.getColor(R.color.colorOrange));
            else if (packageType == Func.PACKAGE_TYPE_DINGYUE)
                vhHolder.txtMember.setTextColor(resources.getColor(R.color.colorGreen));

            // Bytes are shown in whole gibibytes by integer division, e.g. 5368709120 gives 5, and
            // 1610612736 (1.5) is truncated to 1.
            vhHolder.txtFlow.setText(String.format("初级流量%dG  高级流量%dG", bandwidth1 / 1024 / 1024 / 1024, bandwidth2 / 1024 / 1024 /1024));

            if (packageType == Func.PACKAGE_TYPE_GAOJI)
                vhHolder.txtFlow.setTextColor(resources.getColor(R.color.colorOrange));
            else if (packageType == Func.PACKAGE_TYPE_DINGYUE)
                vhHolder.txtFlow.setTextColor(resources.getColor(R.color.colorGreen));

            if (packageType == Func.PACKAGE_TYPE_CHUJI)
                vhHolder.txtMemo.setText("可用所有初级VIP线路");
            else if (packageType == Func.PACKAGE_TYPE_GAOJI)
                vhHolder.txtMemo.setText("可用高级VIP线路");
            else if (packageType == Func.PACKAGE_TYPE_DINGYUE)
                vhHolder.txtMemo.setText("可用订阅线路");

            if (packageType == Func.PACKAGE_TYPE_GAOJI)
                vhHolder.txtMemo.setTextColor(resources.getColor(R.color.colorOrange));
            else if (packageType == Func.PACKAGE_TYPE_DINGYUE)
                vhHolder.txtMemo.setTextColor(resources.getColor(R.color.colorGreen));

            vhHolder.btnBuy.setTag(position);
            // The listener reads the tag when clicked instead of capturing position, and the tag
            // is reset on every bind, so a recycled holder reports the row it currently shows.
            vhHolder.btnBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // The Handler's owner tells this tap apart by what 202, with arg1 as the list
                    // index of the tapped card.
                    msg.what = 202;
                    msg.arg1 = (int) v.getTag();

                    m_msgHandle.sendMessage(msg);
                }
            });
        }
    }

     /**
      * Resolves the child views of list_item_update once, in its constructor, so binding only sets
      * values; both row kinds use the same fields.
      */
     class VHolder extends RecyclerView.ViewHolder
     {
         public int position;

         public FrameLayout linAll;
         public LinearLayout linGroup1;
         public LinearLayout linGroup2;
         public LinearLayout linGroup21;

         public ImageView imgGroupPic;
         public TextView txtGroupName;
         public TextView txtMonth;
         public TextView txtPrice;
         public TextView txtMember;
         public TextView txtFlow;
         public TextView txtMemo;
         public Button btnBuy;

         int m_timesCurr;
         int m_timesTotal;

         /**
          * Each cast must match the view's type in the layout, or construction throws
          * ClassCastException.
          */
         public VHolder(View itemView) {
            super(itemView);

            linAll = (FrameLayout) itemView.findViewById(R.id.lin_item_update_all);
             linGroup1 = (LinearLayout) itemView.findViewById(R.id.lin_item_update_group1);
             linGroup2 = (LinearLayout) itemView.findViewById(R.id.lin_item_update_group2);
             linGroup21 = (LinearLayout) itemView.findViewById(R.id.lin_item_update_group21);
             imgGroupPic = (ImageView) itemView.findViewById(R.id.img_item_update_group);
             txtGroupName = (TextView) itemView.findViewById(R.id.txt_item_update_grouptitle);
             txtMonth = (TextView) itemView.findViewById(R.id.txt_update_month);
             txtPrice = (TextView) itemView.findViewById(R.id.txt_update_price);
             txtMember = (TextView) itemView.findViewById(R.id.txt_update_member);
             txtFlow = (TextView) itemView.findViewById(R.id.txt_update_flow);
             txtMemo = (TextView) itemView.findViewById(R.id.txt_update_memo);
             btnBuy = (Button) itemView.findViewById(R.id.btn_item_update_buy);
        }
    }
}
