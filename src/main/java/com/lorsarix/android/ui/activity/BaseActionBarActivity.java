package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.android.R;

/**
 * Screen under the app's own action bar: a title and icons (action_back) that are hidden until
 * ShowActionBarIcons shows them. Subclasses call SetTitle and ShowActionBarIcons after
 * super.onCreate.
 */
public class BaseActionBarActivity extends AppCompatActivity implements View.OnClickListener {

    View mActionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        mActionBarView = actionBar.getCustomView();
        mActionBarView.findViewById(R.id.action_back).setOnClickListener(this);
    }

    /**
     * Title text, with an icon before it unless titleIconId is 0.
     */
    public void SetTitle(int titleId, int titleIconId) {
        TextView title = (TextView) mActionBarView.findViewById(R.id.txt_actionbar_title);
        title.setText(titleId);
        title.setCompoundDrawablesWithIntrinsicBounds(titleIconId, 0, 0, 0);
    }

    public void ShowActionBarIcons(boolean show, int... iconIds) {
        for (int iconId : iconIds) {
            mActionBarView.findViewById(iconId).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_back) {
            finish();
        }
    }
}
