/*
 * Keeps the current account in one shared, volatile field; it is null until setUserInfo runs, and
 * setting null clears it again.
 */
package sdk.core.task.user;

/** Holds the logged-in channel account. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private volatile UserInfo userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
