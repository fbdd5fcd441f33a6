package com.solreno.idauthme.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the application's activity field on the activity in front.
 */
class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final IdAuthMeApplication application;

    ActivityLifecycleHandler(IdAuthMeApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        application.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity is no longer in front; one that came after it keeps its place.
        if (application.activity == activity) {
            application.activity = null;
        }
    }
}
