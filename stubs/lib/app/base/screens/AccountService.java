// Stand-in for the account sign-in service's register call: it logs each request and answers a failure
// (-1) unless a test has set another result. No account is created.
package lib.app.base.screens;

import android.util.Log;

public class AccountService {
    private static final AccountService INSTANCE = new AccountService();
    private static int code = -1;
    private static String message = "sign-in service unavailable";

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public static void setResult(int resultCode, String resultMessage) {
        code = resultCode;
        message = resultMessage;
    }

    public void register(String username, String password, String code, Callback callback) {
        Log.i("SignIn", "register " + username + " " + code);
        callback.onResult(AccountService.code, message, 0);
    }

    public interface Callback {
        void onResult(int result, String message, int value);
    }
}
