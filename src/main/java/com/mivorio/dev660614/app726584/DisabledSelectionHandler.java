/*
 * A ViewHandler that never acts: both canHandle checks and handle return false, and getType
 * returns 0, whatever activity, container or view is passed.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledSelectionHandler extends ViewHandler {

    @Override
    protected final boolean canHandle() {
        return false;
    }

    @Override
    public final boolean handle(Activity activity, ViewGroup container, int index) {
        return false;
    }

    @Override
    protected final boolean canHandle(Activity activity, View view) {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }
}
