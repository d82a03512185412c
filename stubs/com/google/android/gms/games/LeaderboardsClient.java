// Stand-in for Play Games' LeaderboardsClient, which can't be had here: the player's best score on
// each leaderboard, kept in the app's preferences file "play_games".
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    private final Context context;
    private final String player;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.player = account.v1();
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(context, GamesActivity.class)
                .putExtra("player", player).putExtra("kind", "leaderboard"));
    }

    /** Keeps the score when it beats the player's best. */
    public void submitScore(String id, long score) {
        synchronized (Games.class) {
            SharedPreferences prefs = context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
            String key = player + "/leaderboard/" + id;
            // The higher score always wins here, though Play Games leaderboards can be set so that
            // a lower score is better.
            if (!prefs.contains(key) || prefs.getLong(key, 0) < score) {
                prefs.edit().putLong(key, score).commit();
            }
        }
    }
}
