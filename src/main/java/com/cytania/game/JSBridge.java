/*
 * Static entry points that the game's JavaScript calls to drive the Android side: splash-screen
 * updates, login, role reporting, payment, exit and a pay-list request. Splash and dialog work is
 * posted to the main-thread Handler, because the JS side runs on its own thread. Role reporting,
 * payment, logout and the pay-list HTTP request run directly on the caller's thread. State is
 * shared through statics: mMainActivity and MainActivity.mSplashDialog are only assigned when SDK
 * initialisation succeeds, so calls that arrive earlier reach null. onRoleForSDK fills roleInfo,
 * which onPayForSDK sends with every order, so role data should be reported before paying; results
 * go back to JS through ConchJNI.RunJS.
 */
package com.cytania.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.jauokxiaomi.Payment;
import com.jauokxiaomi.Platform;
import com.jauokxiaomi.Sdk;
import com.jauokxiaomi.User;
import com.jauokxiaomi.entity.GameRoleInfo;
import com.jauokxiaomi.entity.OrderInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    //JS主线程 扩展中一般用到Handler一定要注意 JS也是一个主线程在跑
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * One shared role record, overwritten field by field by each onRoleForSDK call and passed as
     * it stands to every payment.
     */
    public static GameRoleInfo roleInfo = new GameRoleInfo();
    /**
     * Assigned by MainActivity's init-success callback and null until then, so login, logout,
     * payment and exit calls made earlier pass null to the platform.
     */
    public static Activity mMainActivity;

    //隐藏启动页
    public static void hideSplash() {
        // Posted because the dialog must be touched on the UI thread; mSplashDialog is null until
        // SDK init succeeds.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB"; an unparseable string
     * throws IllegalArgumentException inside the posted Runnable on the UI thread, not back to the
     * JS caller.
     */
    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }


    /**
     * Copies the JSON array into a String[] in the same order on the UI thread; an empty array
     * gives an empty String[], and a JSONException is printed and leaves the dialog's tips
     * unchanged.
     */
    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] tipsarr=new String[tips.length()];
                    for(int i=0;i<tips.length();i++){
                        tipsarr[i]=tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipsarr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same colour-string rule as setFontColor, applied to the splash background.
     */
    public static void bgColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });

    }

    public static void loading(final int percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent(percent);
            }
        });
        // The posted progress update runs later on the UI thread, but this script runs at once on
        // the caller's thread, and again on every call with percent at or above 100.
        if (percent >= 100) {
            ConchJNI.RunJS("setgametype('quickSDK')");
        }
    }

    public static void showTextInfo(final boolean is) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(is);
            }
        });
    }


    /**
     * infoStr is only logged; login is started on the UI thread, and its result arrives through
     * the LoginNotifier in MainActivity, which calls showAlert in JS.
     */
    public static void onLoginForSDK(String infoStr){
        Log.e("0", "onLoginForSDK"+infoStr);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(mMainActivity);
            }
        });
        return;
    }

    //JS调用 传入参数
    public static void onRoleForSDK(final String infoStr)
    {
        Log.e("0","onRoleForSDK"+infoStr);
        // Every key read below with getString or getBoolean must be present; a missing one throws
        // and is caught below, leaving the fields already set overwritten and setGameRoleInfo not
        // called.
        try {
            JSONObject roleInfoJson = new JSONObject(infoStr);




            roleInfo.setServerID(roleInfoJson.getString("serverId"));
            roleInfo.setServerName(roleInfoJson.getString("serverName"));
            roleInfo.setGameRoleName(roleInfoJson.getString("userRoleName"));
            roleInfo.setGameRoleID(roleInfoJson.getString("userRoleId"));
            roleInfo.setGameUserLevel(roleInfoJson.getString("userRoleLevel"));
            roleInfo.setVipLevel(roleInfoJson.getString("vipLevel"));
            roleInfo.setGameBalance(roleInfoJson.getString("userRoleBalance"));
            // Party, gender, power, profession and friend-list fields are fixed values and never
            // come from infoStr.
            roleInfo.setPartyName("1");
            roleInfo.setRoleCreateTime(roleInfoJson.getString("roleCreateTime"));
            roleInfo.setPartyId("1");
            roleInfo.setGameRoleGender("男");
            roleInfo.setGameRolePower("1");
            roleInfo.setPartyRoleId("1");
            roleInfo.setPartyRoleName("1");
            roleInfo.setProfessionId("1");
            roleInfo.setProfession("1");
            roleInfo.setFriendlist("");
            // Android's getBoolean also accepts the strings "true" and "false" in any case.
            Boolean isCreateRole=roleInfoJson.getBoolean("isCreateRole");
            User.getInstance().setGameRoleInfo(mMainActivity, roleInfo, isCreateRole);
        }
        catch (Exception e)
        {
            Log.e("0", "=========-Exception-------");
        }
        return;
    }

    public static void onCancelForSDK(String infoStr)
    {
        Log.e("0", "onCancelForSDK"+infoStr);
        // Runs on the calling thread, unlike login, which is posted; infoStr is only logged, and
        // the LogoutNotifier in MainActivity only logs the outcome.
        User.getInstance().logout(mMainActivity);

        return;
    }

    //支付
    public static void onPayForSDK(String infoStr)
    {
        Log.e("0", "onPayForSDK"+infoStr);
        try {
            JSONObject payInfoJson = new JSONObject(infoStr);

            OrderInfo payInfo= new OrderInfo();
            // A fresh 32-character hex id on every call (a random UUID with its four dashes
            // removed), so retrying the same purchase gives a new order id.
            payInfo.setCpOrderID(UUID.randomUUID().toString().replace("-",""));
            payInfo.setGoodsName(payInfoJson.getString("subject"));
            // Quantity is always 1 and goods id always "101"; amount is read with getInt, so a
            // fractional value such as 6.5 becomes 6.
            payInfo.setCount(1);
            payInfo.setAmount(payInfoJson.getInt("amount"));
            payInfo.setGoodsID("101");
            payInfo.setCallbackUrl(payInfoJson.getString("callbackUrl"));
            byte[] roleNameBytes = payInfoJson.getString("userRoleName").getBytes("UTF-8");//设置默认的编码方式
            byte[] subjectBytes = payInfoJson.getString("subject").getBytes("UTF-8");
            byte[] serverBytes = payInfoJson.getString("userServer").getBytes("UTF-8");

            // NO_WRAP keeps each encoding on one line, and the Base64 alphabet contains no '|', so
            // the four parts can be split on '|' again.
            String roleNameBase64 = Base64.encodeToString(roleNameBytes, Base64.NO_WRAP);
            String serverBase64 = Base64.encodeToString(serverBytes, Base64.NO_WRAP);
            String subjectBase64 = Base64.encodeToString(subjectBytes, Base64.NO_WRAP);
            // Example: userRoleName "Ann", goodsId 7, userServer "s1", subject "Gem" give
            // "QW5u|7|czE=|R2Vt"; goodsId stays plain decimal.
            String extrasParams=roleNameBase64 + "|" +
                    payInfoJson.getInt("goodsId") + "|" +     
                    serverBase64 + "|" +
                    subjectBase64;
            payInfo.setExtrasParams(extrasParams);
            // Uses roleInfo from the latest onRoleForSDK; the PayNotifier in MainActivity only
            // logs the result, and any parse or encoding error above is logged with no payment
            // started.
            Payment.getInstance().pay(mMainActivity, payInfo, roleInfo);


        }
        catch (Exception e)
        {
            Log.e("0", "=========-Exception-------");
        }
    }

    public static  void onExitForSDK(final String infoStr)
    {
        Log.e("0", "onExitForSDK"+infoStr);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // When the platform shows its own exit dialog, the SDK exit is called directly;
                // otherwise a local confirm dialog appears where only the positive button exits
                // and the negative one just closes it. ExitNotifier.onSuccess then calls
                // MainActivity.finish, which ends the process.
                if(Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(mMainActivity);
                } else {
                    new AlertDialog.Builder(mMainActivity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(mMainActivity);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    public static  void getpaylist(final String params)
    {
        try {
            // Blocking HTTP POST on the caller's thread: params must hold "url" and "value", and
            // the UTF-8 bytes of value are the whole request body.
            JSONObject paramsJson=new JSONObject(params);

            byte[] senddata = paramsJson.getString("value").getBytes("UTF-8");

            //post 请求方式写法

            URL u= new URL(paramsJson.getString("url"));


            HttpURLConnection httpURLConnection=(HttpURLConnection )u.openConnection();//URL 请求地址


            httpURLConnection.setRequestMethod("POST"); //请求方式


            httpURLConnection.setDoOutput(true); //是否传输信息

            OutputStream outputStream= httpURLConnection.getOutputStream();
            outputStream.write( senddata);



            //获得接收到的数据
            if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream  inputStream=httpURLConnection.getInputStream();
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until EOF and decodes as UTF-8 once at the end, so
                // multibyte characters split across chunks stay intact.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                final String result = new String(baos.toByteArray(),"utf-8");

                        // The body must be a JSON object; it is re-serialised and inserted as the
                        // argument, so {"a":1} runs getpaylist({"a":1}).
                        JSONObject jsonObject=new JSONObject(result);

                        ConchJNI.RunJS("getpaylist(" + jsonObject + ")");
            }else{
                Log.e("0", "=========-pay err-------==");
            }
            httpURLConnection.disconnect();


        }catch ( Exception e){
            Log.e("0", "=========-Exception-------");

        }

    }


    public static String getIMEI() {
        // Relies on MainActivity.self, which is set at the start of MainActivity.onCreate.
        return MainActivity.self.getImei();
    }

    public static boolean isSimulator() {
        return Utils.isSimulator();
    }

}
