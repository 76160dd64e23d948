package sdk.lib.core.core.util;

import app.sdk.bridge.SdkManager2;

/** Opens the user agreement and the privacy policy (remote config "UserAgreementUrl", "PrivacyPolicyUrl"). */
public final class AdLoadMode {
    private static final AdLoadMode INSTANCE = new AdLoadMode();

    public static AdLoadMode getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement() {
        SdkManager2.getInstance().openWebPage(SdkManager2.getInstance().getConfigVigameValue("UserAgreementUrl"));
    }

    public void openPrivacyPolicy() {
        SdkManager2.getInstance().openWebPage(SdkManager2.getInstance().getConfigVigameValue("PrivacyPolicyUrl"));
    }
}
