/*
 * Base of every user-center screen: keeps the host activity in mActivity and moves between
 * screens inside UserCenterActivity's container (the one below is hidden, so it hears
 * onHiddenChanged, and comes back when this one is popped).
 */
package com.beltevik.sdk.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;

public class BaseFragment extends Fragment {

    /** The key under which jumpNextFragmentWithData hands its flag to the next screen. */
    public static final String KEY_DATA = "data";

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Shows the fragment on top of this one; back (or backPage) returns here. */
    public void jumpNextFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.add(R.id.user_center_view, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /** As jumpNextFragment, handing the next screen a flag under KEY_DATA. */
    public void jumpNextFragmentWithData(BaseFragment fragment, String tag, boolean data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_DATA, data);
        fragment.setArguments(bundle);
        jumpNextFragment(fragment, tag);
    }

    /** Leaves this screen for the one below it. */
    public void backPage() {
        mActivity.getFragmentManager().popBackStack();
    }

    public void setBackIconVisible(boolean visible) {
        if (mActivity instanceof UserCenterActivity) {
            ((UserCenterActivity) mActivity).setBackIconVisible(visible);
        }
    }

    public void setUserCenterMainTitle() {
        if (mActivity instanceof UserCenterActivity) {
            ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_title_main);
        }
    }
}
