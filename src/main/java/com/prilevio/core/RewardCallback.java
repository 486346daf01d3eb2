/*
 * Single-method callback telling a caller whether a reward should be given.
 */
package com.prilevio.core;

public interface RewardCallback {

    void isGiveReward(boolean isGive);

}
