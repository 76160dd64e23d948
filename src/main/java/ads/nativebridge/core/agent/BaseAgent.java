package ads.nativebridge.core.agent;

/**
 * Shared base for IntersitialAgent, RewardVideoAgent, BannerAgent, MsgAgent and SplashAgent, which
 * inherit clearTimeOutAd(int).
 */
public class BaseAgent {
    // An agent that caches ads drops the one of this tag; the base caches none.
    public void clearTimeOutAd(int adTag) {
    }
}
