/*
 * Stores a channel account's uid and nickname; both are written through setters and read back only
 * through toString.
 */
package sdk.core.task.user;

/** The channel account the player is logged in with. */
public class UserInfo {
    private String uid;
    private String nickname;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
