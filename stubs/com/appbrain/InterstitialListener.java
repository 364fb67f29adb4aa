// Stand-in for the AppBrain ad SDK, which no registry serves.
package com.appbrain;

public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);

    void onPresented();

    void onDismissed(boolean completed);

    void onClick();

    /** Why an ad failed to load; the stand-in always loads. */
    enum InterstitialError {
    }
}
