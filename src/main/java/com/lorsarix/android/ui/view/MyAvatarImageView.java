/*
 * Image view for a user picture read from a file path, falling back to the bundled default avatar.
 */
package com.lorsarix.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorsarix.android.R;

public class MyAvatarImageView extends AppCompatImageView {

    public MyAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image file at path; an empty or unreadable path shows the default avatar.
     */
    public void showImage(String path) {
        // decodeFile gives null for a missing or undecodable file, which reaches the same fallback
        // as an empty path. The file is decoded at full size with no sampling.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(R.drawable.default_avatar);
        }
    }
}
