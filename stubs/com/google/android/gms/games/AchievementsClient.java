/* Stand-in for the games service's achievements client (see Games): unlocks go nowhere. */
package com.google.android.gms.games;

public class AchievementsClient {
    public void unlockImmediate(String achievementId) {
    }
}
