/*
 * A ViewHandler whose every method declines: handle and both canHandle methods return false and
 * getType gives 0, so it acts on no activity, container or view.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledSwipeHandler extends ViewHandler {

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
