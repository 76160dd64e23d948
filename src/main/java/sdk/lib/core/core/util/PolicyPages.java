package sdk.lib.core.core.util;

import app.sdk.bridge.SdkManager2;

/** Opens the user agreement and the privacy policy (remote config "UserAgreementUrl", "PrivacyPolicyUrl"). */
public final class PolicyPages {
    private static final PolicyPages INSTANCE = new PolicyPages();

    public static PolicyPages getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement() {
        SdkManager2.getInstance().openWebPage(SdkManager2.getInstance().getConfigVigameValue("UserAgreementUrl"));
    }

    public void openPrivacyPolicy() {
        SdkManager2.getInstance().openWebPage(SdkManager2.getInstance().getConfigVigameValue("PrivacyPolicyUrl"));
    }
}
