// Stand-in for Play Games Services' players: the current player fails until sign-in, then is
// this install's player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.InstallId;

public class PlayersClient {

    private final Activity mActivity;

    PlayersClient(Activity activity) {
        mActivity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        if (!GamesSignInClient.signIns(mActivity).getBoolean("signed_in", false)) {
            return Tasks.forException(new IllegalStateException("The player is not signed in"));
        }
        return Tasks.forResult(new Player(InstallId.get(mActivity, "play_games_player_id")));
    }
}
