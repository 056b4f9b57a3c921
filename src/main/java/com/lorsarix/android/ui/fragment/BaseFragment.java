package com.lorsarix.android.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab of MainActivity; mView is the view that onCreateView inflated.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    public abstract void onRefresh();
}
