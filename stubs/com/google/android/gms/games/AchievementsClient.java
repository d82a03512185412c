// Stand-in for Play Games' AchievementsClient, which can't be had here: the player's achievements,
// unlocked or with their steps, kept in the app's preferences file "play_games".
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    private final Context context;
    private final String player;

    AchievementsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.player = account.v1();
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(context, GamesActivity.class)
                .putExtra("player", player).putExtra("kind", "achievement"));
    }

    public void unlock(String id) {
        synchronized (Games.class) {
            prefs().edit().putString(player + "/achievement/" + id, "unlocked").commit();
        }
    }

    public void increment(String id, int steps) {
        synchronized (Games.class) {
            SharedPreferences prefs = prefs();
            String key = player + "/achievement/" + id;
            String now = prefs.getString(key, "0");
            if (!"unlocked".equals(now)) {
                // Steps add up without limit here. Play Games unlocks the achievement once its
                // steps reach the total, which this stub never does.
                prefs.edit().putString(key, String.valueOf(Integer.parseInt(now) + steps)).commit();
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }
}
