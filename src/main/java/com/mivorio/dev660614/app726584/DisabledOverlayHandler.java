/*
 * A ViewHandler that refuses everything: handle and both canHandle variants return false and
 * getType reports 0, so no activity, container or view is ever acted on.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledOverlayHandler extends ViewHandler {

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
