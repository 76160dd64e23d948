/*
 * Success carries the signed-in player, and failure carries a message and a code.
 */
package com.login;

/** The sign-in service's answer to a login. */
public interface LoginCallback {
    void onSuccess(Player player, String message);

    void onFailure(String message, String code);
}
