/*
 * Validates a phone number with one regular expression and returns a message for the user when it
 * fails.
 */
package sdk.lib.sdk.user;

/** Checks a mainland mobile number: 11 digits starting with 1. */
public final class PhoneUtils {
    /** The check's answer for a valid number. */
    public static final String OK = "";

    private PhoneUtils() {
    }

    /** {@link #OK} for a valid number, else the message to show. */
    public static String checkPhone(String phone) {
        // matches needs the whole string to fit, so "12345678901" passes and "+8612345678901"
        // fails; null throws.
        return phone.matches("1\\d{10}") ? OK : "请输入11位手机号码";
    }
}
