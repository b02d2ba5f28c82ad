package com.mivorio.dev660614.app726584;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class AdState {
    /** Run at once, before any ad. */
    static final int RUN_BEFORE_AD = 0;
    /** Run at once after the ad is asked for, without waiting for it. */
    static final int RUN_AFTER_REQUEST = 1;
    /** Run when the ad is dismissed, or when it fails. */
    static final int RUN_AFTER_AD = 2;
    /** Run only when the ad fails. */
    static final int RUN_ON_FAILURE = 3;
}
