// Stand-in for Play Games' achievements and leaderboards screens, which can't be had here: it
// lists the player's achievements or best scores as kept by the stand-in clients.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class GamesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefix = getIntent().getStringExtra("player") + "/" + getIntent().getStringExtra("kind") + "/";
        StringBuilder text = new StringBuilder("achievement".equals(getIntent().getStringExtra("kind")) ? "Achievements" : "Leaderboards");
        Map<String, ?> kept = new TreeMap<String, Object>(getSharedPreferences("play_games", MODE_PRIVATE).getAll());
        for (Map.Entry<String, ?> entry : kept.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                text.append("\n").append(entry.getKey().substring(prefix.length())).append(": ").append(entry.getValue());
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
