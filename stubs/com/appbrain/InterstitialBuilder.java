// Stand-in for the AppBrain ad SDK, which no registry serves: the interstitial loads at once,
// shows and is closed by the user, each answered on the main looper.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialBuilder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        handler.post(() -> listener.onAdLoaded());
        return this;
    }

    /**
     * Nothing is drawn, and the context only names the log line, whereas AppBrain's show opens a
     * full-screen ad.
     */
    public boolean show(Context context) {
        Log.i("AppBrain", "Interstitial shown in " + context.getClass().getSimpleName());
        handler.post(() -> {
            listener.onPresented();
            listener.onDismissed(true);
        });
        return true;
    }
}
