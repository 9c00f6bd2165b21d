/*
 * Connects a game-side adapter to NEOnlineHelper. The constructor builds a package id from the
 * app, channel and sub-channel ids. onCreate registers the login and init listeners and starts SDK
 * initialization, in some cases only after a READ_PHONE_STATE permission request. Login and
 * switch-account callbacks store the user, logout clears it, and a JSON token built from the
 * stored user goes to the inherited login and lifecycle callbacks. Activity lifecycle events are
 * forwarded unchanged, player, payment and extension data are reshaped into NEOnlineHelper.setData
 * calls, and onCreate must run before login can reach the SDK.
 */
package com.jalrerex.cubickill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.fenbelix.sdk.FenbelixSDKAdapter;
import com.netease.nusdk.helper.NEOnlineExitListener;
import com.netease.nusdk.helper.NEOnlineHelper;
import com.netease.nusdk.helper.NEOnlineInitListener;
import com.netease.nusdk.helper.NEOnlineLoginListener;
import com.netease.nusdk.helper.NEOnlinePayResultListener;
import com.netease.nusdk.helper.NEOnlineUser;
import com.netease.nusdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the NEOnlineHelper SDK to the FenbelixSDKAdapter callbacks, and holds the logged-in user
 * between calls.
 */
public class NESDK extends FenbelixSDKAdapter{

	private static final String TAG = "NESDK";

	/**
	 * Type names accepted by uploadPlayerInfo, compared ignoring case; any other type makes no SDK
	 * call.
	 */
	private static final String SUBMIT_DATA_ENTER_SERVER = "enter_server";
	private static final String SUBMIT_DATA_CREATE_ROLE = "create_role";
	private static final String SUBMIT_DATA_LEVEL_UP = "level_up";
	private static final String SUBMIT_DATA_LOGIN = "login";
	private static final String SUBMIT_DATA_REGISTER = "register";

	private Activity context;
	private NEOnlineInitListener neInitListener = null;
	private NEOnlineLoginListener neLoginListener = null;
	/**
	 * Set on login success or account switch and cleared on logout; hasLogged and getTokenByUser
	 * both read it.
	 */
	private NEOnlineUser _user = null;
	/**
	 * Built only in the constructor and returned by getPackageId; stays null if the package lookup
	 * throws.
	 */
	private String packageId = null;
	private String subChannelId = null;
	/**
	 * Lets NEOnlineHelper.onCreate run at most once, since both onCreate and the permission result
	 * may call initNESDK.
	 */
	private boolean hasInitedSDK = false;

	public NESDK(Activity context) {
		this.context = context;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			String appId = Utils.getAppId(context);
			String channelId = Utils.getChannelId(context);
			// Integer meta-data defaulting to 0, so app id "A", channel "B" and no sub-channel
			// entry give the package id "A-B-0".
			subChannelId = applicationInfo.metaData.getInt("com.sub.channelid", 0) + "";
			packageId = String.format("%s-%s-%s", appId, channelId, subChannelId);
			Log.v(TAG, "package id" + packageId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		// hasInitedSDK is set when initNESDK makes the call, not on this response, so login does
		// not depend on the success or fail tag.
		neInitListener = new NEOnlineInitListener() {
			@Override
			public void onResponse(String tag, String msg) {
				if(tag.equalsIgnoreCase("success")) {
					Log.d(TAG, "init success");
				}
				else if(tag.equalsIgnoreCase("fail")) {
					Log.d(TAG, "init fail");
				}
			}
		};
		neLoginListener = new NEOnlineLoginListener() {
			@Override
			public void onLogout(Object customParams) {
				Log.d(TAG, "on SDK logout");
				// Clearing the user first makes a later login() go through NEOnlineHelper.login
				// instead of replaying the cached token.
				setUser(null);
				lifecycleCallback.onLogout();
			}

			@Override
			public void onLoginSuccess(NEOnlineUser neOnlineUser, Object customParams) {
				Log.v(TAG, "Login suc :NEOnlineUser{id=" + neOnlineUser.getId()
						+ ", channelId='" + neOnlineUser.getChannelId()
						+ "', channelUserId='" + neOnlineUser.getChannelUserId()
						+ "', userName='" + neOnlineUser.getUserName()
						+ "', productCode='" + neOnlineUser.getProductCode() + "'}");
				// The user must be stored before the callback because getTokenByUser reads _user.
				setUser(neOnlineUser);
				loginCallback.onLoginSuc(getTokenByUser());

			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				Log.v(TAG, "on SDK login fail:" + reason + ", " + customParams);
				loginCallback.onLoginFail(reason);
			}

			@Override
			public void onSwitchAccount(NEOnlineUser neOnlineUser, Object customParams) {
				Log.v(TAG, "switch account :NEOnlineUser{id=" + neOnlineUser.getId()
						+ ", channelId='" + neOnlineUser.getChannelId()
						+ "', channelUserId='" + neOnlineUser.getChannelUserId()
						+ "', userName='" + neOnlineUser.getUserName()
						+ "', productCode='" + neOnlineUser.getProductCode() + "'}");
				// The new user replaces the old one, so later login() calls replay the switched
				// account's token.
				setUser(neOnlineUser);
				lifecycleCallback.onSwitchAccount(getTokenByUser());
			}
		};
		NEOnlineHelper.setLoginListener(context, neLoginListener);

		// On API 23 and later without the permission, a request is made only when no rationale is
		// due, and initialization then waits for onRequestPermissionsResult with request code 1.
		// When a rationale is due, when the permission is already granted, or on older versions,
		// initialization happens at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				if(!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)) {

					// 申请READ_PHONE_STATE权限
					ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
				}
				else {
					initNESDK();
				}
			}
			else {
				initNESDK();
			}
		}
		else {
			initNESDK();
		}
	}

	private void initNESDK() {
		if(!hasInitedSDK) {
			NEOnlineHelper.onCreate(context, neInitListener);
			hasInitedSDK = true;
		}
	}

	private void setUser(NEOnlineUser user) {
		_user = user;
	}

	/**
	 * Produces JSON with keys channelUserId, token, channelId and subChannelId. It needs _user to
	 * be non-null, which login and the listener ensure by checking or setting it first. A
	 * JSONException is only printed, so the string may hold fewer keys.
	 */
	private String getTokenByUser() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channelUserId", _user.getChannelUserId());
			jsonObject.put("token", _user.getToken());
			jsonObject.put("channelId", _user.getChannelId());
			jsonObject.put("subChannelId", subChannelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private boolean hasLogged() {
		return _user != null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 matches the request in onCreate. Initialization runs whenever
		// READ_PHONE_STATE appears in the result, whatever grantResults holds, and the
		// hasInitedSDK guard absorbs repeats.
		if(requestCode == 1) {
			for(int i=0; i<permissions.length; i++) {
				if(permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
					initNESDK();
				}
			}
		}
	}

	/**
	 * This and the following lifecycle hooks pass the stored activity to the matching
	 * NEOnlineHelper method and keep no state of their own.
	 */
	@Override
	public void onDestroy() {
		NEOnlineHelper.onDestroy(context);
	}

	@Override
	public void onResume() {
		NEOnlineHelper.onResume(context);
	}

	@Override
	public void onStop() {
		NEOnlineHelper.onStop(context);
	}

	@Override
	public void onStart() {
		NEOnlineHelper.onStart(context);
	}

	@Override
	public void onPause() {
		NEOnlineHelper.onPause(context);
	}

	@Override
	public void onRestart() {
		NEOnlineHelper.onRestart(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult: " +
				"requestCode = " + requestCode + " resultCode = " + resultCode);
		NEOnlineHelper.onActivityResult(context, requestCode, resultCode, data);
		//SDK回调由onActivityResult处理的则会走该方法
	}

	@Override
	public void logout() {
		Log.d(TAG, "logout ");
		// The result comes back through neLoginListener.onLogout, which clears the user and
		// notifies lifecycleCallback.
		NEOnlineHelper.logout(context, "LoginOut");
	}

	@Override
	public void exit() {
		Log.d(TAG, "调用exit");
		NEOnlineHelper.exit(context, new NEOnlineExitListener() {
			@Override
			public void onSDKExit(boolean exitConfirmed) {
				Log.d(TAG, "onSDKExit:" + exitConfirmed);
				// Only a confirmed exit reaches exitCallback; a declined prompt produces no
				// callback at all.
				if(exitConfirmed) {
					exitCallback.onSDKExit();
				}
			}

			@Override
			public void onNoExiterProvide() {
				Log.d(TAG, "onNoExiterProvide");
				exitCallback.onNoExiterProvide();
			}
		});
	}


	@Override
	public void login() {
		// A stored user gets the same token back at once without contacting the SDK. Otherwise the
		// result arrives later through neLoginListener.
		if(hasLogged()) {
			Log.d(TAG, "login (has user)");
			loginCallback.onLoginSuc(getTokenByUser());
		}
		else {
			Log.d(TAG, "login (first time)");
			if(hasInitedSDK) {
				NEOnlineHelper.login(context, "Login");
			}
			else {
				loginCallback.onLoginFail("plugins未初始化");
				Log.d(TAG, "neonlineHelper未初始化");
			}
		}

	}

	@Override
	public void uploadPlayerInfo(String type, String jsonStr) {
		Log.d(TAG, "uploadPlayerInfo type:" + type + " content:" + jsonStr);
		// Only enter_server passes role fields to setRoleData, and all five keys must be present
		// because getString throws when one is missing. The raw string is still sent as
		// enterServer after a parse failure, since that setData call sits outside the try.
		if (type.equalsIgnoreCase(SUBMIT_DATA_ENTER_SERVER)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String roleId = jsonObj.getString("roleId");
				String roleName = jsonObj.getString("roleName");
				String roleLevel = jsonObj.getString("roleLevel");
				String zoneId = jsonObj.getString("zoneId");
				String zoneName = jsonObj.getString("zoneName");
				NEOnlineHelper.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NEOnlineHelper.setData(context, "enterServer", jsonStr);
		}
		else if (type.equalsIgnoreCase(SUBMIT_DATA_CREATE_ROLE)) {
			NEOnlineHelper.setData(context, "createrole", jsonStr);
		}
		else if (type.equalsIgnoreCase(SUBMIT_DATA_LEVEL_UP)) {
			NEOnlineHelper.setData(context, "levelup", jsonStr);
		}
		else if (type.equalsIgnoreCase(SUBMIT_DATA_LOGIN)) {
			// Login and register forward only userId, not the whole JSON; a missing userId means
			// nothing is sent.
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String userId = jsonObj.getString("userId");
				NEOnlineHelper.setData(context, "submitLogin", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (type.equalsIgnoreCase(SUBMIT_DATA_REGISTER)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String userId = jsonObj.getString("userId");
				NEOnlineHelper.setData(context, "submitReg", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void uploadExtension(String key, String extension) {
		NEOnlineHelper.setData(context, key, extension);
	}

	@Override
	public String getPackageId() {
		return packageId;
	}


	@Override
	public boolean isUserCenterExist() {
		// The SDK answers with a string flag. Only "YES", in any letter case, counts as true, so
		// the empty default gives false.
		String userCenterStr = NEOnlineHelper.getData(context, "isUserCenterExist", "");
		boolean result = false;
		if(userCenterStr.equalsIgnoreCase("YES")) {
			Log.d(TAG, "isUserCenterExist true");
			result = true;
		}
		else {
			Log.d(TAG, "isUserCenterExist false");
		}
		return result;
	}

	@Override
	public void showUserCenter() {
		Log.d(TAG, "showUserCenter");
		// Opening the user center is requested through setData with key userCenter and an empty
		// value.
		NEOnlineHelper.setData(context, "userCenter", "");
	}

	@Override
	public String getLoginType() {
		return "0";
	}

	@Override
	public boolean isPluginEnable() {
		return true;
	}


	@Override
	public void uploadPaymentInfo(String paymentInfo) {
		Log.d(TAG, "uploadPaymentInfo:" + paymentInfo);
		// Fields are renamed rather than copied as is: platform becomes paymentType and unitPrice
		// becomes currencyAmount without the scaling pay applies. Any missing field skips the
		// submission entirely.
		try {
			JSONObject jsonObj = new JSONObject(paymentInfo);
			double unitPrice = jsonObj.getDouble("unitPrice");
			String platform = jsonObj.getString("platform");
			String currencyType = jsonObj.getString("currencyType");
			String transactionId = jsonObj.getString("transactionId");
			//{"currencyAmount":0.01,"currencyType":"RMB","paymentType":"CreditCard","transactionId":"0000000144561"}
			JSONObject info = new JSONObject();
			info.put("transactionId", transactionId);
			info.put("paymentType", platform);
			info.put("currencyType", currencyType);
			info.put("currencyAmount", unitPrice);
			NEOnlineHelper.setData(context, "submitPayment", info.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads any SDK value by key with an empty-string default; pairs with uploadExtension, which
	 * writes through the same setData key.
	 */
	@Override
	public String getExtension(String key) {
		return NEOnlineHelper.getData(context, key, "");
	}


	@Override
	public void pay(String paymentParams) {
		Log.d(TAG,"pay:" + paymentParams);
		try {
			JSONObject jsonObj = new JSONObject(paymentParams);
			// price is passed to the SDK in hundredths of the currency unit
			int unitPrice = (int) Math.round(jsonObj.getDouble("unitPrice")*100);
			String unitName = jsonObj.getString("unitName");
			String productId = jsonObj.getString("productId");
			String currencyType = jsonObj.getString("currencyType");
			int count = jsonObj.getInt("count");

			String callbackInfo = jsonObj.getString("callbackInfo");
			String callbackUrl = jsonObj.getString("callbackUrl");

			NEOnlineHelper.pay(context, unitPrice, unitName,
					productId, currencyType, count, callbackInfo, callbackUrl,
					new NEOnlinePayResultListener() {
						@Override
						public void onSuccess(String msg) {
							payCallback.onPaySuccess(msg);
						}

						// The order number reported here is not forwarded to payCallback.
						@Override
						public void onOderNo(String orderNo) {

						}

						@Override
						public void onFailed(String reason) {
							payCallback.onPayFail(reason);
						}
					});
		} catch (JSONException e) {
			// Malformed or incomplete paymentParams are reported through onPayFail with the
			// parser's message, so the caller still gets a result.
			e.printStackTrace();
			payCallback.onPayFail(e.getMessage());
		}
	}



}
