/*
 * Builds and runs a user-center home screen as a scrolling list of entry models, and routes taps
 * on those entries to sub-screens, dialogs or actions. On view creation it builds the adapter,
 * then fills the list and fires three server requests that fill in coin balance, user name and
 * avatar, and safety-setting state. Child screens get callbacks that re-run those requests when
 * they return. Avatar changes go through a permission prompt, a picker dialog, the camera or album
 * activity, and an upload whose success updates both the adapter and the class-wide avatar path.
 */
package com.beltevik.sdk.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.constant.DefaultText;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.utils.ImageFileUtil;
import com.beltevik.sdk.utils.PreferenceUtil;
import com.beltevik.sdk.utils.TipUtil;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.helper.CenterUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.BottomDialogLy;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.LogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements CenterHomeItemHolder.ItemClickListener {

    private Context context;
    /**
     * Retry counter for the user name request; it is passed to the adapter and replaced by the
     * count the adapter reports back.
     */
    private int mTimes;
    private LinearLayoutManager centerViewManager;
    private RecyclerView centerRecyclerView;
    /**
     * Class-wide rather than per instance, so these values outlive any one fragment; getUserName
     * overwrites both, and a successful upload overwrites mAvatarPath.
     */
    public static String mUserName;
    public static String mAvatarPath;
    private CenterMainAdapter mAdapter;

    /**
     * Holds the same entries, in the same order, that initData hands to the adapter, so a clicked
     * list position can be used as an index here.
     */
    private ArrayList<Object> mLists;
    /**
     * Built once in initView and reused, so clickItem only needs to show it.
     */
    private CustomDialogLy exchangeDialog;

    /**
     * 请求相机
     */
    private static final int CAMERA_REQUEST_CODE = 2001;
    /**
     * 请求图片
     */
    private static final int IMAGE_REQUEST_CODE = 2002;


    /**
     * Path of the chosen or captured image; uploadImg reads it when the upload succeeds to refresh
     * the shown avatar.
     */
    private String imageFilePath;
    /**
     * The captured file's name, set by takePhoto together with imageFilePath, so a camera result
     * is only usable after takePhoto has run.
     */
    private String imgFileName;
    /**
     * Prompt shown when coins are opened without a bound phone; it is built on first need and
     * reused afterwards.
     */
    private CustomDialogLy mCustomDialogLy;

    private CenterHomeData centerHomeData;
    /**
     * Stays null until the first safety-settings response arrives, which the coin entry checks
     * before it acts.
     */
    private SafeHomeModel homeModel;


    static {
        // Starts as empty strings so readers see "" rather than null before the first user info
        // response.
        mUserName = "";
        mAvatarPath = "";
    }

    /**
     * Goes straight to the album picker; no permission is checked here because clickAvatar has
     * already requested it.
     */
    private void CheckPhotoPermission() {
        getPhotoFromAlbum();
    }

    private void CheckCameraPermission() {
        takePhoto();
    }


    /**
     * The root view must be focusable in touch mode and hold focus, or it would never get key
     * events. Back is handled only on key release (ACTION_UP), so one press finishes the host
     * activity once. The listener consumes that event and passes every other key on.
     */
    private void handleBackBtn() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must run before initData, which calls methods on mAdapter. This fragment is the adapter's
     * item click listener, which is how clickAvatar is reached.
     */
    private void initView(View view) {
        setUserCenterMainTitle();
        centerRecyclerView = view.findViewById(R.id.rv_center_home);
        centerViewManager = new FullyLinearLayoutManager(context);
        centerRecyclerView.setLayoutManager(centerViewManager);
        mAdapter = new CenterMainAdapter(context);
        mAdapter.setItemClickListener(this);
        centerRecyclerView.setAdapter(mAdapter);
        initExchangeAccountDialog();
    }


    //初始化更换账号Dialog
    private void initExchangeAccountDialog() {
        // Confirming this dialog logs the SDK out, reports a switch-account event tagged "User
        // Center" to the login callback if one is registered, and finishes the host activity.
        // Cancel closes the dialog and does nothing else.
        CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);
        builder.setMessage(R.string.exchage_dialog_message);
        builder.setCancel(false);
        builder.setNegativeButton(R.string.exchage_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

        builder.setPositiveButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IlongSDK.getInstance().logout();
                        if (IlongSDK.getInstance().callbackLogin != null) {
                            IlongSDK.getInstance().callbackLogin.onSwitchAccount("User Center");
                        }
                        mActivity.finish();

                    }
                });

        exchangeDialog = builder.create();
    }

    private void initClick() {

        // The cast holds because initData only puts UserCenterModel objects into mLists.
        ItemClickSupport.addTo(centerRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });

    }


    /**
     * Chooses an action by the entry id. Branches that show a dialog or tip, or match no id,
     * return early. The rest set both fragment and fragmentClass, then fall through to the jump at
     * the end, so fragmentClass is never null there.
     */
    private void clickItem(UserCenterModel model) {

        BaseFragment fragment = null;
        Class fragmentClass = null;
        switch (model.getId()) {
            case 4001: // 用户信息
                // When the user info screen goes back, the whole list is rebuilt, because initData
                // runs again.
                fragment = new UserInfoFragment(new UserInfoFragment.OnBackListener() {
                    @Override
                    public void OnBack() {
                        initData();
                    }
                });
                fragmentClass = UserInfoFragment.class;
                break;
            case 4003:    // 我的龙渊币
                // The coin entry needs the safety-settings result first; tapping it before
                // getIfAllSet has succeeded only shows a toast.
                if (homeModel == null) {
                    ToastTool.showShortToast(mActivity, DefaultText.DATA_NOT_LOADED);
                    return;
                }

                // The phone counts as bound if the server says so or the SDK reports a phone.
                // Without either, a prompt is shown instead of the coin screen.
                if (!homeModel.isBindMobile() && !IlongSDK.getInstance().hasPhone()) {
                    if (mCustomDialogLy == null) {
                        CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);
                        builder.setMessage(R.string.exchage_dialog_message2);
                        builder.setCancel(false);
                        builder.setNegativeButton(R.string.text_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //取消事件
                                    }
                                });
                        builder.setPositiveButton(R.string.text_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the phone-binding screen with the current bind
                                        // state. When that screen goes back, only the safety
                                        // settings are fetched again.
                                        jumpNextFragmentWithData(new CenterSafePhoneFragment(new CenterSafePhoneFragment.OnBindPhoneBackListener() {
                                            @Override
                                            public void OnBindPhoneBack() {
                                                getIfAllSet();
                                            }
                                        }), CenterSafePhoneFragment.class.getName(), homeModel.isBindMobile());
                                    }
                                });
                        mCustomDialogLy = builder.create();
                        mCustomDialogLy.show();
                    } else {
                        mCustomDialogLy.show();
                    }
                    return;
                } else {
                    fragment = new CenterMyMoneyFragment(new CenterMyMoneyFragment.OnMyMoneyBackListener() {
                        @Override
                        public void OnMyMoneyBack() {
                            // Returning from the coin screen refreshes all three requests,
                            // including the balance.
                            getData();
                        }
                    });
                    fragmentClass = CenterMyMoneyFragment.class;
                }
                break;
            case 4005: // 订单
                fragment = new CenterMyOrderFragment();
                fragmentClass = CenterMyOrderFragment.class;
                break;

            case 4007: // 账号安全
                // A change in account safety can affect both the shown name and the safety state,
                // so both are fetched again.
                fragment = new CenterSafeSettingFragment(new CenterSafeSettingFragment.OnSettingChangeListener() {
                    @Override
                    public void OnSettingChange() {
                        getUserName();
                        getIfAllSet();
                    }
                });
                fragmentClass = CenterSafeSettingFragment.class;
                break;
            case 4008: // 修改密码
                fragment = new CenterModifyPassFragment();
                fragmentClass = CenterModifyPassFragment.class;
                break;
            case 4030: // 防沉迷通知
                Dialog childDialog = new ChildDialog(mActivity);
                childDialog.show();
                return;
            case 4020: // 版本号
                TipUtil.showTip(getActivity(), "4.7.5, build 01");
                return;
            case 4010:     // 切换用户
                // Checks isShowing so that repeated taps do not show the same dialog twice.
                if (exchangeDialog.isShowing()) {
                    return;
                }
                exchangeDialog.show();
                return;
            default:
                return;
        }

        // Only reached for entries that open a child screen. The back icon is then shown; onResume
        // hides it again when this screen returns.
        jumpNextFragment(fragment, fragmentClass.getName());
        setBackIconVisible(true);
    }

    /**
     * Three separate async requests, none waiting on another. Balance and user name each close the
     * loading dialog when they finish or fail; the safety request never touches it.
     */
    private void getData() {
        //更新龙渊币
        setBelteVikMoney();
        //用户名
        getUserName();
        //安全设置
        getIfAllSet();
    }

    /**
     * A failed request is ignored, so homeModel keeps its last value, or stays null. On success
     * the SDK phone flag forces bindMobile to true, and the result is shared through
     * IlongSDK.mSafeModel as well as pushed to the adapter.
     */
    private void getIfAllSet() {
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {

            }

            @Override
            public void onResponse(String response) {
                String returnedData = NetworkUtils.getReturnData(mActivity, response);
                if (returnedData != null) {
                    homeModel = JSON.parseObject(returnedData, SafeHomeModel.class);
                    if (IlongSDK.getInstance().hasPhone()) {
                        homeModel.setBindMobile(true);
                    }
                    mAdapter.refreshIfAllSetData(homeModel);
                    IlongSDK.mSafeModel = homeModel;
                }
            }
        });
    }

    private void setBelteVikMoney() {

        // Parse or adapter errors are caught so that the loading dialog below still closes whether
        // the call succeeds, returns no data, or throws.
        LySdkUserApi.getUserCenterHome(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String returnedData = NetworkUtils.getReturnData(mActivity, response);
                    if (returnedData != null) {
                        centerHomeData = JSON.parseObject(returnedData, CenterHomeData.class);
                        mAdapter.updateBelteVikBi(centerHomeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LoadingDialogHelper.stopProgressDialog();
            }
        });

    }

    /**
     * Rebuilds the whole list from scratch on every call. It first clears the saved user name,
     * then getUserName stores the fresh one. Without any optional entries the list has 9 items.
     * The mine group adds 4, the notice adds 2, and an unregistered user adds 1 header at the
     * front, for at most 16. That header moves the user info entry from position 0 to 1.
     */
    private void initData() {

        // Blanked here so the preference holds no stale name until getUserName succeeds.
        PreferenceUtil.putString(mActivity,
                "key_center_username", "");

        LoadingDialogHelper.startProgressDialog(mActivity);

        mLists = new ArrayList<Object>();
        mAdapter.clearData();

        //未转正提示
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            UserCenterModel model = new UserCenterModel();
            model.setName(getString(R.string.center_updata_tip));
            model.setType(3001);
            mLists.add(model);
        }

        //用户信息
        UserCenterModel model = new UserCenterModel();
        model.setId(4001);
        model.setType(3002);
        mLists.add(model);

        // The coin and order entries appear only when the SDK flag isOpenMine is set; otherwise
        // ids 4003 and 4005 never reach clickItem.
        if (IlongSDK.getInstance().isOpenMine) {
            //--------------------我的信息--------------------
            UserCenterModel modelMine = new UserCenterModel();
            modelMine.setName(getString(R.string.center_item_title_mine));
            modelMine.setType(3003);
            mLists.add(modelMine);
            UserCenterModel modelBeltevikMoney = new UserCenterModel();
            modelBeltevikMoney.setId(4003);
            modelBeltevikMoney.setName(getString(R.string.center_money_title));
            modelBeltevikMoney.setIconId(R.drawable.ilong_center_item_money);
            modelBeltevikMoney.setType(3004);
            mLists.add(modelBeltevikMoney);
            UserCenterModel modelLine = new UserCenterModel();
            // Entries with only a type and no id fall to the default branch of clickItem when
            // tapped.
            modelLine.setType(3008);
            mLists.add(modelLine);
            UserCenterModel modelOrder = new UserCenterModel();
            modelOrder.setId(4005);
            modelOrder.setIconId(R.drawable.ilong_center_item_order);
            modelOrder.setName(getString(R.string.center_item_order));
            modelOrder.setType(3004);
            mLists.add(modelOrder);
        }



        //---------------------账号-----------------------
        UserCenterModel modelAccount = new UserCenterModel();
        modelAccount.setName(getString(R.string.center_item_account_title));
        modelAccount.setType(3009);
        mLists.add(modelAccount);

        //--------------------账号安全---------------------
        UserCenterModel modelSafe = new UserCenterModel();
        modelSafe.setIconId(R.drawable.ilong_center_item_safe);
        modelSafe.setName(getString(R.string.center_item_safe));
        modelSafe.setType(3004);
        modelSafe.setId(4007);
        mLists.add(modelSafe);
        UserCenterModel modelLine2 = new UserCenterModel();
        modelLine2.setType(3008);
        mLists.add(modelLine2);

        //--------------------修改密码---------------------
        UserCenterModel modelModifyPass = new UserCenterModel();
        modelModifyPass.setIconId(R.drawable.ilong_center_item_password);
        modelModifyPass.setName(getString(R.string.center_item_password));
        modelModifyPass.setType(3004);
        modelModifyPass.setId(4008);
        mLists.add(modelModifyPass);
        UserCenterModel modelLine3 = new UserCenterModel();
        modelLine3.setType(3005);
        mLists.add(modelLine3);

        //--------------------防沉迷通知----------------------
        if (IlongSDK.packInfoModel.getCommon_config().force_realname==1){

            //--------------------防沉迷通知----------------------
            UserCenterModel modelNotice = new UserCenterModel();
            modelNotice.setIconId(R.drawable.ilong_center_item_health_notice);
            modelNotice.setName(getString(R.string.dialog_notice_title));
            modelNotice.setType(3006);
            modelNotice.setId(4030);
            mLists.add(modelNotice);
            UserCenterModel modelLine4 = new UserCenterModel();
            modelLine4.setType(3005);
            mLists.add(modelLine4);
        }

        //--------------------版本信息---------------------
        UserCenterModel modelVersion = new UserCenterModel();
        modelVersion.setIconId(R.drawable.ilong_center_item_versioninfo);
        modelVersion.setName(getString(R.string.center_item_version));
        modelVersion.setType(3006);
        modelVersion.setInfo("4.7.5");
        modelVersion.setId(4020);
        mLists.add(modelVersion);
        UserCenterModel modelLine5 = new UserCenterModel();
        modelLine5.setType(3005);
        mLists.add(modelLine5);

        //---------------------退出--------------------------
        UserCenterModel modelBack = new UserCenterModel();
        modelBack.setId(4010);
        modelBack.setType(3007);
        modelBack.setName(getString(R.string.center_item_back));
        mLists.add(modelBack);

        // The adapter is given the finished list before the requests start, so their responses
        // update entries that already exist.
        mAdapter.addDatas(mLists);
        getData();

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must be set before initView, which passes context to the layout manager and the adapter.
        context = mActivity;
        View view = inflater.inflate(
                R.layout.ilong_user_center_home,
                container,
                false);

        initView(view);

        // initView has to come first, because initData uses mAdapter.
        initData();
        initClick();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a child screen, to hide the back icon and
        // give the root view back focus and the back key listener.
        setBackIconVisible(false);
        handleBackBtn();
    }

    /** Back from a screen above: the home's title, and no back icon. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserCenterMainTitle();
            setBackIconVisible(false);
        }
    }

    @Override
    public void clickAvatar() {

        // When the SDK flag isAskPermission is false, tapping the avatar does nothing at all.
        if (!IlongSDK.getInstance().isAskPermission) {
            return;
        }

        // Asks for both camera and storage at once. The picker opens only if they are granted;
        // otherwise a toast is shown.
        AndPermission.with(mActivity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        selectPhoto();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Toast.makeText(mActivity, R.string.frag_user_center_1, Toast.LENGTH_SHORT).show();
            }
        }).start();

    }

    /**
     * Item 0 of the list opens the album, and any other item opens the camera.
     */
    private void selectPhoto() {

        List<String> list = CenterUtils.getSelectPhotoList(mActivity);

        BottomDialogLy.Builder builder = new BottomDialogLy.Builder(mActivity);
        builder.setTitle(R.string.tip_dialog_title);
        builder.isHasCancelBtn(true);
        builder.setItemLists(list);
        builder.setListener(new BottomDialogLy.OnBottomDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    CheckPhotoPermission();
                } else {
                    CheckCameraPermission();
                }
            }
        });

        BottomDialogLy mBottomDialogLy = builder.create();
        mBottomDialogLy.show();
    }

    private void getPhotoFromAlbum() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, IMAGE_REQUEST_CODE);
    }


    /**
     * The file name carries a formatted timestamp from CenterUtils. imgFileName and imageFilePath
     * point to the same file in external storage, and the camera is told to write its full image
     * there.
     */
    private void takePhoto() {

        imgFileName = "Img_" + CenterUtils.getNowformatImgDate() + ".jpg";

        imageFilePath = Environment.getExternalStorageDirectory() + File.separator + imgFileName;

        File imgFile = new File(Environment.getExternalStorageDirectory(), imgFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);

    }

    /**
     * Camera results use the file takePhoto named; album results resolve the returned URI to a
     * path. Both go through compression in updateAvatar. A result other than RESULT_OK, such as a
     * cancel, uploads nothing. Every request code is still passed on to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // imageFilePath is the file takePhoto had the camera write; shrunk like a pick.
                updateAvatar();
            }

        } else if (requestCode == IMAGE_REQUEST_CODE) {

            LogUtil.info("resultCode=" + resultCode);

            if (resultCode == Activity.RESULT_OK) {
                LogUtil.info("data.getData()=" + data.getData());
                imageFilePath = CenterUtils.getPath(mActivity, data.getData());
                updateAvatar();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A null or empty path, for example a URI that CenterUtils.getPath could not resolve, ends
     * quietly. If compression throws IOException, the trace is printed and nothing is uploaded.
     */
    private void updateAvatar() {

        LogUtil.debug("imageFilePath=" + imageFilePath);
        if (imageFilePath == null) {
            return;
        }

        if (imageFilePath.isEmpty()) {
            return;
        }
        try {

            String fName = ImageFileUtil.compressImage(imageFilePath);

            uploadImg(new File(fName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadImg(File file) {
        // An answer of errno 200 counts as success; any other shows the server's message. The
        // adapter and mAvatarPath take imageFilePath rather than the uploaded file, that is the
        // path before compression. A network failure only shows a toast.
        LySdkUserApi.uploadAvatar(file, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_upload_fail);
            }

            @Override
            public void onResponse(String response) {
                // A refused upload shows the server's message and keeps the old avatar.
                if (!NetworkUtils.isReturnSuc(mActivity, response)) {
                    return;
                }
                mAdapter.updateAvatar(imageFilePath);
                mAvatarPath = imageFilePath;

                ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
            }
        });
    }

    private void getUserName() {

        // Loads the user name, nickname and avatar path into the static fields and the adapter. It
        // also saves the name to the preference that initData cleared. The loading dialog is
        // closed on failure, on no data, and after any caught exception.
        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                LoadingDialogHelper.stopProgressDialog();
                ToastTool.showShortToast(mActivity, DefaultText.RELOAD_TIP);
            }

            @Override
            public void onResponse(String response) {
                try {

                    String returnedData = NetworkUtils.getReturnData(mActivity, response);
                    if (returnedData != null) {
                        CenterUserInfoModel model = JSON.parseObject(returnedData, CenterUserInfoModel.class);
                        mUserName = model.getUserName();
                        mAvatarPath = model.getAvatarPath();

                        String mNickName = model.getNickName();

                        Log.e("UserCenterFragment", "mUserName:" + mUserName + "  getNickName:" + mNickName);
                        Log.e("UserCenterFragment", "content:" + response);

                        // The adapter reports a count back through this callback. While that count
                        // is below 4, the request runs again. Once the count reaches 4, no further
                        // request is made.
                        mAdapter.updateUserName(mUserName, mNickName, mTimes, new CenterMainAdapter.OnUpdateNameBackListener() {
                            @Override
                            public void OnUpdateNameBack(int times) {
                                mTimes = times;
                                if (times < 4) {
                                    getUserName();
                                }
                            }
                        });

                        mAdapter.updateAvatar(mAvatarPath);

                        PreferenceUtil.putString(mActivity,
                                "key_center_username", model.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LoadingDialogHelper.stopProgressDialog();
            }
        });

    }

}
