/*
 * Each check reads logcat lines captured by ShadowLog. "Sdk" lines come from the SDK classes,
 * "GameEngine" lines from the engine, and "ConchJNI" lines hold "RunJS" plus the script run in the
 * game. Tag "0" carries the activity's messages for SDK callbacks. Each test begins with start.
 * Some JSBridge calls show their effect only after idle runs the main looper. Dialog answers go
 * through click, and calls that end the process are caught by assertExits.
 */
package com.cytania.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.*;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.*;
import android.widget.TextView;

import com.jauokxiaomi.*;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import layaair.game.config.config;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

// Robolectric is the host; where the game's JavaScript calls JSBridge, the test plays that part.
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The tests expect MainActivity to ask for exactly these, in this order, with request code 1.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String WEB_URL = RuntimeEnvironment.getApplication().getString(R.string.web_url);
    /**
     * This is the line Sdk.init logs with the product code MainActivity passes; seeing it means
     * the SDK was initialised.
     */
    private static final String INIT = "init placeholder-product-code";

    /**
     * Granting before setup lets MainActivity skip the request and initialise at once; without it
     * the activity waits at the permission request.
     */
    private static ActivityController<MainActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Messages under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was logged under the tag, because it reads
     * index -1.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * Each engine start logs "init 3" once, so a start repeated after a retry counts 2.
     */
    private static long engineStarts() {
        return logs("GameEngine").stream().filter("init 3"::equals).count();
    }

    /**
     * The first child of the content frame must be a TextView, or the cast throws; the tests
     * compare its text with the game URL.
     */
    private static String content(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, such as posted UI work and dialog button
     * handlers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on the newest AlertDialog, then runs what its handler queued.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * NO_WRAP leaves out line breaks, so the result can sit inside the one-line script strings the
     * tests expect.
     */
    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The replacement security manager makes System.exit throw instead of ending the test JVM. The
     * action passes only if it reaches exit. The finally puts the old manager back either way.
     */
    private static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other check lets setSecurityManager(previous) in the finally succeed.
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which the SecurityException catch below does not
            // swallow.
            fail("the process did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void splashShowsWhiteThenStartsMainActivityAndFinishes() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View screen = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The white comes from SplashActivity's getBackgroundColor, which GameSplashActivity
        // paints on a plain view.
        assertEquals(Color.WHITE, ((ColorDrawable) screen.getBackground()).getColor());
        // Idling for SPLASH_MILLIS fires the delayed onSplashStop. SplashActivity must then start
        // MainActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedStartInitsSdkShowsSplashAndStartsEngine() {
        MainActivity activity = start(true).get();
        // "landscape true" comes from Platform.setIsLandScape and INIT from Sdk.init, so setup
        // must have called both.
        assertTrue(logs("Sdk").containsAll(Arrays.asList("landscape true", INIT)));
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The engine must get the proxy, localize=false and the game URL before init, and then
        // onResume. Matching the exact list also proves it started once.
        assertEquals(Arrays.asList("runtime proxy " + RuntimeProxy.class.getName(), "option localize=false",
                "option gameUrl=" + WEB_URL, "init 3", "onResume"), logs("GameEngine"));
        assertEquals(WEB_URL, content(activity));

        // An empty code and key make Sdk.init report failure -1. The activity must log that under
        // tag 0 and must not start the engine again.
        Sdk.getInstance().init(activity, "", "");
        assertEquals("初始化失败:-1", last("0"));
        assertEquals(1, engineStarts());
    }

    @Test
    public void withoutPermissionsAsksForBothThenInitsOnGrantOrExitsOnDenial() {
        MainActivity activity = start(false).get();
        // Without grants, setup must request both permissions and hold off SDK init.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(logs("Sdk").contains(INIT));

        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; granting both lets init go ahead.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
        assertTrue(logs("Sdk").contains(INIT));
        // A full denial, a partial one, or an empty result array must each end the process.
        assertExits(() -> activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1}));
        assertExits(() -> activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1}));
        assertExits(() -> activity.onRequestPermissionsResult(1, PERMISSIONS, new int[0]));
    }

    @Test
    public void lifecycleReachesEngineOnceLoadedAndAlwaysTheSdk() {
        // With permissions missing the engine never starts, yet the SDK must still see onPause.
        start(false).pause();
        assertEquals("onPause", last("Sdk"));
        assertTrue(logs("GameEngine").isEmpty());

        ActivityController<MainActivity> controller = start(true);
        controller.pause().stop().restart().start().resume().newIntent(new Intent("next"));
        // Activity.RESULT_OK is -1, hence "onActivityResult 7 -1" in the expected log.
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().destroy();
        // containsAll ignores order and repeats, since this round pauses and resumes more than
        // once.
        assertTrue(logs("GameEngine").containsAll(Arrays.asList("onPause", "onResume", "onDestory")));
        assertTrue(logs("Sdk").containsAll(Arrays.asList("onCreate", "onStart", "onStop", "onRestart",
                "onNewIntent Intent { act=next }", "onActivityResult 7 -1", "onDestroy")));
    }

    @Test
    public void apkUpdateCheckFollowsConfigAndNetwork() {
        MainActivity activity = start(false).get();
        // With the default config no update check runs, and the game URL stays shown.
        activity.checkApkUpdate(activity);
        assertEquals(WEB_URL, content(activity));

        // IsHandleUpdateAPK=1 turns the check on. With no update server it logs "nothing to
        // update" and hands the callback 1.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        activity.checkApkUpdate(activity, value -> Log.i("answer", "" + value));
        assertEquals(Arrays.asList("no update server: nothing to update"), logs("AutoUpdateAPK"));
        assertEquals("1", last("answer"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the activity shows the connection dialog. Its positive button
        // opens wireless settings with request code AR_CHECK_UPDATE.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        // Coming back from settings with the network restored re-runs startup, so the engine
        // starts a second time.
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(2, engineStarts());

        // The negative button on the same dialog must end the process.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        assertExits(() -> click(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void splashFollowsTheGame() throws Exception {
        start(true);
        TextView text = MainActivity.mSplashDialog.findViewById(R.id.splash_text);
        // With two tips at 50%, SplashDialog picks tips[50*2/100], which is "second".
        JSBridge.setTips(new JSONArray("[\"first\",\"second\"]"));
        JSBridge.setFontColor("#ff0000");
        JSBridge.bgColor("#00ff00");
        JSBridge.loading(50);
        idle();
        assertEquals("second 50%", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        View root = MainActivity.mSplashDialog.findViewById(R.id.splash_root);
        assertEquals(Color.GREEN, ((ColorDrawable) root.getBackground()).getColor());
        // Below 100% nothing is run in the game.
        assertTrue(logs("ConchJNI").isEmpty());

        // Reaching 100 must make the activity run setgametype in the game.
        JSBridge.loading(100);
        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertEquals("RunJS setgametype('quickSDK')", last("ConchJNI"));
        // The dismissal is posted, so the dialog closes only after idle.
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void loginHandsTheGameTheUserAndChannel() {
        start(true);
        JSBridge.onLoginForSDK("");
        idle();
        // The uid is the text after "UserID:  " in the activity's login message, up to the line
        // end. The game must get it and the channel type Base64-encoded and joined by "|".
        String uid = last("0").split("UserID:  ")[1].split("\n")[0];
        String channel = String.valueOf(Extend.getInstance().getChannelType());
        assertEquals("RunJS showAlert('" + b64(uid) + "|" + b64(channel) + "')", last("ConchJNI"));
    }

    @Test
    public void roleReachesTheSdkAndAMissingFieldOnlyLogs() {
        start(true);
        String role = "serverId:'s1', serverName:'East', userRoleName:'Ann', userRoleId:'r9', userRoleLevel:'12',"
                + " userRoleBalance:'450', roleCreateTime:'1700000000', isCreateRole:true";
        // Each field must land one to one in the SDK's role line; vipLevel appears as vip.
        JSBridge.onRoleForSDK("{vipLevel:'3', " + role + "}");
        assertEquals("role server=s1/East id=r9 name=Ann level=12 vip=3 balance=450 created=1700000000"
                + " isCreateRole=true", last("Sdk"));
        // Without vipLevel the bridge logs its exception line. The newest SDK line then still ends
        // with the first call's values.
        JSBridge.onRoleForSDK("{" + role + "}");
        assertEquals("=========-Exception-------", last("0"));
        assertTrue(last("Sdk").endsWith("vip=3 balance=450 created=1700000000 isCreateRole=true"));
    }

    @Test
    public void logoutAndAccountSwitchAreLogged() {
        MainActivity activity = start(true).get();
        JSBridge.onCancelForSDK("");
        assertEquals("注销成功", last("0"));
        // The switch starts from the SDK side rather than through JSBridge, and the activity must
        // still log it.
        User.getInstance().switchAccount(activity);
        assertTrue(last("0").startsWith("切换账号成功"));
    }

    @Test
    public void payHandsTheSdkTheOrderAndLogsItsAnswer() {
        start(true);
        String pay = "{subject:'Gems', amount:6, callbackUrl:'http://127.0.0.1/cb', userRoleName:'Ann', goodsId:7,"
                + " userServer:'East'}";
        JSBridge.onPayForSDK(pay);
        String order = last("Sdk");
        // "pay cpOrderID=" is 14 characters, so characters 14 to 46 hold the 32-hex order ID the
        // activity makes.
        String cpOrderID = order.substring(14, 46);
        assertTrue(cpOrderID.matches("[0-9a-f]{32}"));
        // The order's goods ID is 101 although the game sent goodsId 7. The 7 travels in extras,
        // between the Base64 role name and the Base64 server and subject.
        assertEquals("pay cpOrderID=" + cpOrderID + " goods=101 name=Gems count=1 amount=6.0 callbackUrl="
                + "http://127.0.0.1/cb extras=" + b64("Ann") + "|7|" + b64("East") + "|" + b64("Gems"), order);
        assertEquals("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:unpaid", last("0"));

        // Payment answers paid only after setPaid(true); the finally resets it even if the call
        // throws.
        Payment.getInstance().setPaid(true);
        try {
            JSBridge.onPayForSDK(pay);
        } finally {
            Payment.getInstance().setPaid(false);
        }
        assertTrue(last("0").startsWith("支付成功"));
    }

    @Test
    public void exitFromTheGameAsksThenCancelsOrTellsTheGameAndEnds() {
        start(true);
        JSBridge.onExitForSDK("");
        idle();
        assertEquals("退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Cancelling must not run anything in the game.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs("ConchJNI").isEmpty());

        JSBridge.onExitForSDK("");
        idle();
        // Confirming runs appcallexitgame in the game before the process ends.
        assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("RunJS appcallexitgame()", last("ConchJNI"));
    }

    @Test
    public void payListPostsAndHandsBackTheAnswer() throws Exception {
        // Port 0 takes a free local port. The handler echoes the posted body as JSON, answering
        // 200 for /list and 500 for any other path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = ("{\"posted\":\"" + new String(exchange.getRequestBody().readAllBytes()) + "\"}").getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/list") ? 200 : 500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            JSBridge.getpaylist("{url:'" + url + "/list', value:'uid=7'}");
            // The body posted is exactly the value field, and the server's answer reaches the game
            // as the getpaylist argument.
            assertEquals("RunJS getpaylist({\"posted\":\"uid=7\"})", last("ConchJNI"));
            // A 500 answer must end in the pay error line under tag 0.
            JSBridge.getpaylist("{url:'" + url + "/broken', value:'uid=7'}");
            assertEquals("=========-pay err-------==", last("0"));
        } finally {
            server.stop(0);
        }
        // Malformed JSON must be caught and logged, not thrown to the caller.
        JSBridge.getpaylist("{url:");
        assertEquals("=========-Exception-------", last("0"));
    }

    @Test
    public void imeiIsTheDevicesOrEmpty() {
        TelephonyManager tm = (TelephonyManager) start(true).get().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow returns whatever device ID is set; null must come back as an empty string.
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", JSBridge.getIMEI());
        shadowOf(tm).setDeviceId(null);
        assertEquals("", JSBridge.getIMEI());
    }

    @Test
    public void simulatorIsToldFromBuild() {
        // A phone-like build must not count, while a fingerprint starting with "generic" alone is
        // enough to count.
        ShadowBuild.setFingerprint("samsung/o1sxx/o1s:14/UP1A/1:user/release-keys");
        ShadowBuild.setModel("SM-G991B");
        ShadowBuild.setProduct("o1sxx");
        assertFalse(JSBridge.isSimulator());
        ShadowBuild.setFingerprint("generic/sdk/generic:4.4/KK/1:eng/test-keys");
        assertTrue(JSBridge.isSimulator());
    }
}
