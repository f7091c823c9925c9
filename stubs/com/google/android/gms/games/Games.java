/*
 * Stand-in for the Google Play games service (play-services-games), which is not rebuilt here.
 * Sign-in itself is the real play-services-auth, which finds no Google Play services on this host
 * and never signs in, so these clients are only handed out to a signed-in account.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }
}
