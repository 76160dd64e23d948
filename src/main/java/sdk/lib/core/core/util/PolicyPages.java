/*
 * Opens a web page whose address is fetched from GameManager's config by key on every call, so a
 * changed config value takes effect on the next call and nothing is cached here.
 */
package sdk.lib.core.core.util;

import app.sdk.bridge.GameManager;

/** Opens the user agreement and the privacy policy (remote config "UserAgreementUrl", "PrivacyPolicyUrl"). */
public final class PolicyPages {
    private static final PolicyPages INSTANCE = new PolicyPages();

    public static PolicyPages getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement() {
        GameManager.getInstance().openWebPage(GameManager.getInstance().getConfigVigameValue("UserAgreementUrl"));
    }

    public void openPrivacyPolicy() {
        GameManager.getInstance().openWebPage(GameManager.getInstance().getConfigVigameValue("PrivacyPolicyUrl"));
    }
}
