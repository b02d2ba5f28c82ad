/*
 * Runnable that keeps a context and an intent and starts that intent from the context each time
 * run is called.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the given activity intent when run.
 */
public final class StartActivityRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
