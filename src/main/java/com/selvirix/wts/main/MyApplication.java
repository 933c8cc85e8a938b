package com.selvirix.wts.main;

import android.app.Application;

import com.selvirix.wts.db.AppDatabase;

/**
 * Builds the database singleton at startup so later getInstance calls reuse it.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDatabase.getInstance(getApplicationContext());
    }
}
