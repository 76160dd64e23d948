// Stand-in for the real-name sign-in service's register call: it logs each request and answers a failure
// (-1) unless a test has set another result. No account is created.
package sdk.lib.sdk.user;

import android.util.Log;

public class AccountApi {
    private static final AccountApi CLIENT = new AccountApi();
    private static int code = -1;
    private static String message = "sign-in service unavailable";

    public static AccountApi getClient() {
        return CLIENT;
    }

    public static void setResult(int resultCode, String resultMessage) {
        code = resultCode;
        message = resultMessage;
    }

    public void submitRegister(String username, String password, String realName, String phone, RegisterCallback callback) {
        Log.i("SignIn", "submitRegister " + username + " " + realName + " " + phone);
        callback.onResult(code, message, 0);
    }

    public interface RegisterCallback {
        void onResult(int code, String message, int value);
    }
}
