/*
 * Shows the fragment_buy layout and does nothing else. onCreate records the fragment in the static
 * instance field and keeps MainActivity.instance, so MainActivity must have run onCreate first.
 * onRefresh does nothing.
 */
package com.lorsarix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsarix.android.R;
import com.lorsarix.android.ui.activity.MainActivity;

public class BuyFragment extends BaseFragment {

    public static BuyFragment   instance;
    MainActivity                mActivity;

    /**
     * Returns a fresh fragment with no arguments.
     */
    public static BuyFragment newInstance() {
        return new BuyFragment();
    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance    =   this;
        mActivity   =   MainActivity.instance;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_buy, container, false);
        return mView;
    }


    @Override
    public void onRefresh() {

    }
}
