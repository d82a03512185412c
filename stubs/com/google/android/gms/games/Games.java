// Stand-in for Play Games, which can't be had here: the Games scope and the clients for the
// signed-in player's achievements and leaderboards, which keep them on the device.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    /** The Games scope. */
    public static final String f = "https://www.googleapis.com/auth/games_lite";

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(context, account);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(context, account);
    }
}
