// Stand-in for the account sign-in service's login call: it logs each request and answers not logged in
// unless a test has set the player it signs in.
package sdk.module.account.auth;

import android.util.Log;

import com.login.LoginCallback;
import com.login.Player;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static Player player;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void setPlayer(Player signedIn) {
        player = signedIn;
    }

    public void login(String password, String account, LoginCallback callback) {
        Log.i("SignIn", "login " + account);
        if (player != null) {
            callback.onSuccess(player, "");
        } else {
            callback.onFailure("not logged in", "-1");
        }
    }
}
