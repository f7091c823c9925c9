/* Stand-in for the IronSource ad placement (see IronSource): the reward a watched video pays. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final int rewardAmount;

    public Placement(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
