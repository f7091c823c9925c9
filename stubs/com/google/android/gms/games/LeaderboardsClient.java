/* Stand-in for the games service's leaderboards client (see Games). */
package com.google.android.gms.games;

public class LeaderboardsClient {
}
