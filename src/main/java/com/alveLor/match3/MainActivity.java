/*
 * Hosts the game. onCreate sets up a full-screen window, fetches the remote game config with a
 * Volley GET when online, starts the SDK bridge and tracking SDKs, and requests permissions. Only
 * after the config response has been parsed does checkAndRunJS load assets/config.ini and run the
 * APK update check. That check's callback either builds the engine view tree in initEngine or
 * finishes the activity. The static _ins makes the activity a process-wide singleton that EyEngine
 * and SdkBridge use. Lifecycle events go to the game plugin (once isLoad is set), SdkHelper,
 * SdkBridge's SDKTYPE_EYU worker and AdManager.
 */
package com.alveLor.match3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eyu.common.SdkHelper;
import com.alveLor.match3.ad.AdManager;
import com.alveLor.match3.config.AndroidConfig;
import com.alveLor.match3.config.GameConfig;
import com.alveLor.match3.tools.GameDotReporter;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
	/**
	 * Created in onCreate only when a network is available, and stays null otherwise.
	 */
	RequestQueue REQUEST_QUEUE;
	/**
	 * Set at the start of onCreate and cleared in onDestroy, so getInstance returns null outside
	 * that window.
	 */
	private static MainActivity _ins;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Request code for the network settings screen. onActivityResult reruns the update check when
	 * this code comes back.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	public static MainActivity getInstance(){
		return _ins;
	}
	// 显示RelativeLayout
	private RelativeLayout _viewGroup;
	//原生广告显示的view
	private RelativeLayout _nativeAdViewGroup;
	//底部广告显示的view
	private RelativeLayout _bannerViewGroup;

	// 初始化引擎标致
	boolean isLoad = false;
	// 安全退出
	boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set first, because the Toasts, the Volley queue and the config callbacks below
		// all go through getInstance.
		_ins = this;
        GameDotReporter.getInstance();
		// Window features must be requested before any content is set, so this runs even before
		// super.onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮

		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		AndroidConfig.getInstance();
		GameConfig.getInstance();

        //检查网络
        ConnectivityManager conMan = (ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be both available and connected. When offline, only a Toast is
        // shown and no config request is sent, so bGameConfig stays false and this path never
        // starts the engine.
        Boolean isNetAvailable = conMan.getActiveNetworkInfo()!=null && conMan.getActiveNetworkInfo().isAvailable() && conMan.getActiveNetworkInfo().isConnected();
        if(!isNetAvailable) {
            Toast.makeText(getInstance(), "Network error, please check the network and try again.", Toast.LENGTH_LONG).show();
        } else {
            if (REQUEST_QUEUE == null) REQUEST_QUEUE = Volley.newRequestQueue(getInstance());
            String gameConfig = AndroidConfig.getInstance().sGameConfig;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, gameConfig,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //解析服务器返回的gameConfig
                            GameConfig.getInstance().resolveNetConfigProperties(response);
                            // The flag must be set before checkAndRunJS, since that method reads
                            // it. On the error path nothing retries the request.
                            bGameConfig = true;
                            checkAndRunJS();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            bGameConfig = false;
                            //提示网络错误
                            Toast.makeText(getInstance(), "Network error, please check the network and try again.", Toast.LENGTH_LONG).show();
                        }
                    }
            );
            REQUEST_QUEUE.add(stringRequest);
        }

        // Always SDKTYPE_EYU, the only worker that SdkBridge registers.
        sCurSdk = SdkBridge.SDKTYPE_EYU;

        SdkBridge.getInstance().sdkInit();

		initSdk();
	}

    //是否已获取gameConfig
    private Boolean bGameConfig = false;
    /**
     * Startup gate: runs the one-argument checkApkUpdate only once the remote config has been
     * parsed.
     */
    private void checkAndRunJS() {
        if( bGameConfig )
            MainActivity.getInstance().checkApkUpdate(MainActivity.getInstance());
    }

    public String sCurSdk;
	private void initSdk() {
		SdkHelper.init(this);

		final String[] permission = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
		// The request does not block, so the tracking init below goes ahead before the user
		// answers. The code 1991 is never checked: onRequestPermissionsResult passes every result
		// to SdkHelper.
		ActivityCompat.requestPermissions(this, permission, 1991);

		// These keys are read while onCreate is still running, before the Volley response can be
		// delivered on the main thread. They therefore hold GameConfig's values from before
		// resolveNetConfigProperties.
		String tracking_app_key = GameConfig.getInstance().tracking_app_key;
		String um_app_key = GameConfig.getInstance().um_app_key;

		SdkHelper.initTracking(this, tracking_app_key);
		SdkHelper.initUmSdk(this, um_app_key, "channel");
    }

	// 初始化引擎
	public void initEngine() {
		// The root RelativeLayout holds the game view, then a fixed-size native ad container, then
		// a bottom-anchored banner container. Later children draw above earlier ones, so both ad
		// containers overlay the game.
		_viewGroup = new RelativeLayout(this); // 创建新的RelativeLayout
		setContentView(_viewGroup);

		mProxy = new RuntimeProxy(this);

		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);

		String lan = AndroidConfig.getInstance().sLocal;
		String cache = GameConfig.getInstance().sCache;
		// The locale comes from AndroidConfig and the game URL from GameConfig.sCache. This method
		// is reached only through checkAndRunJS, so the remote config has already been applied
		// when these are read.
		mPlugin.game_plugin_set_option("localize",lan);
		mPlugin.game_plugin_set_option("gameUrl",cache);

		mPlugin.game_plugin_init(0x3);
        View view = mPlugin.game_plugin_get_view();

		_viewGroup.addView(view);

		//广告原生view
		RelativeLayout.LayoutParams nativeAdViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fixed pixel size with no alignment rules, so the container sits at the top-left of the
		// root.
		nativeAdViewParams.width = 690;
		nativeAdViewParams.height = 388;
		_nativeAdViewGroup = new RelativeLayout(this);
		_viewGroup.addView(_nativeAdViewGroup, nativeAdViewParams);
		//广告banner view
		RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bannerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		_bannerViewGroup = new RelativeLayout(this);
		_viewGroup.addView(_bannerViewGroup,bannerViewParams);

		// onResume, onPause and onDestroy check this flag before touching mPlugin, which is null
		// until this point.
		isLoad = true;
	}

	public boolean isOpenNetwork(Context context) {
		// When the engine config's m_bCheckNetwork flag is off, this always reports connected.
		// Otherwise it needs an active network that is both available and connected.
		if(!config.GetInstance().m_bCheckNetwork){
			return true;
		}
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager.getActiveNetworkInfo() != null
				&& conManager.getActiveNetworkInfo().isAvailable()) {
			return conManager.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	/**
	 * Offers to open the wireless settings, and the result comes back to onActivityResult under
	 * p_nType. Choosing NO cancels the dialog and closes the activity. A tap outside cannot
	 * dismiss it without a choice.
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Connection failed, please check the network or contact the developer").setMessage("Do you want to set up your network?");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						try {
							// API levels above 10 use the public settings action. Older devices
							// point straight at the settings app's wireless screen. A failure to
							// launch is only logged.
							if (Integer.valueOf(Build.VERSION.SDK) > 10) {
								intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName comp = new ComponentName("com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(comp);
								intent.setAction("android.intent.action.VIEW");
							}
							((Activity)context).startActivityForResult(intent,p_nType);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity)context).finish();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * When offline, this shows the settings dialog and does not invoke callback. When
	 * IsHandleUpdateAPK is anything other than "0", AutoUpdateAPK decides the value passed on.
	 * Otherwise callback gets 1 at once, meaning go ahead.
	 */
	public void checkApkUpdate(final Context p_context, final ValueCallback<Integer> callback){
		if(isOpenNetwork(p_context)){
			// With the default "0", a missing key skips the self-managed update.
			String bUpdate = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
			if(!"0".equals(bUpdate)) {
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(p_context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("",">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}
			else {
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		}
		else{
			settingNetwork(p_context,AR_CHECK_UPDATE);
		}
	}
	public void checkApkUpdate(final Context p_context){
		// config.ini is read from the packaged assets through the class loader. It must be
		// initialised here because the overload above reads IsHandleUpdateAPK and m_bCheckNetwork
		// from it.
		InputStream obj_assetsFile = this.getClass().getResourceAsStream("/assets/config.ini");

		config.GetInstance().init(obj_assetsFile);

		checkApkUpdate(p_context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer i) {
				// A value of 1 starts the engine. Any other value, such as 0 from the updater,
				// closes the activity.
				if(i == 1) {
					initEngine();
				} else {
					finish();
				}
			}
		});
	}

    public static void runOnUI(Runnable r) {
		// Throws NullPointerException if _ins is null, before onCreate or after onDestroy.
		getInstance().runOnUiThread(r);
    }

	@Override
	protected void onStart() {
		super.onStart();
		SdkBridge.getInstance().onStart(SdkBridge.SDKTYPE_EYU);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkBridge.getInstance().onRestart(SdkBridge.SDKTYPE_EYU);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad)
			mPlugin.game_plugin_onResume();

        SdkHelper.onResume(this);
	    SdkBridge.getInstance().onResume(SdkBridge.SDKTYPE_EYU);

        AdManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isLoad)
			mPlugin.game_plugin_onPause();

        SdkHelper.onPause(this);
		SdkBridge.getInstance().onPause(SdkBridge.SDKTYPE_EYU);

        AdManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkBridge.getInstance().onStop(SdkBridge.SDKTYPE_EYU);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoad)
			mPlugin.game_plugin_onDestory();

		SdkBridge.getInstance().onDestroy(SdkBridge.SDKTYPE_EYU);
		// A config reply still on its way would otherwise reach checkAndRunJS after this.
		if (REQUEST_QUEUE != null) REQUEST_QUEUE.cancelAll(request -> true);
		// From here on getInstance returns null, so EyEngine callbacks and runOnUI can no longer
		// reach this activity.
		_ins = null;

        AdManager.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the network settings screen restarts the update check. That reloads
		// config.ini and shows the settings dialog again if the device is still offline.
		if(requestCode == AR_CHECK_UPDATE){
			checkApkUpdate(this);
		}
		SdkBridge.getInstance().onActivityResult(SdkBridge.SDKTYPE_EYU, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        SdkBridge.getInstance().onNewIntent(SdkBridge.SDKTYPE_EYU, intent);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // Only the back key is forwarded to the SDK worker. The event still goes on to default
		    // handling, which may close the activity.
		    SdkBridge.getInstance().onKeyDown(SdkBridge.SDKTYPE_EYU, keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These three containers stay null until initEngine has run.
	 */
	public RelativeLayout getViewGroup() {
		return _viewGroup;
	}
	public RelativeLayout getBannerViewGroup() {
		return _bannerViewGroup;
	}
	public RelativeLayout getNativeAdViewGroup() {
		return _nativeAdViewGroup;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
