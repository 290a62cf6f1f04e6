/*
 * Connects the game's native extension to the IlongSDK account, payment and exit flows, and to a
 * GamerCenter event tracker, through a shared LYManager instance. Most SDK calls are posted to a
 * new Handler with a 300 ms delay, so they run later on the calling thread's looper rather than
 * inline. initLY must run first: it captures the Activity, configures and initializes the SDK with
 * four callback fields, then builds gamerCenter, which every game-center wrapper dereferences.
 * Login runs from login() through mLoginCallback's authorization code to NativeExtension;
 * setTokenToSDK or getTokenByid then reach setToken, and mtTokenCallback sends the user JSON to
 * the game through EnterGame. A failed init is retried after ten seconds; onPause cancels that
 * timer and onResume starts init again.
 */
package com.belvinia.game.beltevik;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.model.coin.VirtualCoin;
import com.weltazo.model.coin.VirtualItemType;
import com.weltazo.tool.Gamer;
import com.weltazo.tool.GamerCenter;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.enums.UserType;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.ILongUpdateAccountCallback;
import com.beltevik.sdk.i.ILongUserCardCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYManager {

	/** 注册游龙 **/
	private static final String mAppId = "YOUR_APP_ID";

	/**
	 * Sent as client_secret by getTokenByid and orderVerify, alongside mAppId as client_id; mAppId
	 * is also passed to both SDK init calls.
	 */
	private static final String mSecret = "YOUR_APP_SECRET";

	/**
	 * Created on the first getInstance call. The callbacks use LYManager.this, so their state
	 * lives on the instance they were created with.
	 */
	private static LYManager ly = null;

	private static final String TAG_CALLBACK = "callback";

	/** 获取授权码 **/
	private static String authorizationCode = "";

	/**
	 * 设置账号token
	 */
	private String token;

	/**
	 * 设置游戏角色信息
	 */
	private String userInfo;

	/**
	 * 上下文
	 */
	private Activity mActivity;

	/**
	 * Tag for the token callback, pay and customEvent logs; TAG_CALLBACK covers the other SDK
	 * callbacks.
	 */
	public static final String TAG = "MainActivity_Log";

	/**
	 * 是否打开个人中心
	 */
	private boolean isOpenMine = true;

	/**
	 * 是否打开游客模式
	 */
	private boolean isGuest = false;

	/**
	 * 是否为测试模式
	 */
	private boolean isDebug = false;

	/**
	 * Holds only the pending init-retry timer, unlike the local handlers made for each delayed SDK
	 * call. It is non-null only between a failed init and the timer firing or onPause clearing it.
	 */
	private Handler handler;
	private Runnable runnable;

	/**
	 * Set true by a failed init and false by a successful one; onResume checks it to restart init.
	 */
	private boolean waitInit = false;
	/**
	 * True between onPause and onResume; while it is set, a failed init schedules no retry timer.
	 */
	private boolean isPause = false;

	/**
	 * Read when the delayed task runs, not when it is posted. If setFloatView(true) and then
	 * setFloatView(false) come within 300 ms, both tasks see false and hide the view.
	 */
	private Boolean isShowFloatView = false;

	public static LYManager getInstance() {
		if (ly == null)
			ly = new LYManager();
		return ly;
	}

	public LYManager() {

	}

	/**
	 * gamerCenter is null until initLY's delayed task has run, so calling this, or any game-center
	 * wrapper below, before then throws NullPointerException.
	 */
	public void SDKButtonClick(String buttonId) {
		gamerCenter.buttonClick(buttonId);
	}

	public void setFloatView(Boolean isShowFloatView) {
		this.isShowFloatView = isShowFloatView;
		NativeExtension.Log("开始调用setFloatView:" + isShowFloatView);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (LYManager.this.isShowFloatView) {
						IlongSDK.getInstance().showFloatView();
					} else {
						IlongSDK.getInstance().hideFloatView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	// LYSDK添加
	public void initLY(Boolean isDebug) {
		// Reuses the current isGuest field, which stays false unless an earlier two-argument call
		// set it.
		initLY(isDebug, isGuest);
	}

	public void initLY(Boolean isDebug, Boolean isGuest) {
		this.isDebug = isDebug;
		this.isGuest = isGuest;
		NativeExtension.Log("LYManager初始化开始");
		NativeExtension.Log("开始初始化sdk");
		// Captured now, before the delayed task runs. The task, the toasts and the HTTP helpers
		// all use this Activity.
		mActivity = NativeExtension.extensionContext.getActivity();
		NativeExtension.Log("有没有 mActivity" + mActivity);
		
		// This local Handler shadows the handler field, so this delay cannot be cancelled by
		// onPause.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				 
				NativeExtension.Log("有没有 IlongSDK?");
				NativeExtension.Log("有没有 IlongSDK " + IlongSDK.getInstance());
				IlongSDK.getInstance()
			    .setDebugModel(LYManager.this.isDebug)
			    .setBackEnable(true)
			    .setChildTipsEnable(true)
			    .setMineModuleConfig(LYManager.this.isOpenMine)
			    .setGuestEnable(LYManager.this.isGuest)
			    .init(LYManager.this.mActivity, mAppId, LYManager.this.mInitCallback, LYManager.this.mLoginCallback, LYManager.this.mPayCallback, LYManager.this.mExitCallback);
			    NativeExtension.Log("初始化sdk结束");
			    
			    NativeExtension.Log("开始初始化gamecenter");
			    // Assigned only after SDK init returns inside the delayed task; it is rebuilt on
			    // every init attempt, including retries.
			    LYManager.this.gamerCenter = Gamer.init(mActivity, mAppId, "beltevik", false);
			}
		}, 300);
	    

	    // Logged before the delayed task runs, so it marks that init was scheduled, not that it
	    // finished.
	    NativeExtension.Log("初始化 LYManager 结束");

	}

	// SDK加载成功回调
	public ILongInitCallback mInitCallback = new ILongInitCallback() {
		@Override
		public void onSuccess() {
			if (LYManager.this.isDebug) {
				Log.e(TAG_CALLBACK, "init success");
				Toast.makeText(mActivity, "初始化成功", Toast.LENGTH_LONG).show();
				NativeExtension.Log("初始化成功");
			}

			// 用空的权限结果触发一次权限回调，请求码用最小值代替
			int requestCode = Integer.MIN_VALUE;
			String permissions[] = {};
			int[] grantResults = {};
			// Forwards an empty permission result to both the SDK and Gamer, the same pair that
			// onRequestPermissionsResult below feeds.
			IlongSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			Gamer.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// Cleared so a later onResume does not start init again.
			LYManager.this.waitInit = false;
			
			// The game is told that init finished only on success. A failure stays inside this
			// class and retries.
			NativeExtension.InitEnd();
		}

		@Override
		public void onFailed() {
			if (isDebug) {
				Log.e(TAG_CALLBACK, "init failed");
				NativeExtension.Log("初始化失败");
			}
			
			// Set even when paused. In that case no timer is scheduled, and the next onResume sees
			// this flag and runs init.
			LYManager.this.waitInit = true;
			
			if(!LYManager.this.isPause) {
				LYManager.this.handler = new Handler();
				LYManager.this.runnable = new Runnable() {
					@Override
					public void run() {
						// Clears the shared fields before re-running init, so onPause finds
						// nothing left to cancel and a new failure can schedule a fresh timer.
						handler.removeCallbacks(runnable);
						handler = null;
						runnable = null;
						NativeExtension.Log("定时器3秒结束=>" + new Date().toString());
						LYManager.this.initLY(isDebug, isGuest);
					}
				};
				// 1000*10 gives a 10,000 ms delay, so after a failure the next attempt starts ten
				// seconds later.
				LYManager.this.handler.postDelayed(runnable, 1000*10);
			}
		}
	};

	/**
	 * sdk登录回调
	 */
	public IlongLoginCallBack mLoginCallback = new IlongLoginCallBack() {
		@Override
		public void onSuccess(String code) {
			// Kept in the static field, then handed to NativeExtension for the server-side token
			// exchange. setTokenToSDK and getTokenByid both lead from a token to setToken.
			authorizationCode = code;
			IlongSDK.getInstance().showFloatView();
			NativeExtension.GetTokenFromServer(authorizationCode);
			Log.e(TAG_CALLBACK, "login success, " + code);
		}

		@Override
		public void onLogout(LogoutType logoutType) {
			Log.e(TAG_CALLBACK, "logout");
			// 通知游戏登出，并重新显示登录页面
			NativeExtension.Logout();
			// The game hears of the logout first, then the SDK login view reopens 300 ms later.
			backToShowLoginView();
		}

		@Override
		public void onFailed(String message) {
			// Only logged; the game gets no failure event and the login view is not reopened.
			Log.e(TAG_CALLBACK, "login failed");
		}

		@Override
		public void onCancel() {
			Log.e(TAG_CALLBACK, "login cancel");
			NativeExtension.LoginClose();
		}

		@Override
		public void onSwitchAccount(String message) {
			Log.e(TAG_CALLBACK, "onSwitchAccount, " + message);
			NativeExtension.SwitchLogin();
		}
	};

	/**
	 * sdk支付回调
	 */
	public ILongPayCallback mPayCallback = new ILongPayCallback() {
		@Override
		public void onSuccess(String message) {
			Log.e(TAG_CALLBACK, "pay success, " + message);
			// PayResult codes: 0 with the SDK message on success, 1 on failure, -1 on cancel.
			NativeExtension.PayResult(0, message);
		}

		@Override
		public void onFailed() {
			Log.e(TAG_CALLBACK, "pay failed");
			NativeExtension.PayResult(1);
		}

		@Override
		public void onCancel() {
			Log.e(TAG_CALLBACK, "pay cancel");
			NativeExtension.PayResult(-1);
		}
	};

	/**
	 * sdk程序退出
	 */
	public ILongExitCallback mExitCallback = new ILongExitCallback() {
		@Override
		public void onExit() {
			Log.e(TAG_CALLBACK, "exit success");
			// An SDK exit reaches the game as Logout, like onLogout, but no login view follows.
			NativeExtension.Logout();
		}
	};

	/**
	 * Only logs the outcome; nothing in this class passes it to the SDK.
	 */
	public ILongUserCardCallback mUserCardCallback = new ILongUserCardCallback() {
		@Override
		public void onSuccess() {
			Log.e(TAG_CALLBACK, "UserCardCallback success");
		}

		@Override
		public void onFailed(String message) {
			Log.e(TAG_CALLBACK, "UserCardCallback failed");
		}
	};

	/**
	 * pay is the only SDK call here that runs immediately; login and the other account calls go
	 * through this same 300 ms delayed post, and exceptions are only printed.
	 */
	public void login() {
		NativeExtension.Log("开始调用login");
		
		new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
				try {
					NativeExtension.Log("子线程内调用登录");
					NativeExtension.Log("子线程内设置显示登录界面");
					IlongSDK.getInstance().login();
					NativeExtension.Log("子线程内调用登录结束");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	/**
	 * 注销：交给SDK登出，结果经登录回调onLogout通知游戏
	 */
	public void logout() {
		NativeExtension.Log("开始调用logout");
		
		new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
				try {
					IlongSDK.getInstance().logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	/**
	 * 设置账号token
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		// Stored on the field and read when the delayed task runs, so two calls within 300 ms both
		// send the newer token.
		this.token = token;
		mActivity = NativeExtension.extensionContext.getActivity();
		
		new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
				try {
					// The SDK reports the outcome through mtTokenCallback, which carries the user
					// on to the game.
					IlongSDK.getInstance().setUserToken(LYManager.this.token, mtTokenCallback, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	/**
	 * Same as doExit; the SDK reports completion through mExitCallback.
	 */
	public void exitGame() {
		doExit();
	}

	public void doExit() {
		mActivity = NativeExtension.extensionContext.getActivity();
		
		new Handler().postDelayed(new Runnable() {	
			@Override
			public void run() {
				try {
					IlongSDK.getInstance().exitSDK();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	public void setUserInfo(String userInfo) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("gameService", "33区");// 游戏服务器名称
			obj.put("userId", "ly_10001");// 游戏用户id
			obj.put("roleName", "roleName");// 游戏角色名称
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e(TAG_CALLBACK, obj.toString());
		// Passed to the SDK unchanged as a string, read from the field when the delayed task runs.
		this.userInfo = userInfo;
		
		mActivity = NativeExtension.extensionContext.getActivity();
		
		new Handler().postDelayed(new Runnable() {	
			@Override
			public void run() {
				try {
					Log.e(TAG_CALLBACK, "setuserinfo:" + LYManager.this.userInfo);
					IlongSDK.getInstance().setUserInfo(LYManager.this.userInfo);
					Log.e(TAG_CALLBACK, "setuserinfo end");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	/**
	 * token回调接口 注意：适配实名制 必须接入
	 */
	private UserInfo currUserInfo = null;
	/**
	 * Called after setToken. On success it stores the user and sends a JSON summary to the game
	 * through EnterGame.
	 */
	public TokenCallback mtTokenCallback = new TokenCallback() {
		@Override
		public void onSuccess(UserInfo user) {
			Log.e(TAG_CALLBACK, "mtTokenCallback onSuccess calling...");
			NativeExtension.Log("设置token成功 即将进入游戏");
			// Kept so updateAccount can check whether the current account is a guest.
			currUserInfo = user;
			if (LYManager.this.isDebug) {
				Toast.makeText(mActivity, "用户类型：" + user.getUserType(), Toast.LENGTH_SHORT).show();
			}
			Log.e(TAG, user.toString() + ", " + user.getUserType().name());
			try {
				// 验证成功（游客进入游戏可以在这里面执行）
				if (userInfoData == null) {
					userInfoData = new JSONObject();
				}
				userInfoData.put("id", user.getId());
				userInfoData.put("uid", user.getUid());
				userInfoData.put("realuid", user.getUid());
				userInfoData.put("name", user.getName());
				userInfoData.put("realname", user.getRealname());
				// Both the enum's ordinal number and the enum value are stored, under separate
				// keys.
				userInfoData.put("usertype", user.getUserType().ordinal());
				userInfoData.put("usertype_des", user.getUserType());
				userInfoData.put("verify", user.getVerify());
				Log.e(TAG, userInfoData.toString());
				String ret = userInfoData.toString();
				NativeExtension.EnterGame(ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
				// On a JSON error the game still gets EnterGame, with an empty string instead of
				// user data.
				NativeExtension.EnterGame("");
			}
		}

		@Override
		public void onFailed(String message) {
			// token失败
			Log.e(TAG_CALLBACK, "mtTokenCallback onFailed calling...");
			// Only a debug toast; the game is not told that the token failed.
			if (LYManager.this.isDebug) {
				Toast.makeText(mActivity, "实名制:" + message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 更新账号结果回调
	public ILongUpdateAccountCallback mUpdateAccountCallback = new ILongUpdateAccountCallback() {
		@Override
		public void onSuccess() {
			if (LYManager.this.isDebug) {
				Log.e(TAG_CALLBACK, "UpdateAccount success");
				Toast.makeText(LYManager.this.mActivity, "账户升级成功", Toast.LENGTH_LONG).show();
				NativeExtension.Log("账户升级成功");
			}
			// The game is notified on every success, whether or not debug mode is on.
			NativeExtension.UpdateAccount();
		}

		@Override
		public void onFailed(int code) {
			// code：错误码
			if (LYManager.this.isDebug) {
				Log.e(TAG_CALLBACK, "UpdateAccount failed");
				NativeExtension.Log("账户升级失败");
			}
		}
	};

	/**
	 * Shared by the HTTP response handlers, which replace it, and by mtTokenCallback, which adds
	 * to it.
	 */
	private JSONObject userInfoData = null;

	public void updateAccount() {
		// Only a guest account can be upgraded; before any token success currUserInfo is null, so
		// this logs instead.
		if (currUserInfo != null && currUserInfo.getUserType() == UserType.GUEST) {
			IlongSDK.getInstance().showUpdateAccount(mUpdateAccountCallback);
		} else {
			NativeExtension.Log("帐号必须为游客帐号");
		}
	}

	/**
	 * 显示登录页面
	 */
	private void backToShowLoginView() {
		new Handler().postDelayed(new Runnable() {	
			@Override
			public void run() {
				try {
					IlongSDK.getInstance().login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 300);
	}

	/**
	 * 支付方法
	 * 
	 * @param amount
	 *            支付金额
	 * @param app_order_id
	 *            游戏订单号
	 * @param app_uid
	 *            游戏用户ID
	 * @param notifyUri
	 *            支付回调地址
	 * @param product_name
	 *            商品名称
	 * @param product_id
	 *            商品ID
	 * @param app_username
	 *            游戏用户名称
	 */
	public void pay(String amount, String app_order_id, String app_uid, String notifyUri, String product_name,
			String product_id, String app_username) {
		Bundle bundle = new Bundle();
		bundle.putString("amount", amount);// 支付金额
		bundle.putString("app_order_id", app_order_id);// 游戏订单号
		bundle.putString("app_uid", app_uid);// 游戏用户ID
		bundle.putString("notify_uri", notifyUri);// 支付回调地址
		bundle.putString("product_name", product_name);// 商品名称
		bundle.putString("product_id", product_id);// 商品ID
		bundle.putString("app_username", app_username);// 游戏用户名
		Log.d(TAG, "amount:" + amount + " app_order_id:" + app_order_id + " app_uid:" + app_uid + " notifyUrl:"
				+ notifyUri + " product_name:" + product_name + " product_id:" + product_id + " app_username:"
				+ app_username);
		// Unlike most SDK calls here, pay runs immediately, not through a delayed post; the result
		// arrives through mPayCallback.
		IlongSDK.getInstance().pay(bundle);
	}

	public void customEvent(String orderId, HashMap<String, String> params) {
		// The orderId and the map's toString are appended to the log after the event is forwarded.
		gamerCenter.customEvent(orderId, params);
		Log.d(TAG, "LYManager=>customEvent:自定义事件发送完成 ".concat(orderId).concat(params.toString()));
	}

	public void onResume() {
		IlongSDK.getInstance().onResume();
		isPause = false;
		// Restarts init with the single-argument overload, which keeps the current isGuest value.
		if(waitInit) {
			initLY(this.isDebug);
		}
	}

	public void onPause() {
		IlongSDK.getInstance().onPause();
		isPause = true;
		// Cancels a pending retry; waitInit stays true, so onResume runs init again instead.
		if(handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		handler = null;
		runnable = null;
	}

	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Forwards the same result to both the SDK and Gamer.
		IlongSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		Gamer.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void setTokenToSDK(String strjsontoken) {
		try {
			Log.e("TAG", strjsontoken);
			// A null token is skipped; otherwise it goes through setToken's delayed SDK call.
			if (strjsontoken != null) {
				NativeExtension.Log("用code从服务器获取token成功:" + strjsontoken);
				this.setToken(strjsontoken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getTokenByid(String code) {
		// Code, client_id and client_secret go in the query string; the logged URL leaves the
		// query out.
		String url = Constant.httpsHost + "/Oauth/Game/login?code=" + code + "&client_id=" + mAppId + "&client_secret="
				+ mSecret;
		Log.e("URL", "getTokenById:" + Constant.httpsHost + "/Oauth/Game/login");
		HashMap<String, String> param = new HashMap<String, String>(0);
		// HTTPS GET with an empty parameter map, since everything is already in the URL.
		HttpUtil.newHttpsInstance(mActivity).httpsGet(mActivity, url, param, new SdkJsonReqHandler(param) {
			@Override
			public void ReqYes(Object object, String result) {
				try {
					Log.e("TAG", result);
					JSONObject everything = new JSONObject(result);
					// Replaces userInfoData with the response's "data" object. A missing key makes
					// getJSONObject or getString throw, which the catch below only prints.
					userInfoData = everything.getJSONObject("data");
					String jsontoken = userInfoData.getString("access_token");
					if (jsontoken != null) {
						NativeExtension.Log("用code从服务器获取token成功:" + jsontoken);
						setToken(jsontoken);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void ReqNo(Object object, NetException e) {
				Log.e("content", "no content");
			}
		});

	}

	/**
	 * POSTs the order id and client credentials as form parameters. The response is parsed the
	 * same way as getTokenByid: data.access_token goes on to setToken.
	 */
	public void orderVerify(String app_order_id, String app_uid, String product_id, String notifyUri) {
		String url = Constant.httpsHost + "/oauth/pay/order_verify";
		Log.e("URL", "orderVerify:" + url);
		Map<String, String> param = new HashMap<String, String>(0);
		param.put("app_order_id", app_order_id);
		param.put("client_id", mAppId);
		param.put("client_secret", mSecret);
		param.put("sign", "amount=0.01&app_order_id=" + app_order_id
				+ "&app_uid=49974445&product_id=goodId1&uid=49974445" + mAppId + mSecret);

		HttpUtil.newHttpsInstance(mActivity).httpsPost(mActivity, url, param, new SdkJsonReqHandler(param) {
			@Override
			public void ReqYes(Object object, String result) {
				try {
					Log.e("TAG", result);
					JSONObject everything = new JSONObject(result);
					userInfoData = everything.getJSONObject("data");
					String jsontoken = userInfoData.getString("access_token");
					if (jsontoken != null) {
						NativeExtension.Log("用code从服务器获取token成功:" + jsontoken);
						setToken(jsontoken);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void ReqNo(Object object, NetException e) {
				Log.e("content", "no content");
			}
		});

	}

	/**
	 * Null until initLY's delayed task runs Gamer.init.
	 */
	private GamerCenter gamerCenter;

	public void level(int level,String roleName,String roleId) {
		gamerCenter.level(level, roleName, roleId);
	}

	/**
	 * Like the other wrappers to the end of the class, forwards its arguments unchanged to
	 * gamerCenter.
	 */
	public void openGift(String giftId, ArrayList<VirtualItemType> virtualItems, ArrayList<VirtualCoin> coins) {
		gamerCenter.openGift(giftId, virtualItems, coins);
	}

	public void buyVirtualCurrency(String currencyId, int vcCount, TypeVirtualCurrency type, int currencyPrice, String paymentOrderId, PaymentType payType) {
		gamerCenter.buyVirtualCurrency(currencyId, vcCount, type, currencyPrice, paymentOrderId, payType);
	}

	public void exchangeVCbyVC(String typeVCBefore, int countVCBefore, String typeVCAfter, int countVCAfter) {
		gamerCenter.exchangeVCbyVC(typeVCBefore, countVCBefore, typeVCAfter, countVCAfter);
	}

	public void exchangeVIbyVI(ArrayList<VirtualItemType> itemTypeBefore, ArrayList<VirtualItemType> itemTypeAfter) {
		gamerCenter.exchangeVIbyVI(itemTypeBefore, itemTypeAfter);
	}

	public void exchangeVCbyVI(ArrayList<VirtualItemType> itemTypeBefore, String typeVCAfter, int countVCAfter) {
		gamerCenter.exchangeVCbyVI(itemTypeBefore, typeVCAfter, countVCAfter);
	}

	public void buyVirtualItemsByVC(String typeVCBefore, int countVCBefore, ArrayList<VirtualItemType> itemTypeAfter) {
		gamerCenter.buyVirtualItemsByVC(typeVCBefore, countVCBefore, itemTypeAfter);
	}

	public void sysGiveVC(String currencyId, int currencyCount) {
		gamerCenter.sysGiveVC(currencyId, currencyCount);
	}

	public void sysGiveVI(ArrayList<VirtualItemType> virtualItems) {
		gamerCenter.sysGiveVI(virtualItems);
	}

	public void buyGift(String giftId ,
			TypeVirtualCurrency type ,
			int currencyPrice ,
			String paymentOrderId ,
			PaymentType payType ) {
		gamerCenter.buyGift(giftId, type, currencyPrice, paymentOrderId, payType);
	}

}
