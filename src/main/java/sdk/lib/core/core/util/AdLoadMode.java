package sdk.lib.core.core.util;

import app.sdk.bridge.GameManager;

/** Opens the user agreement and the privacy policy (remote config "UserAgreementUrl", "PrivacyPolicyUrl"). */
public final class AdLoadMode {
    private static final AdLoadMode INSTANCE = new AdLoadMode();

    public static AdLoadMode getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement() {
        GameManager.getInstance().openWebPage(GameManager.getInstance().getConfigVigameValue("UserAgreementUrl"));
    }

    public void openPrivacyPolicy() {
        GameManager.getInstance().openWebPage(GameManager.getInstance().getConfigVigameValue("PrivacyPolicyUrl"));
    }
}
