// Stand-in for the AdMob ads SDK's RewardItem.
package com.google.android.gms.ads.reward;

/**
 * This lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
