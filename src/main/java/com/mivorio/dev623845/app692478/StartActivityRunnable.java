/*
 * Starts the stored intent from the stored context when run, so an activity launch can be posted
 * or scheduled for later.
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    /**
     * Kept as a strong reference until the runnable itself is released.
     */
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(final Context context, final Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.context.startActivity(this.intent);
    }
}
