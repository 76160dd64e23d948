/*
 * Moves a signed-in player from the login screen to LynxActivity. It dismisses any progress
 * dialog, passes the player's id as the player_id extra, and then finishes the login screen.
 */
package com.login;

import android.content.Intent;

import com.zenlafen.boot.LynxActivity;

/** Where a signed-in player goes: back to the game. */
public final class AppClient {
    private AppClient() {
    }

    public static void navigateToMainActivity(RealNameLoginActivity activity, Player player) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing LynxActivity in the task instead of
        // stacking a new one.
        activity.startActivity(new Intent(activity, LynxActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("player_id", player.id));
        activity.finish();
    }
}
