/*
 * Shows a themed pop-up hint or confirmation dialog, assembled through the nested Builder. The
 * Builder constructor inflates the layout, sizes the window from the screen width, splits the
 * button row by hint type and sets the icon. The setters fill in the message text and the button
 * labels, and store the click listeners. create() attaches click handlers that first dismiss the
 * dialog and then forward to the stored listeners, which are read from the fields only at click
 * time, and it returns the configured dialog.
 */
package com.lorsarix.android;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogPopHint extends Dialog {

    /**
     * Hint kinds: HINTTYPE_HINT shows only the OK button, and any other value shows OK and Cancel
     * side by side; setType picks one icon for each of the three values.
     */
    public final static int HINTTYPE_INQUIRY        = 1;
    public final static int HINTTYPE_HINT           = 2;
    public final static int HINTTYPE_INQUIRYWARNING = 3;


    /**
     * Private, so instances come only from Builder, which applies the popDialogTheme style.
     */
    private DialogPopHint(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{
        private DialogPopHint mDialog;
        private View mLayout;
        private Button mButtonCancel, mButtonOk;
        private TextView mTextHint;
        private ImageView mIcon;
        private View.OnClickListener mButtonCancelClickListener, mButtonOkClickListener;

        public Builder(Context context, int hintType){
            mDialog = new DialogPopHint(context, R.style.popDialogTheme);
            mLayout = ((LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_pophint, null, false);

            // create() later calls setContentView with this same mLayout.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            mTextHint     = (TextView)  mLayout.findViewById(R.id.id_text_popHint);
            mButtonCancel = (Button)    mLayout.findViewById(R.id.btn_pophint_cancel);
            mButtonOk     = (Button)    mLayout.findViewById(R.id.btn_pophint_ok);
            mIcon         = (ImageView) mLayout.findViewById(R.id.id_img_popHint_icon);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int srcWidth  = metrics.widthPixels;

            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); /*获取对话框当前的参数值*/
            // Both sizes derive from the screen width: on a 1080 px wide screen, width = 972 and
            // height = (int)(1080 × 0.48) = 518.
            lp.width  = (int) (srcWidth * 0.9);
            lp.height = (int) (srcWidth * 0.8 * 0.6);
            // Zero offsets keep the window at the position its gravity places it.
            lp.x=0;
            lp.y=0;
            dialogWindow.setAttributes(lp);

            LinearLayout linearLayout = (LinearLayout)mLayout.findViewById(R.id.lin_pophint_cancel);

            // For a plain hint the cancel container is given zero width and made invisible, and OK
            // spans the whole dialog width (972 in the example); otherwise each button side gets
            // lp.width / 2 = 486.
            if(hintType == HINTTYPE_HINT) {
                Func.setControlWidth(linearLayout, 0);
                linearLayout.setVisibility(View.INVISIBLE);
                Func.setControlWidth(this.mButtonOk, lp.width);
            }else{
                Func.setControlWidth(linearLayout, lp.width / 2);
                Func.setControlWidth(this.mButtonOk, lp.width / 2);
            }

            // An unrecognised type leaves the icon as the layout defines it.
            setType(hintType);
        }

        public Builder setType(int iType){
            if(iType == HINTTYPE_INQUIRY)mIcon.setImageResource(R.drawable.dlg_icon1);
            else if(iType == HINTTYPE_HINT)mIcon.setImageResource(R.drawable.dlg_icon2);
            else if(iType == HINTTYPE_INQUIRYWARNING)mIcon.setImageResource(R.drawable.dlg_icon3);
            return this;
        }


        public Builder setHintMsg(@NonNull String hintText){
            // The text view is made visible explicitly, so a dialog without a message keeps the
            // layout's default visibility for it.
            mTextHint.setText(hintText);
            mTextHint.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setButtonCancel(@NonNull String cancelText, View.OnClickListener listener){
            mButtonCancel.setText(cancelText);
            // Only stored here; it takes effect once create() has installed the dismissing
            // wrapper.
            this.mButtonCancelClickListener = listener;
            return this;
        }

        public Builder setButtonOk(@NonNull String okText, View.OnClickListener listener){
            mButtonOk.setText(okText);
            this.mButtonOkClickListener = listener;
            return this;
        }

        public DialogPopHint create(){
            // The dialog is dismissed before the caller's listener runs, so the listener sees it
            // already closed.
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mButtonCancelClickListener.onClick(v);
                }
            });

            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mButtonOkClickListener.onClick(v);
                }
            });

            mDialog.setContentView(mLayout);
            // The back key closes the dialog, but a touch outside it does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
