/*
 * Room database over rubbish_table, built once into a static field when the class loads and shared
 * through getAppRubbishDataBase.
 */
package com.box.wifihomelib.wifimaster.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.util.AppContext;

public abstract class AppRubbishDataBase extends RoomDatabase {

    /**
     * Initialized with the class, so AppContext must already hold the application by then. Each
     * direct getInstance call builds a separate database object.
     */
    public static final AppRubbishDataBase appRubbishDataBase = getInstance();

    public static AppRubbishDataBase getAppRubbishDataBase() {
        return appRubbishDataBase;
    }

    // Opens cleaner.db, pre-populated from the bundled asset of the same name.
    public static AppRubbishDataBase getInstance() {
        RoomDatabase.Builder<AppRubbishDataBase> builder = Room.databaseBuilder(AppContext.getApplication(), AppRubbishDataBase.class, "cleaner.db");
        builder.createFromAsset("cleaner.db");
        // A stored version with no migration path is dropped and recreated, losing its rows.
        builder.fallbackToDestructiveMigration();
        return builder.build();
    }

    public abstract AppRubbishDao getAppRubbishDao();
}
