/*
 * Hosts the Unity player and connects it to a game, ad and analytics manager. Commands arrive
 * through onJniCall as a type string and an argument, and are dispatched to ad display, event and
 * level tracking, vibration or a synthetic SDK-initialized message. Results come back as EventBus
 * events handled on the main thread, which either grant a reward through native setReward or reach
 * empty callback stubs. Lifecycle callbacks are forwarded to an ActivityLifecycleDelegate that
 * getLifecycle creates lazily, and GameManager observes that lifecycle. Background music is paused
 * and resumed with the activity, with the on/off choice kept under the "isMusic" preference, and
 * floating buttons are added eight seconds after creation.
 */
package com.zenlafen.boot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.device.info.DeviceInfo;
import com.zenlafen.core.SdkManager;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yh.jywo.mi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.base.util.MusicPlayer;
import sdk.base.util.ResourceIds;
import sdk.base.widget.FeedbackDialog;
import sdk.base.widget.FloatButton;
import sdk.base.widget.PrivacyView;
import app.sdk.bridge.ActivityLifecycleDelegate;
import app.sdk.bridge.SdkResultEvent;
import app.sdk.bridge.AdResultEvent;
import app.sdk.bridge.GameManager;
import sdk.core.widget.util.ContextHolder;
import sdk.core.widget.util.common.Prefs;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;
import app.common.io.files.prefs.PrefsStore;
import sdk.media.SoundPlayer;

public class LynxActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Cached GameManager singleton, set in onCreate; onKeyUp reads it to decide whether key-up
     * events reach super.
     */
    private GameManager gameManager;
    /**
     * Created by getLifecycle on first call, not here; onCreate calls getLifecycle before it first
     * uses this field, so later forwarding calls find it non-null.
     */
    private ActivityLifecycleDelegate gameLifecycle;
    /**
     * Cleared by the first onResume, so only that first resume delays the music by ten seconds.
     */
    private boolean isfirst = true;//是否首次进入游戏
    /**
     * Name of the ad last opened by openRewardAd; AdResultCall acts only on results whose ad name
     * equals this value.
     */
    private String videoName = "";
    /**
     * True from onPause until the next onResume; openIns opens nothing while it is set.
     */
    public boolean isPaused;
    /**
     * When true, every ad command is skipped, and openRewardAd grants the reward at once without
     * showing an ad.
     */
    public boolean isDebug = false;

    //************************MAX************************
    private void OnSdkInitializedEvent() {
        // Hand-built JSON sent to the Unity object "MaxSdkCallbacks" through its "ForwardEvent"
        // method, reporting a successful initialization with consent state "0" and an empty
        // country code.
        UnityPlayer.UnitySendMessage("MaxSdkCallbacks", "ForwardEvent", "{\"name\":\"OnSdkInitializedEvent\",\"consentDialogState\":\"0\",\"countryCode\":\"\",\"isSuccessfullyInitialized\":\"true\"}");
    }


    private void exit() {
        //退出

        Log.d("zack ", "exit: ");
        // The Handler binds to the looper of the calling thread; onKeyDown runs this on the UI
        // thread, so the exit screen opens there 500 ms after Back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("zack ", "exit2: ");
                GameManager.getInstance().openExitGame();
            }
        }, 500);
    }

    public int getMusicVolume() {
        return GameManager.getInstance().getMusicVolume();
    }

    public static native boolean isMusicsMuted();

    /**
     * Inverts the native mute flag, so it returns true while music is not muted.
     */
    public boolean isMusic() {
        return !isMusicsMuted();
    }

    private void selectLanguage() {
        String lsCh = getString(R.string.xlr);
        String lsEn = getString(R.string.iz4);

        // Entries line up with the displayed labels by index: entry 0 shows lsCh and saves "zh",
        // entry 1 shows lsEn and saves "en".
        final String[] items = {"zh", "en"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setIcon(R.mipmap.xmn);
        alertBuilder.setTitle(R.string.z0g);
        alertBuilder.setItems(new String[]{lsCh, lsEn}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                if (whichButton == 3) {
                    Log.e("MainActivity", "no this language");
                } else {
                    // The code is saved before updateLanConfig because that method reads it back
                    // from preferences; recreate then rebuilds the activity so every string
                    // resolves under the new locale.
                    Prefs.savePref("Language_Cfg", "Language", items[whichButton]);
                    updateLanConfig();
                    recreate();
                }
            }
        });
        alertBuilder.show();
    }

    private void updateLanConfig() {
        // Reads the code saved by selectLanguage and applies it to this activity's Resources in
        // place; views that are already inflated keep their old text until the activity is
        // recreated.
        String lsLanguage = Prefs.getPrefValue("Language_Cfg", "Language", "");
        Locale locale = new Locale(lsLanguage);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, displayMetrics);
    }

    //************************IAP************************
    public ArrayList<Integer> payList = new ArrayList<Integer>();

    /**
     * Receives purchase results routed from event() type 11 as (message, payment id, pay id); the
     * body is empty, so those results change nothing here.
     */
    public void PayResultCallUnity(String strResultMsg, int paymentId, String pay_id) {
    }

    /**
     * Removes only the first matching entry, and break stops the loop right after the removal.
     * Example: [3, 5, 3] with itemID 3 becomes [5, 3]; an id that is absent leaves the list
     * unchanged.
     */
    public void ClearPayList(int itemID) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == itemID) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies payList into a primitive array in the same order, unboxing each entry; an empty list
     * yields a zero-length array.
     */
    public int[] GetPayList() {
        int[] iPayList = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            iPayList[i] = payList.get(i);
        }
        return iPayList;
    }

    /**
     * Switches on type; the meaning of arg depends on the case, and several cases split it on '#'.
     * None of the branches here throws IOException, but callers such as onCreate must still handle
     * it.
     */
    public void onJniCall(String type, String arg) throws IOException {
        // 根据游戏app解析type，进行不同的操作
        Log.d("zack", "onJniCall:" + type + " arg:" + arg);
        // The default branch sits among the cases. "switchMusic" and any unknown type do nothing.
        switch (type) {
            case "OnSdkInitializedEvent":
                OnSdkInitializedEvent();
                break;
            case "switchMusic":
            default:
                break;
            // In debug the reward is granted immediately. Otherwise the ad opens only when the
            // network type is non-zero and GameManager reports the ad ready; videoName is recorded
            // first so the later result can be matched. Each failure shows a toast instead.
            case "openRewardAd":
                if (isDebug) {
                    setReward();
                    break;
                }
                String mes = "";
                if (DeviceInfo.getNetworkType() != 0) {
                    if (GameManager.getInstance().isAdReady(arg)) {
                        videoName = arg;
                        GameManager.getInstance().openAd(arg);
                    } else {
                        mes = "广告未加载";
                        Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mes = "网络连接失败";
                    Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
                }
                break;
            // Interstitials are opened only outside debug and while the activity is not paused, so
            // nothing opens while it is in the background.
            case "openIns":
                if(isDebug){

                }else if(isPaused){

                }else {
                    GameManager.getInstance().openAd(arg);
                }
                break;
            // Ignores arg and always asks for the ad named "banner".
            case "openBanner":
                if(isDebug){

                }else {
                    GameManager.getInstance().openAd("banner");
                }
                break;
            case "openNative":
                if(isDebug){

                }else{
                    WindowManager windowManager = getWindow().getWindowManager();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    int w =  displayMetrics.widthPixels;
                    int h =  displayMetrics.heightPixels;

                    // Expects "name#width#height#x#y", with the four numbers in thousandths of the
                    // real screen size, including system bars. Example: on a 1080x2340 screen,
                    // "n#500#250#0#500" gives width 540, height 585, x 0 and y 1170. All five
                    // fields must be present and numeric.
                    final String[] strs = arg.split("#");
                    final int width = (int)(w * (Float.valueOf(strs[1])/1000));
                    final int height = (int)(h * (Float.valueOf(strs[2])/1000));
                    final int x = (int)(w * (Float.valueOf(strs[3])/1000));
                    final int y = (int)(h * (Float.valueOf(strs[4])/1000));

                    Log.d("zack", "openNative: "+width + "  "+height+" "+x+" "+y);

                    // The ad is placed from the UI thread; strs and the computed sizes are final
                    // so the Runnable can capture them.
                    DelayedRunner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.getInstance().openYsAdLimitSize(strs[0], width, height, x, y, 1);
                        }
                    });
                }
                break;
            case "closeAd":
                if(isDebug){

                }else {
                    GameManager.getInstance().closeAd(arg);
                }
                break;
            case "TJCustomEvent2":
                // Expects "key#value" and does nothing with fewer than two fields; any fields
                // after the second are dropped.
                String[] params = arg.split("#");
                if(params.length > 1){
                    GameManager.getInstance().TJCustomEvent(params[0], params[1]);
                }
                break;
            case "TJCustomEvent":
                // Single-string tracking event; onCreate uses this path to report
                // "app_loading_show".
                GameManager.getInstance().TJCustomEvent(arg);
                if (arg.equals("app_home_show")) {
                }
                break;

            case "tjStartLevel":
                // Only the text before the first '#' is used, and an arg without '#' works because
                // split returns the whole string.
                String[] param = arg.split("#");
                GameManager.getInstance().startLevel(param[0]);
                break;
            case "tjFailLevel":
                // Failure and finish tracking both need at least two '#'-separated fields.
                String[] param2 = arg.split("#");
                GameManager.getInstance().failLevel(param2[0], param2[1]);
                break;
            case "tjFinishLevel":
                String[] param3 = arg.split("#");
                GameManager.getInstance().finishLevel(param3[0], param3[1]);
                break;

            case "vibrate":
                // Vibrates for a fixed 1000 ms regardless of arg.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
                break;
        }
    }

    public void test2(String a, String b) {
        Log.d("zack", "test2: " + a + " " + b);
    }

    /**
     * Logs both arguments and returns a fixed string; test442 does the same with a different
     * constant.
     */
    public String test44(String a, String b) {
        Log.d("zack", "ttttttttttttt: " + a + " " + b);

        return "aaa";
    }
    public String test442(String a, String b) {
        Log.d("zack", "ttttttttttttt: " + a + " " + b);
        return "aaa2";
    }

    public static void test(String a, String b) {
        Log.d("zack", "ttttttttttttt: " + a + " " + b);
    }

    /**
     * Each button depends on a GameManager config value: feedback needs a non-empty "Email", while
     * privacy and more-games need "true" in any letter case. The music button appears only when
     * bgm.mp3 is an asset; playback starts looping and "isMusic" is stored as true to match it.
     * The buttons sit at x 10 and y 500, 600, 740 and 850.
     */
    private void showFloatingWindow() {
        if(!TextUtils.isEmpty(GameManager.getInstance().getConfigVigameValue("Email"))){
            showFeedbackFloatIcon(this);
        }
        if(GameManager.getInstance().getConfigVigameValue("isShowPrivacy").equalsIgnoreCase("true")){
            showPrivacyIcon(this); //隐私
        }

        if(GameManager.getInstance().getConfigVigameValue("isShowMore").equalsIgnoreCase("true")){
            showMoreGameFloatIcon(this);
        }

        if (checkIfBgmExists(this)) {
            MusicPlayer.getInstance(this).playMusic("bgm.mp3", true);
            showMusicSw(this);
            PrefsStore.putBoolean("isMusic", true);
        }
    }

    /**
     * Grants the reward only when to is true; false does nothing.
     */
    public void videoReward(boolean to) {
        Log.d("zack", "videoReward~~~~~~~~~~~");
        if (to) {
            setReward();
        }
    }
    public static native void setReward();


    /**
     * Layout and view ids are resolved by resource name at run time. The activity argument only
     * provides the UI thread, while the button itself is built on the activity held by
     * ContextHolder.
     */
    public static void showFeedbackFloatIcon(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取完整的标签 id 名称
                int layoutId = ResourceIds.getLayoutId(ContextHolder.getInstance().getActivity(), "feedback_view");
                int iconId = ResourceIds.getViewId(ContextHolder.getInstance().getActivity(), "email");

                // 创建 FloatButton 对象，并设置标签布局，和布局中控件
                FloatButton floatButton = new FloatButton(ContextHolder.getInstance().getActivity(), layoutId, iconId);

                // 设置显示窗口的位置
                floatButton.setPosition(10, 500);

                floatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String qq =GameManager.getInstance().getConfigVigameValue("Email");
                        // A non-empty "QQ" config value takes precedence; otherwise the "Email"
                        // value, held in qq, is shown in the dialog.
                        String email = !TextUtils.isEmpty(GameManager.getInstance().getConfigVigameValue("QQ")) ? GameManager.getInstance().getConfigVigameValue("QQ") : qq;

                        new FeedbackDialog(ContextHolder.getInstance().getActivity()).show("提示", email);
                    }
                });
            }
        });
    }

    /**
     * Each click toggles according to the player's actual state rather than the stored preference,
     * swapping the icon, resuming or pausing playback, and then saving the new state under
     * "isMusic".
     */
    public void showMusicSw(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取完整的标签 id 名称
                int layoutId = ResourceIds.getLayoutId(ContextHolder.getInstance().getActivity(), "customize_musicsw");
                int iconId = ResourceIds.getViewId(ContextHolder.getInstance().getActivity(), "customize_music_icon");

                // 创建 FloatButton 对象，并设置标签布局，和布局中控件
                FloatButton floatButton = new FloatButton(ContextHolder.getInstance().getActivity(), layoutId, iconId);

                // 设置显示窗口的位置
                floatButton.setPosition(10, 850);

                floatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // view is the clicked button, so the icon is looked up within it.
                        ImageView customize_music_icon = view.findViewById(iconId);

                        boolean isPlay = false;
                        // 判断标识符，更改不同的显示效果
                        if (!MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).isPlaying()) {
                            customize_music_icon.setImageResource(ResourceIds.getDrawableId(ContextHolder.getInstance().getActivity(), "customize_musicon"));
                            MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).resume();
                            isPlay = true;
                        } else {
                            customize_music_icon.setImageResource(ResourceIds.getDrawableId(ContextHolder.getInstance().getActivity(), "customize_musicoff"));
                            MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).pause();
                            isPlay = false;
                        }

                        PrefsStore.putBoolean("isMusic", isPlay);
                    }
                });
            }
        });
    }

    /**
     * Same construction as the other floating buttons; each click asks GameManager to open its
     * more-games screen.
     */
    public static void showMoreGameFloatIcon(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取完整的标签 id 名称
                int layoutId = ResourceIds.getLayoutId(ContextHolder.getInstance().getActivity(), "more_view");
                int iconId = ResourceIds.getViewId(ContextHolder.getInstance().getActivity(), "iv_more_game");

                // 创建 FloatButton 对象，并设置标签布局，和布局中控件
                FloatButton floatButton = new FloatButton(ContextHolder.getInstance().getActivity(), layoutId, iconId);

                // 设置显示窗口的位置
                floatButton.setPosition(10, 740);

                floatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        GameManager.getInstance().openMoreGame();
                    }
                });
            }
        });
    }

    /**
     * Each click builds a new PrivacyView on the ContextHolder activity and shows it.
     */
    public void showPrivacyIcon(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取完整的标签 id 名称
                int layoutId = ResourceIds.getLayoutId(ContextHolder.getInstance().getActivity(), "privacy_view");
                int iconId = ResourceIds.getViewId(ContextHolder.getInstance().getActivity(), "float_button_image");

                // 创建 FloatButton 对象，并设置标签布局，和布局中控件
                FloatButton floatButton = new FloatButton(ContextHolder.getInstance().getActivity(), layoutId, iconId);

                // 设置显示窗口的位置
                floatButton.setPosition(10, 600);

                floatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PrivacyView(ContextHolder.getInstance().getActivity()).show(false);
                    }
                });
            }
        });
    }

    /**
     * This stub and the ones after it receive results dispatched by event(SdkResultEvent); their
     * bodies are empty.
     */
    public void requestPvpInfoCallCreator(int amount, String code, String error) {
    }

    public void requestHbGroupInfoCallCreator(int code, String openid, String orderid) {
    }

    public void getUserInfoResultCallCreator(boolean success, String json) {
    }

    public void loginResultCallCreator(boolean success) {
    }

    public void requestCDKeyCallCreator(String code, String bonusDes, String dataStr) {
    }

    public void requestNetCashInfoCallCreator(int amount, String code, String error) {
    }

    public void requestInviteInfoCallCreator(int amount, String code, String error) {
    }

    public void requestCashInfoCallCreator(int amount, int type, String ts) {
    }

    public void requestIntegralDataCallCreator(String code, String error) {
    }

    /**
     * Shows v as a short toast; t is not used.
     */
    public void requestGameParamCallCreator(String v, int t) {
        Toast.makeText(this,""+v,Toast.LENGTH_SHORT).show();
    }


    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate adds content. SdkManager is
        // initialized first as well, ahead of the Unity setup in super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SdkManager.init(this, "lynx_in");
        super.onCreate(savedInstanceState);

        soundPlayer = new SoundPlayer(this);
        // Registration enables the three @Subscribe handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);


        gameManager = GameManager.getInstance();
        gameManager.initContext(this);
        // getLifecycle creates gameLifecycle here, so the onCreate call on the next line finds it
        // non-null.
        getLifecycle().addObserver(gameManager);
        gameLifecycle.onCreate(savedInstanceState, this);

        // Reports the loading event through the normal command path; the checked exception is
        // rethrown unchecked.
        try {
            onJniCall("TJCustomEvent", "app_loading_show");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Floating buttons and background music start eight seconds after creation, not
        // immediately.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatingWindow();
            }
        }, 8000);
    }


    @Override
    public Lifecycle getLifecycle() {
        // Created on first use so that anything asking for the Lifecycle gets the same delegate
        // registry. Every later forwarding call (onStart, onResume, onPause and the rest) relies
        // on this object already existing.
        if (gameLifecycle == null) {
            gameLifecycle = new ActivityLifecycleDelegate(this);
        }
        return gameLifecycle.getLifecycle();
    }


    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("WANG", "111111111111  ==== " + gameLifecycle);

        // Forwards the resume before the music logic. Music resumes only if "isMusic" is true,
        // which is the default when the key is missing; the first resume waits ten seconds and
        // later ones resume immediately.
        gameLifecycle.onResume(this);
        isPaused = false;
        final boolean musicOn = PrefsStore.getBoolean("isMusic", true);
        if (isfirst) {
            isfirst = false;
            DelayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (musicOn) {
                        MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).resume();
                    }
                }
            }, 10000);

        } else {
            if (musicOn) {
                MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is paused here whatever the preference, and onResume decides whether to resume it;
        // isPaused then blocks openIns.
        gameLifecycle.onPause(this);
        MusicPlayer.getInstance(ContextHolder.getInstance().getActivity()).pause();
        isPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        gameLifecycle.onLowMemory();
    }

    @Override
    public void onRestart() {
        // Not forwarded to gameLifecycle, unlike the other lifecycle callbacks.
        super.onRestart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding or calling this destroyed activity.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the delayed exit and skips super. Every path returns false, whether or not
        // super handled the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // GameManager can block key-up handling entirely; in that case super never sees the event.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The exit flow runs before the delegate is told about the Back press.
        quitApp();
        gameLifecycle.onBackPressed();
    }

    /**
     * When GameManager supports exit, it handles the whole flow. Otherwise this shows its own
     * dialog: the positive button finishes the activity and ends the process with status 1, and
     * the negative button, which has no listener, only dismisses. The "exit_game" ad is requested
     * at the same time as the dialog.
     */
    public void quitApp() {
        if (GameManager.getInstance().isSupportExit()) {
            GameManager.getInstance().openExitGame();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.tt_render_render_parse_error));
            String alertStr = getString(R.string.tt_request_body_error);
            alert.setMessage(alertStr);
            alert.setNegativeButton(getString(R.string.tt_render_fail_unknown), null);
            alert.setPositiveButton(getString(R.string.tt_render_main_template_invalid), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        LynxActivity.this.finish();
                        System.exit(1);
                    }
                }
            });
            alert.show();
            GameManager.getInstance().openAd("exit_game");
        }
    }

    /**
     * Lists only the top level of the assets folder, so a bgm.mp3 in a subfolder is not found; a
     * listing failure returns false.
     */
    public boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (String file : files) {
                if (file.equals("bgm.mp3")) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //************************广告************************

    public SoundPlayer soundPlayer = null;

    /**
     * Results for any ad other than videoName are ignored; a match either grants the reward or
     * shows a failure toast.
     */
    public void AdResultCall(boolean judge, AdResultEvent event) {
        Log.e("zack", "AdClickedCall " + event.getAdName() + "  " + event.getAdType());
        if (!videoName.equals(event.getAdName())) {
            return;
        }
        if (judge) {
            setReward();
        } else {
            Toast.makeText(this, "广告播放失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores the location and reopens the banner.
     */
    public void AdClickedCall(String sAdLocation) {
        Log.e("AdClickedCall", "AdClickedCall");
        GameManager.getInstance().openAd("banner");
    }

    /**
     * Routes by code: code 0 goes to AdClickedCall, and code 3 for any type other than "banner"
     * goes to AdResultCall, with success meaning an ad result of 0. All other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(AdResultEvent event) {
        if (event != null) {
            String adName = event.getAdName();
            String type = event.getAdType();
            int adResult = event.getResult();
            Logger.e("LayaWbActivity", "广告回调 code:" + event.getCode() + ",adName:" + adName);
            if (event.getCode() == 0) {
                AdClickedCall(adName);
            } else if (event.getCode() == 3 && !type.equals("banner")) {
                Logger.e("LayaWbActivity", "广告回调 adResult:" + adResult);
                AdResultCall(adResult == 0, event);
            }
        }
    }

    /**
     * Dispatches on the result type, casting args to the types each stub expects; types 1 and 2
     * share one handler, and unlisted types are ignored. Integer arguments are unboxed, so each
     * type must carry the matching argument types in order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(SdkResultEvent result) {
        if (result == null) {
            return;
        }
        Object[] args = result.getArgs();
        switch (result.getType()) {
            case 0: // 登录
                loginResultCallCreator(((Boolean) args[0]).booleanValue());
                break;
            case 1:
            case 2: // 登录
                getUserInfoResultCallCreator(((Boolean) args[0]).booleanValue(), (String) args[1]);
                break;
            case 15: // 结算pvp信息
                requestPvpInfoCallCreator(((Integer) args[0]), (String) args[1], (String) args[2]);
                break;
            case 8: // 查询邀请信息
                requestInviteInfoCallCreator(((Integer) args[0]), (String) args[1], (String) args[2]);
                break;
            case 5: // 查询提现信息
                requestCashInfoCallCreator(((Integer) args[0]), (Integer) args[1], (String) args[2]);
                break;
            case 7: // 查询网络提现返回信息
                requestNetCashInfoCallCreator(((Integer) args[0]), (String) args[1], (String) args[2]);
                break;
            case 12: // 查询微信群红包信息
                requestHbGroupInfoCallCreator(((Integer) args[0]), (String) args[1], (String) args[2]);
                break;
            case 14: // 查询cdkey信息
                requestCDKeyCallCreator(((String) args[0]), (String) args[1], (String) args[2]);
                break;
            case 11: // 内购回调
                PayResultCallUnity(((String) args[0]), (Integer) args[1], (String) args[2]);
                break;
            case 6: // 查询积分信息的回调
                requestIntegralDataCallCreator(((String) args[0]), (String) args[1]);
                break;
        }
    }

    /**
     * Handles plain-string EventBus messages on the main thread; null or empty messages are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.contains("outOrderId#")) {
            String out_trade_no = msg.split("#")[1];
        }
    }

}
