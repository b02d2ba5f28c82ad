package com.mivorio.dev660614.app726584;

import android.app.Application;

import com.flurry.android.a;

/**
 * The app's Application, named in the manifest. It starts the analytics session.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a.a(new AppLaunchCallback());
    }
}
