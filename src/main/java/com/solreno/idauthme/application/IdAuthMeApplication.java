/*
 * Android Application subclass that, on creation, registers an ActivityLifecycleHandler built with
 * this application to receive lifecycle callbacks for every activity.
 */
package com.solreno.idauthme.application;

import android.app.Activity;
import android.app.Application;

public class IdAuthMeApplication extends Application {

    Activity activity;

    private void registerActivityCallbacks() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
    }


    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityCallbacks();
    }
}
