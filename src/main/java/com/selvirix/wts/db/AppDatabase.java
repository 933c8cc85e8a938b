/*
 * Gives the process a single Room database holding the DeviceTestModel table. getInstance builds
 * it lazily under the class lock, so every caller shares the first instance, whatever context it
 * passes.
 */
package com.selvirix.wts.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selvirix.wts.model.DeviceTestModel;

/**
 * One database for the process; queries run on the calling thread, the main one included.
 */
@Database(entities = {DeviceTestModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract DeviceModelDao deviceModelDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Only the application context is handed to Room, so the process-wide instance keeps
            // no activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "wts_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
