// Stand-in for Google Mobile Ads' reward; the ad service can't be had here.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem gives getAmount and getType.
 */
public interface RewardItem {
}
