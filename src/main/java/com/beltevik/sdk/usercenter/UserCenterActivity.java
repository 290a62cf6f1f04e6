/*
 * The user center's screen: a title bar (title, back icon, close button) over a container that
 * starts with UserCenterFragment; the other screens are stacked on it by BaseFragment.
 */
package com.beltevik.sdk.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class UserCenterActivity extends Activity {

    private View titleBar;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_sdk_user_center_main);
        titleBar = findViewById(R.id.rl_title);
        tvTitle = findViewById(R.id.tv_center_home_title);
        ivBack = findViewById(R.id.iv_center_home_back);
        ivClose = findViewById(R.id.user_center_iv_close);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBackIconVisible(false);
        setHomeTitle(R.string.center_title_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.user_center_view, new UserCenterFragment(), UserCenterFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void setHomeTitle(int resId) {
        tvTitle.setText(resId);
    }

    /** Shows or hides the whole title bar (the wallet screen draws its own). */
    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** true: the orange close button for dark screens; false: the plain one. */
    public void setChangeCloseBtnColor(boolean orange) {
        ivClose.setImageResource(orange ? R.drawable.home_close_orange : R.drawable.home_close);
    }

    public void setBackIconVisible(boolean visible) {
        ivBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
