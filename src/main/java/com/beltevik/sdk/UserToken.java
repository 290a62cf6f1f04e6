/*
 * Turns a login token into a logged-in SDK user. setUserToken must run first, because it stores
 * the activity and the TokenCallback that every later step uses. The flow then runs updateUserInfo
 * (fetches user details and stores them in IlongSDK's static fields) → showBindPhone (decides
 * whether a phone must be bound) → checkUserCardId (real-name checks) → onIDSuccess or onIDFailed.
 * Those last two either report through the callback or open the phone-binding screen. State moves
 * between steps through the instance fields and the IlongSDK statics.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.ac.ActivityGameNoticePage;
import com.beltevik.sdk.account.AccountStore;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.utils.IdCardUtil;
import com.beltevik.sdk.utils.JsonUtil;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.modle.Notice;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserToken {
    private static final String TAG = "UserToken";
    /**
     * Set by setUserToken and shared with IlongSDK. Each failure path and the final success report
     * through it.
     */
    public TokenCallback mTokenCallback = null;
    /**
     * Taken from IlongSDK in setUserToken. It is used to start the bind-phone and notice
     * activities and to host dialogs.
     */
    private Activity mActivity;
    /**
     * Computed in showBindPhone before checkUserCardId runs. When true, onIDSuccess opens the
     * bind-phone screen instead of calling onSuccess.
     */
    private boolean showMobileBind = false;
    /**
     * Comes from the setUserToken argument. It is also forwarded to the bind-phone screen as an
     * extra.
     */
    private boolean showFloatView = true;

    public UserToken() {
    }

    /**
     * Ends a failed real-name check. If force_realname is 1, login fails with msg; any other value
     * ignores the failure and continues as if it had passed. Any exception thrown here, including
     * one from the config lookup, is only printed.
     */
    private void onIDFailed(String msg) {
        try {
            if (IlongSDK.packInfoModel.getCommon_config().force_realname == 1) {
                LogUtil.log(TAG, "verifyUserId failed.." + msg);
                mTokenCallback.onFailed(msg);
            } else onIDSuccess();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Last step of a good login: registers the children listener and records the account id. It
     * then either opens the bind-phone screen, where onSuccess is not called, or shows the float
     * view if asked and reports IlongSDK.mUserInfo.
     */
    private void onIDSuccess() {
        LoginHelper.registerChildrenListener();
        AccountStore.setAccountId(IlongSDK.AccountId);
        if (showMobileBind) {
            showMobileUi();
        } else {
            if (showFloatView) {
                IlongSDK.getInstance().showFloatView();
            }
            mTokenCallback.onSuccess(IlongSDK.mUserInfo);
        }
    }

    /**
     * Decides showMobileBind from the stored user, then starts the real-name check.
     */
    private void showBindPhone() {
        UserInfo userInfo = IlongSDK.mUserInfo;
        if (userInfo != null) {
            showWelcome(userInfo.getUid());
        }
        // A phone counts as present only when the stored string is longer than 10 characters, e.g.
        // an 11-digit number.
        boolean hasPhone = userInfo.getPhone() == null ? false : userInfo.getPhone().length() > 10;
        String uname = DeviceUtil.getData(mActivity, "key_uName");

        // 以手机号注册或登录
        if (uname.startsWith("1") && uname.length() == 11)
            hasPhone = true;

        // Binding is asked for only for USER_NORMAL accounts with no phone, a username without "@"
        // and a phone config of 1. An 11-character username starting with "1" counts as a phone
        // and skips binding.
        showMobileBind = IlongSDK.TYPE_USER.equals("USER_NORMAL") && !hasPhone && !uname.contains("@") && IlongSDK.getPhoneConfig() == 1;
        Log.e(TAG, IlongSDK.TYPE_USER + ", " + hasPhone + ", " + IlongSDK.getPhoneConfig());

        // Runs whatever showMobileBind is; the flag is read only later, in onIDSuccess.
        checkUserCardId();
    }

    /**
     * Sends the user object and the float-view flag as serializable extras so the bind-phone
     * screen can finish the flow.
     */
    private void showMobileUi() {
        Intent intent = new Intent(mActivity, ActivityBindPhone.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", IlongSDK.mUserInfo);
        bundle.putSerializable("showFloatView", showFloatView);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private void showNotice() {
        Notice notice = IlongSDK.getInstance().packInfoModel.getActive();
        // Opens the notice page only when the active notice exists and both its image URL and link
        // URL are non-empty.
        if (notice != null && !notice.getImgUrl().isEmpty() && !notice.getUrl().isEmpty()) {
            Intent intent = new Intent(mActivity, ActivityGameNoticePage.class);
            mActivity.startActivity(intent);
        }
    }

    private void showWelcome(String uid) {
        try {
            // Cuts the uid to its first 12 characters; e.g. a 15-character uid keeps characters
            // 0–11. A failure, such as a null uid, is only printed.
            if (uid.length() > 12) uid = uid.substring(0, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUserInfo(final Activity activity, String access_token) {
        // Posts the access token to the user-detail endpoint; the response handler continues the
        // login chain.
        String url = Constant.httpsHost + "/Oauth/User/detail";
        final Map<String, String> params = new HashMap<>(0);
        params.put("access_token", access_token);
        Log.e(TAG, "updataUserInfo token");
        HttpUtil.newHttpsInstance(activity).httpsPost(activity, url, params,
                new SdkJsonReqHandler(params) {
                    @Override
                    public void ReqYes(Object tag, String body) {
                        Log.e("SdkJsonReqHandler", "gettoken: response received");
                        RespModel model;
                        try {
                            model = JsonUtil.fromJson(body, RespModel.class);
                            // Only errno 200 counts as success. A null model or any other errno
                            // reports "token error..".
                            if (model != null && model.getErrno() == 200) {
                                UserInfo userInfo = JsonUtil.fromJson(model.getData(), UserInfo.class);
                                if (userInfo == null) {
                                    mTokenCallback.onFailed("error..");
                                    Log.e(TAG, "userInfo is nulll");
                                    return;
                                }
                                // Stores the pay password under the user id followed by
                                // "haspay_pwd".
                                DeviceUtil.saveData(mActivity, userInfo.getId() + "haspay_pwd", userInfo.getPay_password());
                                IlongSDK.AccountId = userInfo.getUid();
                                IlongSDK.mUserInfo = userInfo;
                                // Replaces any registered listeners with the guest listener before
                                // the new account id is set.
                                LoginHelper.clearListener();
                                LoginHelper.registerGuestListener();
                                AccountStore.setAccountId(userInfo.getUid());
                                showBindPhone();
                            } else {
                                mTokenCallback.onFailed("token error..");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTokenCallback.onFailed("error..");
                        }
                    }

                    @Override
                    public void ReqNo(Object tag, NetException ex) {
                        Log.e("SdkJsonReqHandler", "gettoken: network error...");
                        mTokenCallback.onFailed("network error...");
                    }

                });
    }

    /**
     * Unregistered users skip all checks. When getRealNameState(1) is true, a verification dialog
     * is shown. Otherwise, if the minor time limit is on, the server's real-name record is read.
     * In every other case the check passes at once.
     */
    public void checkUserCardId() {
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            onIDSuccess();
            return;
        }
        // Routes the dialog's outcome into onIDSuccess or onIDFailed; the other branches call it
        // directly too.
        final UserCardDialog.VerifyUserID id = new UserCardDialog.VerifyUserID() {

            @Override
            public void onSuccess() {
                onIDSuccess();
            }

            @Override
            public void onFailed(String msg) {
                onIDFailed(msg);
            }
        };
        if (IlongSDK.getInstance().getRealNameState(1)) {
            // 弹出实名认证dialog
            final UserCardDialog dialog = new UserCardDialog(mActivity);
            dialog.setVerify_inf(id);
            dialog.setCancelable(true);
            Log.e(TAG, "mActivity.runOnUiThread calling..");
            // Posted to the UI thread so the dialog shows whichever thread reached this point.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });

        } else if (IlongSDK.getInstance().getCommonConfig().time_limit_minor == 1 && !IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            // 查询是否实名认证
            LySdkUserApi.getRealnameInfo(new IHttpCallback() {
                @Override
                public void onResponse(String body) {
                    // Stops the loading dialog before the result is handled, on both success and
                    // failure.
                    LoadingDialogHelper.stopProgressDialog();
                    String data = NetworkUtils.getReturnData(mActivity, body);
                    // When no data comes back, the check fails as a refused card would.
                    if (data == null) {
                        id.onFailed("error..");
                    } else {
                        JSONObject json = JSON.parseObject(data);
                        String idcard = json.getString("idcard");
                        IlongSDK.mUserInfo.setIdcard(idcard);
                        // The idcard is stored on the user first. A non-adult card shows the child
                        // dialog only when child tips are enabled, and login still succeeds.
                        if (!IdCardUtil.isAdult(idcard) && IlongSDK.getInstance().isChildTipsEnable) {
                            new ChildDialog(mActivity).show();
                        }
                        id.onSuccess();
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // A network failure hides the loading dialog and fails the check.
                    LoadingDialogHelper.stopProgressDialog();
                    id.onFailed("network error...");
                }
            });

        } else {
            id.onSuccess();
        }
    }

    /**
     * Public entry point. A null or empty token shows a toast and fails with "token is null"; any
     * other token is saved in IlongSDK.mToken and used to fetch user details.
     */
    public void setUserToken(String token, TokenCallback tokenCallback, boolean showFloatView) {
        mActivity = IlongSDK.getInstance().mActivity;
        mTokenCallback = tokenCallback;
        this.showFloatView = showFloatView;
        IlongSDK.getInstance().mTokenCallback = mTokenCallback;

        if (token == null || token.length() == 0) {
            Log.e(TAG, mActivity.getString(R.string.log_token_1));
            IlongSDK.showToast(DefaultText.toastPrefix + ", token error");
            mTokenCallback.onFailed("token is null");
            return;
        }
        IlongSDK.mToken = token;
        updateUserInfo(mActivity, token);
    }

}
