/*
 * Hosts the Cocos2d-x game activity and links its native code to the GameCombSDK channel SDK,
 * TalkingData analytics and HockeyApp crash reporting. Native code calls static entry points such
 * as submitSDK, submitpaySDK and updateSDK. These store their arguments in static fields and call
 * registerSDK with a request code, and messageHandler then makes the matching SDK call. Results
 * come back through the Callback fields, which update the shared static flags islogin, state and
 * isSmsCanPay and report to native code through native methods such as goFastEnter and
 * loginSucced. registerSDK, and every entry point that uses it, depends on onCreate having set
 * instance.
 */
package com.mirenia.pvzlegend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bw.gamecomb.stub.Callback;
import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.List;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.NativeCrashManager;
import net.hockeyapp.android.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class pvzsequel extends Cocos2dxActivity {
	/**
	 * Holds the last request code passed to registerSDK. Most callbacks reset it to -1, and
	 * genericCallback reads it to decide whether the call that just finished was a logout.
	 */
	private static int state = -1;
	/**
	 * Set true after a successful login or account switch, and false after a logout or a failed
	 * login. Requests 3, 10 and 11 branch on it.
	 */
	private static boolean islogin = false;
	private static boolean isopenexit = false;
	/**
	 * Set by readUpdateJson only when flag is 1. Until then it stays empty, and OpenURL would
	 * parse the empty string.
	 */
	private static String url = "";
	private static TalkingGameSDK talkingGame = null;

	private static final String HOCKEYAPP_ID = "YOUR_HOCKEYAPP_APP_ID";
	
	/**
	 * Creates the wrapper lazily, using the channel id. onCreate also replaces it with a new
	 * instance every time the activity is created.
	 */
	public static TalkingGameSDK getTalkingGameInstance() {
		if (talkingGame == null) {
			talkingGame = new TalkingGameSDK(pvzsequel.getContext(), GameCombSDK.getInstance().getChannelId());
		}
		
		return talkingGame;
	}

	public static pvzsequel instance;
	public static Intent intent;
	static LogoDisplayDialog logoDialog;
	private static boolean isUseHockeySdk = true;
    public static String packageName = "com.mirenia.pvzlegend";
    /**
     * Shared payment arguments, written by submitpaySDK and startMsgPay and read by requests 11
     * and 18. It has 10 slots, so callers pass at most 10 values.
     */
    public static String[] pstr = new String[10];
    public static String gameServerstr = "";
    public static String DeviceIMSI = null;
    public static boolean isSmsCanPay = false;
    public static String pMsgPayName = "";
    // key passed to submitExtendData, taken from submitSDK
    private static String extendDataKey = "";
	
    /**
     * Acts only on what == 1, whose obj must be a JSONObject of role data. It submits that JSON
     * text under extendDataKey, which is why submitSDK sets the key before posting.
     */
    static Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	System.out.println("Handler myHandler = new Handler() \t\t\t2");
        	if (msg.what == 1)
        	{
        		JSONObject json = (JSONObject) msg.obj;
		        System.out.println("Handler myHandler = new Handler() \t\t\t3\t" + json.toString());
		        GameCombSDK.getInstance().submitExtendData(extendDataKey, json.toString());
        	}
            super.handleMessage(msg);
        }
    };
    
	public static String[] versionstr = new String[10];

	private PowerManager.WakeLock mWakeLock = null;
	protected String gameId = "127";
	protected int orientation = 2;
	protected int serverId = 0; // 默认0
    protected String lang = "zh-cn";
	
    /**
     * The order of steps matters. instance is set first so that static calls can reach this
     * activity. The SDK init is started, and the logout and account-switch callbacks are
     * registered before the SDK's own onCreate runs. Analytics, the video intent and native crash
     * handling are set up last.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	instance = this;

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // 当前版本的包名
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Cocos2dxHelper.readDeviceIMEI();
    	GameCombSDK.getInstance().init(this, gameId, orientation, serverId, lang, initgenericCallback);
    
    	GameCombSDK.getInstance().setLogoutCallback(new Callback() {
    		public void onFinished(int status, String message, String data) {

    			if (data != null) {
    				System.out.println("setLogoutCallback~~~~~~~~~~:" + data);
    			}

    			// Only status 0 counts as a completed logout. In that case native code is told
    			// through goFastEnter(10).
    			if (status == 0) {

    				System.out.println("setLogoutCallback~~~~~Constants.STATUS_OK~~~~~:" + status);
    				islogin = false;
    				goFastEnter(10);

    			}
    		}
    	});
    	GameCombSDK.getInstance().setAccountSwitchCallback(new Callback() {
    		public void onFinished(int status, String message, String data) {

    			if (data != null) {
    				System.out.println("setAccountSwitchCallback~~~~~~~~~~:" + data);
    			}
    			if (status == 0) {

    				// A successful switch passes the new account's sign, name and id to native
    				// code, together with the channel id parsed as an int. Request 5 then shows
    				// the floating view. A JSONException is only printed, and islogin is still set
    				// true.
    				if (data != null) {
    					JSONTokener jsonParser = new JSONTokener(data);
    					JSONObject djson;

    					try {
    						djson = (JSONObject) jsonParser.nextValue();
    						String strSign = djson.getString("sign");
    						String strName = djson.getString("userName");
    						String strId = djson.getString("userId");
    						String strCid = GameCombSDK.getInstance().getChannelId();
    						int cid = Integer.parseInt(strCid);
    						String strSDKUserId = GameCombSDK.getInstance().getGcUserId();
    						loginSucced(strSign, strName, strId, cid, strSDKUserId);
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
    					islogin = true;
    					registerSDK(5);
    				}

    			}

    			System.out.println("setAccountSwitchCallback~~~~~~~~status````~:" + status);
    			// Native code receives the status whether or not the switch succeeded.
    			goFastEnter(status);
    		}
    	});
    	GameCombSDK.getInstance().onCreate(this);
        System.out.print("channelid: " + GameCombSDK.getInstance().getChannelId());

        talkingGame = new TalkingGameSDK(pvzsequel.getContext(), GameCombSDK.getInstance().getChannelId());
        intent = new Intent(this, VedioActivity.class);
        
        System.out.println("constants---crash_log");
		Constants.loadFromContext(this);
		// Constants.loadFromContext must run first because it fills FILES_PATH. Breakpad is then
		// set up, and any pending native dumps are handed to HockeyApp.
		setUpBreakpad(Constants.FILES_PATH);
        NativeCrashManager.handleDumpFiles(this, HOCKEYAPP_ID);
    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// test to use 16Bit
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	// 调起wakeLock，防止自动关闭
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					this.getClass().getCanonicalName());
			mWakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
    /**
     * Caches the subscriber id after the first non-null read. While it is unavailable, every call
     * retries and returns the four-character string "null" instead of null, so native code always
     * receives a string.
     */
    public static String getDeviceIMSI() {
    	if (null == DeviceIMSI)
    	{
	      	TelephonyManager telephonyManager = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
	    	DeviceIMSI = telephonyManager.getSubscriberId();
    	}

    	Log.d("DeviceIMSI", "DeviceIMSI:-----------------" + DeviceIMSI);

    	return (null == DeviceIMSI? "null":DeviceIMSI);
    }

    public static boolean getSmsCanPay() {
    	return isSmsCanPay;
    }

 	/**
 	 * Builds "imei-mac", using "_" for any missing part. For example, no IMEI and MAC
 	 * aa:bb:cc:dd:ee:ff gives "_-aa:bb:cc:dd:ee:ff", and both missing gives "_-_".
 	 */
 	public static String getLogServerDeviceId() {
 		String deviceId = "";
 		TelephonyManager tm = (TelephonyManager) pvzsequel.getContext().getSystemService(Context.TELEPHONY_SERVICE);
 		String imei = tm.getDeviceId();
 		if (null != imei && imei.length() > 0) {
 			deviceId += imei;
 		} else {
 			deviceId += "_";
 		}
 		deviceId += "-";
 		WifiManager wifi = (WifiManager)pvzsequel.getContext().getSystemService(Context.WIFI_SERVICE);
 		WifiInfo info = wifi.getConnectionInfo();
 		String wifiMac = info.getMacAddress();
 		if (null != wifiMac && wifiMac.length() > 0) {
 			deviceId += wifiMac;
 		} else {
 			deviceId += "_";
 		}

 		return deviceId;
 	}

	/**
	 * Uses the intent built in onCreate, which targets VedioActivity.
	 */
	public void playVideo() {
		instance.startActivity(intent);
	}

	public native static void startShowLogo();
	public native static void CombLogo();
	public native static void videoFinishedCallback();
	public native static void videoSkip();

	/**
	 * The status codes used in this class are the raw SDK status, 10 after a logout, and 20 after
	 * an init failure or a confirmed exit.
	 */
	private static native void goFastEnter(int status);

	private static native void paySucced(int status, String message);

	private static native void updateCallback(int flag);

	private static native void payFailed();
    private static native void loginSucced(String sign, String name, String userid, int cid, String gcUserId);
    private static native void getChanelId(int cid);
	private native void setUpBreakpad(String filesPath);

	/**
	 * Expects an object with an int "flag"; if it is missing, a JSONException reaches the caller.
	 * url is replaced only when flag is 1, but native code always receives the flag.
	 */
	public static void readUpdateJson(String jsonText) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(jsonText);
		JSONObject djson = (JSONObject) jsonParser.nextValue();
		int flag = djson.getInt("flag");
		if (flag == 1) {
			url = djson.getString("url");
		}
		updateCallback(flag);
	}

	/**
	 * Copies the arguments into pstr and then posts request 11. That request parses pstr[3] as the
	 * int amount, uses pstr[2] as the product name, and reads up to pstr[6].
	 */
	public static void submitpaySDK(String[] value) {
		for (int i = 0 ; i < value.length; i++)
		{
			pstr[i] = value[i];
		}
		registerSDK(11);
	}

     // 注册短信支付名称传入
     public static void MsgPaymentSDK(String name) {
    	 pMsgPayName = name;
    	 Log.d("GameCombSDK", "MsgPaymentSDK");
    	 registerSDK(17);
 	}
     /**
      * Uses the same argument layout as submitpaySDK but posts 18. That request pays through
      * pMsgPayName, so MsgPaymentSDK must have run first.
      */
     public static void startMsgPay(String[] value) {
    	 for (int i = 0 ; i < value.length; i++)
 		 {
 			pstr[i] = value[i];
 		 }
 		 registerSDK(18);
 	}
    
	/**
	 * value[0] is always kept as the extend-data key. When not logged in, only a login is
	 * requested and the role data is dropped. Otherwise value[1] to value[5] are role id, name,
	 * level, zone id (which must parse as an int) and zone name.
	 */
	public static void submitSDK(String[] value) throws JSONException {
		int size = value.length;
		for (int i = 0; i < size; i++) {
			System.out.println("submitSDK\t\t= " + value[i]);
		}
		extendDataKey = value[0];
		if (!islogin) {

			registerSDK(1);

		} else {
	        JSONObject json = new JSONObject();        
	        json.put("roleId", value[1]);//角色ID        
	        json.put("roleName", value[2]);//角色名 
	        json.put("roleLevel", value[3]);//角色等级   
	        json.put("zoneId", Integer.parseInt(value[4])); // 区服ID
	        json.put("zoneName", value[5]); // 区服名称
	        System.out.println("submitSDK:" + value[0] + "," + value[1] + "," + value[2] + "," + value[3] + "," + value[4] + "," + value[5] + ",,,,,");
	        gameServerstr = value[4];
	        // Request 10, the game-server login using the zone id, is queued before the role JSON
	        // is posted to myHandler.
	        registerSDK(10);
	        System.out.println("Handler myHandler = new Handler()\t\t1   ");
	        Message msg = myHandler.obtainMessage();
	        msg.what = 1;
	        msg.obj = json;
	        msg.sendToTarget();
		}

	}

	/**
	 * On success it queues activation (8), the logo dialog (7) and the channel-id lookup (15), in
	 * that order. On failure it shows a dialog whose button sends goFastEnter(20).
	 */
	Callback initgenericCallback = new Callback() {
		public void onFinished(int status, String message, String data) {

			if (data != null) {
				System.out.println("initgenericCallback~~~~~~~~~~:" + data);
			}

			if (status == 0) {

				System.out.println("init~~~~~~~~~~");
				registerSDK(8);
				registerSDK(7); // logo显示
				registerSDK(15); // 获取channelId

			} else {

				new AlertDialog.Builder(pvzsequel.this).setMessage("退出游戏").setTitle("初始化失败")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								System.out.println("goFastEnter(20)~~~~~~~~~~:");
								goFastEnter(20);
							}
						}).show();

			}

		}
	};

	Callback logingenericCallback = new Callback() {
		public void onFinished(int status, String message, String data) {

			if (data != null) {
				System.out.println("logingenericCallback~~~~~~~~~~:" + data);
			}

			// Success needs both status 0 and non-null data. It reports the account to native
			// code, sets islogin and shows the floating view through request 5. On failure it
			// shows the SDK message in a dialog and records the failure in analytics.
			if (status == 0 && data != null) {

				System.out.println("logingenericCallback~~~~~~~STATUS_OK~~~:");
				JSONTokener jsonParser = new JSONTokener(data);
				JSONObject djson;

				try {
					djson = (JSONObject) jsonParser.nextValue();
                    String strSDKUserId = GameCombSDK.getInstance().getGcUserId();
					loginSucced(djson.getString("sign"), djson.getString("userName"), djson.getString("userId"), Integer.parseInt(GameCombSDK.getInstance().getChannelId()), strSDKUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				islogin = true;
				registerSDK(5);

				System.out.println("gofast~~~~~~~~~~");

			} else {

				islogin = false;

				new AlertDialog.Builder(pvzsequel.this).setTitle("").setMessage(message).setPositiveButton("确定", null).show();
				TalkingGameSDK.onFailed("LoginSDKMission", message);
			}

			System.out.println("logingenericCallback~~~message~~~~:" + message);

			System.out.println("logingenericCallback~~~~~~~~status````~:" + status);
			// Native code gets the raw status in both the success and the failure case.
			goFastEnter(status);
		}
	};

	/**
	 * Runs each request code posted by registerSDK on this handler's thread. Codes 13, 14, 16 and
	 * any other unlisted code fall to default and do nothing. Cases 5 to 7 reset state themselves
	 * because no callback follows them.
	 */
	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				GameCombSDK.getInstance().init(pvzsequel.this, gameId, orientation, serverId, lang, initgenericCallback);
				break;
			case 1:
				System.out.println(".............startLogin...1.....");
				GameCombSDK.getInstance().startLogin(pvzsequel.this, logingenericCallback);
				break;
			case 2:
				System.out.println(".............startLogin..2......");
				GameCombSDK.getInstance().startLogin(pvzsequel.this, logingenericCallback);
				break;
			case 3:
				// Request 3 toggles the session: it logs in when logged out and logs out
				// otherwise. The logout's completion is recognised in genericCallback only if
				// state is still 3 when it runs.
				if (!islogin) {
					System.out.println("..........!islogin...startLogin....3....");
					GameCombSDK.getInstance().startLogin(pvzsequel.this, logingenericCallback);
				} else {
					System.out.println("------------startLogout-------3-------");
					GameCombSDK.getInstance().startLogout(pvzsequel.this, genericCallback);
				}
				break;
			case 4:
					GameCombSDK.getInstance().openExitPopup(pvzsequel.this, exitCallback);
				break;
			case 5:
				GameCombSDK.getInstance().showFloatingView(pvzsequel.this);
				state = -1;
				break;
			case 6:				
				GameCombSDK.getInstance().hideFloatingView(pvzsequel.this);
				state = -1;
				break;
			case 7:

				List<Logo> logos = GameCombSDK.getInstance().getLogos();
				
				logoDialog = new LogoDisplayDialog(pvzsequel.this, logos);	
				logoDialog.setOwnerActivity(pvzsequel.this);
				logoDialog.show();
				state = -1;
				
				break;
			case 8:
				GameCombSDK.getInstance().startActivation(pvzsequel.this, genericCallback);
				break;
			case 9:
				GameCombSDK.getInstance().startUpdate(pvzsequel.this, versionstr[0], versionCallback);
				break;
			case 10:
				if (!islogin) {
					System.out.println("..........!islogin...startLogin...10.....");
					GameCombSDK.getInstance().startLogin(pvzsequel.this, logingenericCallback);
				} else {
					System.out.println(".............startGameServerLogin..10......");
					GameCombSDK.getInstance().startGameServerLogin(pvzsequel.this.getApplicationContext(), gameServerstr, genericCallback);
				}
				break;
			case 11: //submitpaySDK
				if (!islogin) {
					System.out.println("..........!islogin...startLogin....11....");
					GameCombSDK.getInstance().startLogin(pvzsequel.this, logingenericCallback);
				} else {
					System.out.println("submitpaySDK:" + pstr[0] + "," + pstr[1] + "," + pstr[2] + "," + pstr[3] + "," + 
                            pstr[4]+ "," + pstr[5]+ "," + pstr[6]);
					System.out.println("getChannelId:" + GameCombSDK.getInstance().getChannelId());
					// The extra string joins the channel id with pstr 0, 1, 4, 5 and 6. For
					// example, channel "12" and pstr {"s1","o9","Gems","600","a","b","c"} give
					// amount 600, product "Gems" and extra "12,s1,o9,a,b,c".
					GameCombSDK.getInstance().startPayment(pvzsequel.this, Integer.parseInt(pstr[3]), pstr[2], pstr[0], GameCombSDK.getInstance().getChannelId()+","+pstr[0]+","+pstr[1]+","+pstr[4]+","+pstr[5]+","+pstr[6], payCallback);
				}
				break;
			case 12:
				System.out.println("..........GameCombSDK.getInstance().onDestroy()......2.....");
	            GameCombSDK.getInstance().onDestroy(pvzsequel.this);
				break;
			
			case 15: // get channelid
				String strCid = GameCombSDK.getInstance().getChannelId();
				System.out.println("initCid~~~~~~~~~:" + strCid);
				// The channel id must be numeric, or parseInt throws NumberFormatException here.
				int cid = Integer.parseInt(strCid);
			    getChanelId(cid);
				
			    break;
			// 注册短信支付名称传入
			case 17:
				System.out.println("MSG_Payment_Init: payname:" + pMsgPayName);
				GameCombSDK.getInstance().initExtraPayment(pMsgPayName, pvzsequel.this, msgPaymentCallback);
				break;
			case 18:
				System.out.println("start_MSG_Pay: payname:" + pMsgPayName + ", payMoney:" + pstr[3] + ", productName:" + pstr[2] + "gameserver:" + pstr[0]);
				// Builds the same amount and extra string as request 11, but pays through the
				// named extra channel and skips the login check.
				GameCombSDK.getInstance().startPayment(pMsgPayName, pvzsequel.this, Integer.parseInt(pstr[3]), pstr[2], pstr[0], GameCombSDK.getInstance().getChannelId()+","+pstr[0]+","+pstr[1]+","+pstr[4]+","+pstr[5]+","+pstr[6], payCallback);
				break;
			default:
				break;

			}

		}
	};

	Callback versionCallback = new Callback() {
		public void onFinished(int status, String message, String data) {
			if (data != null) {
				System.out.println("versionCallback~~~~~~~~~~:" + data);
			}
			System.out.println("versionCallback~~~~~~~~~~" + status);
			// On status 0 the update JSON is parsed, which in turn calls updateCallback. Any other
			// status reports flag 0, so native code always gets an answer.
			if (status == 0) {

				try {
					readUpdateJson(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				updateCallback(0);
			}

			state = -1;
		}
	};

	public static void updateSDK(String[] value) {
		versionstr[0] = value[0];
		registerSDK(9);
	}

	/**
	 * Records k as the current state and then posts it. instance must already be set by onCreate,
	 * or this throws NullPointerException.
	 */
	public static void registerSDK(int k) {
		System.out.println("\u8c03\u7528\u4e86~registerSDK~~~~~~~~~" + k + "~~~~~~~~~~~~");
		Message msg = new Message();
		msg.what = k;
		state = k;
		instance.messageHandler.sendMessage(msg);
	}

	public static void OpenURL() {
		Uri uri = Uri.parse(url);
		System.out.println("===" + url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		instance.startActivity(it);
	}

	Callback payCallback = new Callback() {
		public void onFinished(int status, String message, String data) {
			if (data != null) {
				System.out.println("payCallback  data~~~~~~~~~~:" + data);
			}
			System.out.println("payCallback  status~~~~~~~~~~" + status);
			System.out.println("payCallback  message~~~~~~~~~~" + message);

			// Only failures are reported to native code; a successful payment sends nothing from
			// here.
			if (status != 0) {
				payFailed();
			}

			state = -1;
		}
	};

	Callback exitCallback = new Callback() {
		public void onFinished(int status, String message, String data) {

			if (data != null) {
				System.out.println("exitCallback~~~~~~~~~~:" + data);
			}
			System.out.println("4");
			// A confirmed exit calls the SDK's onDestroy and tells native code with 20. A
			// cancelled popup just clears isopenexit.
			if (status == 0) {
				System.out.println("------------onDestroy---1-----------");
	            GameCombSDK.getInstance().onDestroy(pvzsequel.this);
				goFastEnter(20);
				System.out.println("exit");
			} else {
				isopenexit = false;
			}

			state = -1;
		}
	};

	/**
	 * Shared by activation, logout and game-server login, and it ignores status. Only when state
	 * is 3 does it treat the completion as a logout: it clears islogin and posts 12, which calls
	 * the SDK's onDestroy.
	 */
	Callback genericCallback = new Callback() {
		public void onFinished(int status, String message, String data) {
			System.out.println("onFinished~~~~~~~~~~");
			if (data != null) {
				System.out.println("genericCallback~~~~~~~~~~:" + data);
			}
			if (state == 3) {
				islogin = false;
				registerSDK(12);
			}

			state = -1;
		}
	};

	// 短信支付
	Callback msgPaymentCallback = new Callback() {
        
        @Override
        public void onFinished(int status, String message, String data) {
            System.out.println("msgPaymentCallback onFinished~~~~~~~~~~" + "status:" + status + ":::message::" + message);
            if(data != null){
            Log.d("GameCombSDK", "msgPaymentCallback msgPaymentCallback~~~~~~~~~~:" + data);                                        
            }
            // isSmsCanPay reflects only the most recent result of initialising the extra payment
            // channel.
            if(status == 0){
                Log.d("GameCombSDK", "msgPaymentCallback success!!!!!");                                
                isSmsCanPay = true;
            }else{
                isSmsCanPay = false;
            }
         state = -1;
        }
    };

	/**
	 * The wake lock is taken again and the SDK and analytics are resumed. While isUseHockeySdk is
	 * true, the crash and update checks are registered on every resume.
	 */
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		GameCombSDK.getInstance().onResume(this);
		TalkingDataGA.onResume(this);
		System.out.println("checkForCrashes------------checkForUpdates1111");
		if (isUseHockeySdk) {
			checkForCrashes();
			checkForUpdates();
			System.out.println("checkForCrashes------------checkForUpdates");
		}
	}
	
	private void checkForCrashes() {
		if (isUseHockeySdk) {
			CrashManager.register(this, HOCKEYAPP_ID);
		}
	}

	private void checkForUpdates() {
		if (isUseHockeySdk) {
			UpdateManager.register(this, HOCKEYAPP_ID);
		}
	}

	protected void onStop() {
		super.onStop();
		GameCombSDK.getInstance().onStop(this);
	}

	protected void onStart() {
		super.onStart();
		GameCombSDK.getInstance().onStart(this);
	}

	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		GameCombSDK.getInstance().onPause(this);
		TalkingDataGA.onPause(this);
	}

	/**
	 * The SDK's onDestroy is also called by the exit popup path and by request 12, so it can run
	 * more than once per session.
	 */
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("------------GameCombSDK.getInstance().onDestroy()--------3------");
        GameCombSDK.getInstance().onDestroy(pvzsequel.this);
	}

	/**
	 * The back key is consumed and turned into request 4, the SDK exit popup. All other keys get
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("..........KeyEvent.KEYCODE_BACK...........");
			registerSDK(4);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
