/*
 * Hosts the game: it goes fullscreen, obtains the phone-state and storage permissions, then
 * registers the platform callbacks and initialises the SDK with the product code and key. When
 * init succeeds, the init callback hands this activity to JSBridge, shows the SplashDialog and
 * starts the GameEngine plugin, whose view becomes the content. isLoad then enables forwarding of
 * pause, resume and destroy to the engine, while lifecycle events are always forwarded to the SDK.
 * A separate update path loads assets/config.ini, checks the network and an optional APK update,
 * and then either starts the engine or exits. finish is overridden to notify JS and kill the
 * process, so every exit path ends there.
 */
package com.cytania.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.jauokxiaomi.Extend;
import com.jauokxiaomi.Platform;
import com.jauokxiaomi.Sdk;
import com.jauokxiaomi.entity.UserInfo;
import com.jauokxiaomi.notifier.ExitNotifier;
import com.jauokxiaomi.notifier.InitNotifier;
import com.jauokxiaomi.notifier.LoginNotifier;
import com.jauokxiaomi.notifier.LogoutNotifier;
import com.jauokxiaomi.notifier.PayNotifier;
import com.jauokxiaomi.notifier.SwitchAccountNotifier;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends Activity {
	/**
	 * Static handle used by JSBridge.getIMEI; set at the start of onCreate.
	 */
	public static MainActivity self;
	/**
	 * Engine plugin and its runtime proxy; both stay null until initEngine, which is why the
	 * lifecycle methods check isLoad first.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	boolean isLoad = false;      //判断是否加载引擎成功
	/**
	 * Static so JSBridge can reach it; created only in the init-success callback, so it is null
	 * before that.
	 */
	public static SplashDialog mSplashDialog;
	boolean isExit = false;        //判断是否退出游戏

	/**
	 * Request code for the network-settings screen; onActivityResult reruns the update check when
	 * that screen returns.
	 */
	public static final int AR_CHECK_UPDATE = 1;

	/**
	 * Passed to Platform in onCreate before the SDK is initialised.
	 */
	boolean isLandscape = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		self = this;

		// Hides the navigation bar before any content is set; hideBottomUIMenu handles the split
		// by API level.
		hideBottomUIMenu(getWindow().getDecorView());

		Platform.getInstance().setIsLandScape(isLandscape);

		try {
			// Notifiers are registered before Sdk.init so the init result has a listener; if
			// either permission is missing, the request (code 1) is answered in
			// onRequestPermissionsResult, which repeats the same two steps.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
				//检测到之前已经有了这两个权限，就直接初始化
				initQkNotifiers();
				Sdk.getInstance().init(this, getString(R.string.productCode), getString(R.string.productKey));

			}else {
				//android6.0之后需要自己动态获取权限
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
		} catch (Exception e) {
			//未检测到这两个权限，需要手动获取
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

		}
		// Runs on every create, even while the permission request is still pending and init has
		// not yet been called.
		Sdk.getInstance().onCreate(this);
	}

	public void initEngine() {
		// Order matters: the proxy and options reach the plugin before game_plugin_init, the view
		// is set as content only after init, and isLoad is set last so lifecycle forwarding starts
		// only once mPlugin exists.
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");   //引擎加载本地资源和JS
		mPlugin.game_plugin_set_option("gameUrl", getString(R.string.web_url));     //添加游戏路径（注意：要在这个初始化之前）
		mPlugin.game_plugin_init(3);             //加载那个版本的引擎
		setContentView(mPlugin.game_plugin_get_view());
		isLoad = true;
	}

	public boolean isOpenNetwork(Context context) {
		// Returns true without checking when config disables the check, so config must be
		// initialised first (checkApkUpdate(Context) does this); otherwise the active network must
		// be both available and connected, and having none gives false.
		if (!config.GetInstance().m_bCheckNetwork)
			return true;

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	public void settingNetwork(final Context context, final int p_nType) {
		// Choosing yes opens the wireless settings for result, with p_nType as the request code so
		// onActivityResult can retry; choosing no calls finish, which ends the process through the
		// override.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent mIntent = null;
				try {
				// Build.VERSION.SDK is the API level as a string; levels above 10 use the settings
				// action, and older ones name the settings component directly.
				if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
					mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
                    mIntent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
                    mIntent.setComponent(comp);
                    mIntent.setAction("android.intent.action.VIEW");
				}

				((Activity)context).startActivityForResult(mIntent, p_nType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			};
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		final AlertDialog dlg = builder.create();
		// Touching outside does not dismiss it, so the user must choose yes or no.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}
	
	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
		// Reports 1 straight away when IsHandleUpdateAPK is absent or "0"; otherwise AutoUpdateAPK
		// decides the value. With no network the callback is never called here, and the settings
		// dialog's result reruns the whole check instead.
		if (isOpenNetwork(context)) {
			if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			} 
			else 
			{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		} 
		else 
		{
			settingNetwork(context, AR_CHECK_UPDATE);
		}
	}
	
	public void checkApkUpdate(final Context context) {
		// Config is loaded from the packaged assets/config.ini first because isOpenNetwork and the
		// update switch both read it; this reload happens again on every retry.
		InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);
		
		//判断版本是否需要更新
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// Only 1 starts the engine; any other value calls finish, which ends the process.
				if (value == 1) {
					initEngine();
				}
				else {
					finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the settings-screen return triggers a retry; every result, this one included, still
		// goes to super and the SDK.
		switch (requestCode) {
		case AR_CHECK_UPDATE: {
			checkApkUpdate(this);
		}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mPlugin exists only after initEngine, so engine callbacks are skipped until then, while
		// the SDK is always notified.
		if(isLoad) {
			mPlugin.game_plugin_onPause();
		}
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad) {
			mPlugin.game_plugin_onResume();
		}
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLoad) {
			mPlugin.game_plugin_onDestory();
		}
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//处理权限请求回调
		if(grantResults.length>1 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
			// Same two steps as the granted branch in onCreate: notifiers first, then init.
			initQkNotifiers();
			Sdk.getInstance().init(this, getString(R.string.productCode), getString(R.string.productKey));
		}else{
			// Reached when fewer than two results arrive or either permission is denied (results
			// follow request order, phone state then storage); the process ends at once.
			System.exit(0);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	private byte[] intToByteArray(int a) {
	    // Splits an int into four bytes, least significant first: 0x12345678 gives {0x78, 0x56,
	    // 0x34, 0x12}, and -1 gives four 0xFF bytes.
	    byte[] ret = new byte[4];
	    ret[0] = (byte) (a & 0xFF);
	    ret[1] = (byte) ((a >> 8) & 0xFF);
	    ret[2] = (byte) ((a >> 16) & 0xFF);
	    ret[3] = (byte) ((a >> 24) & 0xFF);
	    return ret;
	}

	@Override
	public void finish() {
		// Replaces the normal finish: it asks JS to run appcallexitgame, then ends the whole
		// process with System.exit(0) instead of calling super.finish, so callers never resume.
		ConchJNI.RunJS("appcallexitgame()");
		System.exit(0);
	}

	private void initQkNotifiers() {
		// Registers every platform callback through chained setters; this must run before
		// Sdk.init, since init reports through the InitNotifier set here.
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.e("0", "初始化成功");
				// Repeats the fullscreen window setup before the engine view is attached.
				getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// JSBridge's activity and the splash dialog are set before initEngine, because the
				// game's JS calls JSBridge methods that use both.
				JSBridge.mMainActivity = MainActivity.this;
				mSplashDialog = new SplashDialog(MainActivity.this);
				mSplashDialog.showSplash();
				initEngine();

			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e("0", "初始化失败:" + code);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					int channelID = Extend.getInstance().getChannelType();
					Log.e("0", "登陆成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName() + "channelID:   "+channelID);
					// Sends JS showAlert with the Base64 of the UID bytes (default charset) and of
					// the channel number in decimal, joined by '|'. Base64 output contains no
					// quote, so the single-quoted JS literal stays intact. Example: UID "42" and
					// channel 3 give showAlert('NDI=|Mw==').
					String userInfoStr =  Base64.encodeToString((userInfo.getUID()).getBytes(), Base64.NO_WRAP)+ "|"+  Base64.encodeToString((String.valueOf(channelID)).getBytes(), Base64.NO_WRAP);
					ConchJNI.RunJS("showAlert('" + userInfoStr + "')");
				}
			}

			@Override
			public void onCancel() {
				Log.e("0", "取消登陆");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e("0", "登陆失败:" + code);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.e("0", "注销成功");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e("0", "注销失败:" + code);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A successful switch is only logged; unlike login, JS is not told about the new
				// user.
				if (userInfo != null) {
					Log.e("0", "切换账号成功\n\r" + "UserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());
				}
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e("0", "切换账号失败:" + code);
			}

			@Override
			public void onCancel() {
				Log.e("0", "取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// Payment results are only logged here; nothing is sent back to JS.
				Log.e("0", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.e("0", "支付取消，cpOrderID:" + cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String msg, String extrasParams) {
				Log.e("0", "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Runs after the SDK exit flow succeeds; the overridden finish then ends the
				// process.
				MainActivity.this.finish();
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e("0", "退出失败：" + code);
			}
		});
	}

	protected void hideBottomUIMenu(View      v) {
		// Sets the fullscreen window flag. On API 21 and up it also hides the navigation bar in
		// sticky immersive mode with a stable layout, on API 16 to 20 only the status bar is
		// hidden, and below 16 only the window flag applies.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//for new api versions.
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				//for lower api versions.
				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
				v.setSystemUiVisibility(uiOptions);
			}
		}
	}

	public  String getImei(){
		// Delegates to Utils.getIMEI with this activity as context and logs the value;
		// JSBridge.getIMEI reaches it through self.
		String imeiStr=Utils.getIMEI(this);
		Log.e("==================IMEI",imeiStr);
		return  imeiStr;

	}
}
