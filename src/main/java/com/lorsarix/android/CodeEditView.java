/*
 * Wraps an EditText so that one listener, set through setOnInputEndCallBack, hears the field's
 * whole text after each edit and again when the keyboard's editor action fires. Both callbacks
 * read mListener at the moment they run. A listener set after construction therefore still gets
 * every later event, and while mListener is null both callbacks do nothing.
 */
package com.lorsarix.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Verification-code field. The listener hears every change of the text and, when the user
 * ends the input with the keyboard's action key, the whole code.
 */
public class CodeEditView extends EditText {

    public interface inputEndListener {
        void input(String content);
        void afterTextChanged(String content);
    }

    private inputEndListener mListener;

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) mListener.afterTextChanged(s.toString());
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This runs for any actionId, not only a Done action. Returning false leaves the
                // action unconsumed, so the keyboard's default handling still follows after input
                // is called.
                if (mListener != null) mListener.input(getText().toString());
                return false;
            }
        });
    }

    public void setOnInputEndCallBack(inputEndListener listener) {
        mListener = listener;
    }
}
