/*
 * Keeps process-wide shared state, a server result list and the current user, both created by the
 * static initializer so they start non-null.
 */
package com.lorsarix.android;

import com.lorsarix.android.model.UserModel;
import com.lorsarix.android.model.server.ServerResult;

import java.util.ArrayList;
import java.util.List;

public class AppGlobals {
    public static List<ServerResult> mServerDataList = null;

    public static UserModel currentUser = null;

    static {
        mServerDataList = new ArrayList<>();
        currentUser = new UserModel();
    }
}
