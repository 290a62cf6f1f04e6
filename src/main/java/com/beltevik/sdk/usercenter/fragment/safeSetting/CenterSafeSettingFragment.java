/*
 * Account safety: the phone row (bound number, or a tip; tapping it opens the phone binding) and
 * the safety question. The server's questions are listed through SafeQuestionAdapter; tapping one
 * picks it, and confirming with an answer sets it. Going back (not closing the user center) tells
 * the listener that the settings may have changed.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.adapter.SafeQuestionAdapter;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Safety settings screen with two independent data sources, the home rows and the question list;
 * each is loaded by its own request and shown in its own view.
 */
public class CenterSafeSettingFragment extends BaseFragment {

    /**
     * Only the phone row is given this id, and the click listener opens a screen only for rows
     * that match it; the question row is given no id.
     */
    private static final int ITEM_PHONE = 1;

    private final OnSettingChangeListener mListener;
    private CenterMainAdapter mAdapter;
    /**
     * Mirrors the adapter's rows in the same order, so a clicked position maps to its row; each
     * load replaces the list rather than clearing it.
     */
    private List<Object> mLists = new ArrayList<Object>();
    /**
     * Stays null until the first home load succeeds, and the phone row's click does nothing until
     * then.
     */
    private SafeHomeModel homeModel;
    /**
     * Final and shared with questionAdapter, so reloads fill this same list in place and then
     * notify the adapter.
     */
    private final List<SafeQuestionListModel.DataBean> questions = new ArrayList<SafeQuestionListModel.DataBean>();
    private SafeQuestionAdapter questionAdapter;
    /**
     * Null until a question is tapped, and setQuestion refuses to send without it; it is not reset
     * after a successful set, so a second set reuses the same question.
     */
    private SafeQuestionListModel.DataBean chosenQuestion;
    private TextView tvQuestion;
    private EditText etAnswer;

    public interface OnSettingChangeListener {
        void OnSettingChange();
    }

    public CenterSafeSettingFragment(OnSettingChangeListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_user_center_safe_setting, container, false);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_safe);
        RecyclerView recyclerView = view.findViewById(R.id.rv_center_home);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        mAdapter = new CenterMainAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // homeModel.isBindMobile() goes to the phone screen as its data; that screen
                // titles itself "new phone" when its KEY_DATA flag is true.
                if (((UserCenterModel) mLists.get(position)).getId() == ITEM_PHONE && homeModel != null) {
                    jumpNextFragmentWithData(new CenterSafePhoneFragment(new CenterSafePhoneFragment.OnBindPhoneBackListener() {
                        @Override
                        public void OnBindPhoneBack() {
                            // After the phone screen is left, the home is reloaded so the phone
                            // row shows the newly bound number.
                            getSafeHome();
                        }
                    }), CenterSafePhoneFragment.class.getName(), homeModel.isBindMobile());
                }
            }
        });

        tvQuestion = view.findViewById(R.id.center_safe_question_question);
        etAnswer = view.findViewById(R.id.center_safe_question_answer);
        ListView listView = view.findViewById(R.id.list);
        questionAdapter = new SafeQuestionAdapter(mActivity, questions);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The position indexes questions directly, because the ListView's adapter was
                // built on this same list.
                chosenQuestion = questions.get(position);
                tvQuestion.setText(chosenQuestion.getQuestion());
            }
        });
        view.findViewById(R.id.center_safe_question_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuestion();
            }
        });

        // Both requests start together; their answers may arrive in either order and fill separate
        // views, so neither one waits for the other.
        getSafeHome();
        getQuestions();
        return view;
    }

    private void getSafeHome() {
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
            }

            @Override
            public void onResponse(String response) {
                // getReturnData gives null for a failed answer, and this load then changes nothing
                // on screen.
                String returnedData = NetworkUtils.getReturnData(mActivity, response);
                // The user may have left the screen before the answer came.
                if (returnedData == null || !isAdded()) {
                    return;
                }
                homeModel = JSON.parseObject(returnedData, SafeHomeModel.class);
                // The SDK's own record of a phone wins over the server's flag, so the row shows as
                // bound whenever either one says so.
                if (IlongSDK.getInstance().hasPhone()) {
                    homeModel.setBindMobile(true);
                }
                UserCenterModel phone = new UserCenterModel();
                phone.setId(ITEM_PHONE);
                phone.setType(3004);
                phone.setIconId(R.drawable.ilong_center_safe_phone);
                phone.setName(getString(R.string.center_safe_setting_phone));
                // A bound phone shows the server's mobile field; otherwise the row shows a tip
                // asking the user to bind one.
                phone.setInfo(homeModel.isBindMobile() ? homeModel.getMobile() : getString(R.string.center_safe_setting_phone_tip));
                UserCenterModel question = new UserCenterModel();
                question.setType(3006);
                question.setIconId(R.drawable.ilong_center_safe_question);
                question.setName(getString(R.string.center_safe_setting_question));
                question.setInfo(getString(homeModel.isSetQuestion() ? R.string.secret_question_old : R.string.center_safe_question_title));
                // The phone row is added first and the question row second, so positions 0 and 1
                // in mLists match the adapter's rows for the click lookup.
                mLists = new ArrayList<Object>();
                mLists.add(phone);
                mLists.add(question);
                // The adapter is cleared first, so a reload replaces the two rows instead of
                // appending another pair.
                mAdapter.clearData();
                mAdapter.addDatas(mLists);
            }
        });
    }

    private void getQuestions() {
        LySdkUserApi.getSafeQuestionList(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
            }

            @Override
            public void onResponse(String response) {
                // The whole response is parsed as a SafeQuestionListModel here, not the
                // getReturnData part; nothing happens if the view is gone.
                if (NetworkUtils.isReturnSuc(mActivity, response) && isAdded()) {
                    // Cleared first, so a repeated load does not duplicate the questions.
                    questions.clear();
                    questions.addAll(JSON.parseObject(response, SafeQuestionListModel.class).getData());
                    questionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setQuestion() {
        String answer = etAnswer.getText().toString().trim();
        // Both a tapped question and a non-empty trimmed answer are required; either one missing
        // shows the same tip.
        if (chosenQuestion == null || answer.isEmpty()) {
            ToastTool.showShortToast(mActivity, R.string.forget_question_input_answer);
            return;
        }
        LySdkUserApi.setSafeQuestion(chosenQuestion.getId(), answer, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
                    if (isAdded()) {
                        // After success the answer field is emptied and the home is reloaded, so
                        // the question row switches to its already-set text.
                        etAnswer.setText("");
                        getSafeHome();
                    }
                }
            }
        });
    }

    /** Back from the phone binding: this screen's title again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_safe);
        }
    }

    @Override
    public void onDestroyView() {
        setUserCenterMainTitle();
        setBackIconVisible(false);
        // As with the phone screen, this fires on any teardown unless the whole activity is
        // finishing.
        if (!mActivity.isFinishing()) {
            mListener.OnSettingChange();
        }
        super.onDestroyView();
    }
}
