package com.selvirix.wts.main;

import android.app.Application;

import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.utils.Utils;

/**
 * Builds the database singleton at startup so later getInstance calls reuse it, and starts the
 * public-IP lookup that scans read.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDatabase.getInstance(getApplicationContext());
        Utils.loadIpAllData(getApplicationContext());
    }
}
