/*
 * Binds a question-and-answer list to a RecyclerView from a list of maps, where each entry is
 * either a question row (non-empty "question") or an answer row (empty "question"). Every row
 * stays in the adapter, and expansion is shown by resizing views: answer rows are collapsed to
 * height 0 unless their "isShow" is 1. Clicking a row's button does not change state itself; it
 * posts the position to the Handler supplied by the owning screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycleAdapter_QA extends RecyclerView.Adapter{

    /**
     * The constructor casts the caller's list, so it must be an ArrayList; the adapter works on
     * that same object, and changes the caller makes appear after a notify call.
     */
    ArrayList<Map<String, Object>> listInfo;
    Context       context;
    Resources     resources;
    Handler m_msgHandle;

    public RecycleAdapter_QA(Context c, List<? extends Map<String, ?>> l, Resources rs,
                             Handler msgHandle){
        this.listInfo = (ArrayList<Map<String, Object>>) l;
        this.context = c;
        this.resources = rs;
        this.m_msgHandle = msgHandle;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_qa, parent, false);
        return new VHolder(view);
    }

    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    /**
     * Caches the row's views once per inflated item so binding only updates them.
     */
    class VHolder extends RecyclerView.ViewHolder
    {
        public int position;
        public LinearLayout linAll;
        public LinearLayout linQuestion;
        public TextView txtQuestion;
        public TextView txtAnswer;
        public ImageButton btnFunc;


        public VHolder(View itemView) {
            super(itemView);
           linAll        = (LinearLayout)itemView.findViewById(R.id.lin_qaitem_all);
           linQuestion   = (LinearLayout)itemView.findViewById(R.id.lin_qaitem_question);
           txtQuestion   = (TextView)itemView.findViewById(R.id.txt_qaitem_question);
           btnFunc       = (ImageButton)itemView.findViewById(R.id.btn_qaitem_func);
           txtAnswer     = (TextView)itemView.findViewById(R.id.txt_qaitem_answer);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        VHolder holder = (VHolder)viewHolder;
        // The position is recorded on the holder and on linAll at each bind, because recycled
        // holders are reused for other positions.
        holder.position = i;
        holder.linAll.setTag(i);

        Map<String, Object> itemData = listInfo.get(i);

        // Each entry needs a "question" value, and the empty string is what marks an answer row.
        String csQuestion = itemData.get("question").toString();
        if(csQuestion.length() > 0)
        {
            holder.txtQuestion.setText(csQuestion);

            // Heights are restored explicitly because the holder may come from an answer row that
            // zeroed linAll or linQuestion.
            Func.setControlWrapContent_height(holder.linAll);
            Func.setControlWrapContent_height(holder.linQuestion);
            Func.setControlHeight(holder.txtAnswer, 0);


            // "isShow" 1 gives the arrow_down drawable, and any other value gives arrow_right2;
            // both are resolved by name through getIdentifier.
            int isShow = (Integer) itemData.get("isShow");
            String csName = "arrow_right2";
            if(isShow == 1)csName = "arrow_down";

            int iBtnID = resources.getIdentifier(csName, "drawable", context.getPackageName());
            holder.btnFunc.setBackgroundResource(iBtnID);
        }
        else
        {
            // answer rows are only visible while their question is expanded
            int isShow = (Integer) itemData.get("isShow");
            if(isShow == 1) {
                Func.setControlWrapContent_height(holder.linAll);
                // An expanded answer row hides its question strip and sizes the answer to its
                // text.
                Func.setControlHeight(holder.linQuestion, 0);
                Func.setControlWrapContent_height(holder.txtAnswer);
                holder.txtAnswer.setText(itemData.get("answer").toString());
            }
            else
            {
                // A collapsed answer still counts in getItemCount; only its view is squeezed to
                // zero height.
                Func.setControlHeight(holder.linAll, 0);
            }
        }

        // The tag carries the bound position into the click. The handler gets what = Func.VIEW_QUESTION_SEL with arg1
        // as that position and has to update "isShow" and refresh the list itself.
        holder.btnFunc.setTag(i);
        holder.btnFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at the latest bind, not from the holder
                // field.
                int iPos = (Integer) v.getTag();
                // let the owning screen toggle this item
                Message msg = new Message();
                msg.what = Func.VIEW_QUESTION_SEL;
                msg.arg1 = iPos;
                m_msgHandle.sendMessage(msg);
            }
        });


    }
}
