/*
 * Gathers static entry points between native code and the social-agent layer. It declares native
 * methods whose bodies are supplied through JNI, and static Java methods that forward each call,
 * with its arguments unchanged, to SocialAgentManager.getInstance(). The Java methods keep no
 * state of their own, and any value they return is whatever the manager returns.
 */
package com.torletor;

import com.sf.kt.SocialAgentManager;

import java.util.HashMap;

public final class SdkBridge {

    /**
     * Calling any of these native methods before its native implementation is loaded or registered
     * throws UnsatisfiedLinkError.
     */
    public static native void iWeArsfU(HashMap<String, String> data);

    public static native void QDtDLX(int type, HashMap<String, String> data);

    public static native void vsvKgySXJKos(int type, HashMap<String, String> data);

    public static native void OKktbn(int type, HashMap<String, String> data);

    public static native void QweNTz(HashMap<String, String> data);

    public static native void rgJpURifX(int type, int value);

    public static native void AOvdQBsiGoDSrOzPUKF(int type, HashMap<String, String> data);

    public static native void EYImABWVTJXIES(HashMap<String, String> data);

    /**
     * Every forwarding method passes the int type straight to the manager; this class does not
     * check it.
     */
    public static boolean isSupportSocialAgent2(int type) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(type);
    }

    public static HashMap<String, String> getUserInfo2(int type) {
        return SocialAgentManager.getInstance().getUserInfo(type);
    }

    public static boolean isLogined2(int type) {
        return SocialAgentManager.getInstance().isLogined(type);
    }

    public static void login2(int type) {
        SocialAgentManager.getInstance().login(type);
    }

    public static HashMap<String, String> getLoginResult2(int type) {
        return SocialAgentManager.getInstance().getLoginResult(type);
    }

    public static void logout2(int type) {
        SocialAgentManager.getInstance().logout(type);
    }

    public static boolean isInited2(int type) {
        return SocialAgentManager.getInstance().isInited(type);
    }

    public static void setUserInfo2(int type, HashMap<String, String> userInfo) {
        SocialAgentManager.getInstance().setUserInfo(type, userInfo);
    }

    public static void openApplication2(int type) {
        SocialAgentManager.getInstance().openApplication(type);
    }

    public static void placeholder() {
    }

    public static void launchPage2(int appType, String url, String extInfo) {
        SocialAgentManager.getInstance().launchPage(appType, url, extInfo);
    }

    public static void invite2(HashMap<String, String> data) {
        SocialAgentManager.getInstance().invite(data);
    }

    /**
     * Uses the manager's two-argument login overload, which adds a mode to what login2 passes.
     */
    public static void loginWithMode(int type, int mode) {
        SocialAgentManager.getInstance().login(type, mode);
    }

    public static void updateUserInfo2(int type, int act) {
        SocialAgentManager.getInstance().updateUserInfo(type, act);
    }

    /**
     * Returns the manager's inviteEnable result for the given data map.
     */
    public static boolean isInviteEnabled(HashMap<String, String> data) {
        return SocialAgentManager.getInstance().inviteEnable(data);
    }

    public static void share2(HashMap<String, String> data) {
        SocialAgentManager.getInstance().share(data);
    }

    /**
     * All five arguments go to askPeopleForSomething in the same order.
     */
    public static void askPeopleForSomething2(int type, String[] tags, String data, String objData, int id) {
        SocialAgentManager.getInstance().askPeopleForSomething(type, tags, data, objData, id);
    }

    public static void launchMiniProgram2(int appType, String appHash, String appUrl) {
        SocialAgentManager.getInstance().launchMiniProgram(appType, appHash, appUrl);
    }

}
