package com.lorsarix.android.utils;

import android.content.Context;

import com.lorsarix.android.MyApplication;
import com.lorsarix.android.R;

public class ResourceUtil {

    /**
     * Drawable id of a flag such as "flag_us"; a country without a flag gets the default image.
     */
    public static int GetFlagDrawableResouceId(String drawableName) {
        Context context = MyApplication.getContext();
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.default_image_bg;
    }
}
