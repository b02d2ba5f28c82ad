package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A handler that may take part in a screen's views.
 */
public abstract class ViewHandler {

    protected abstract boolean canHandle();

    public abstract boolean handle(Activity activity, ViewGroup container, int index);

    protected abstract boolean canHandle(Activity activity, View view);

    protected abstract int getType();
}
