/*
 * Hands out one database per name: the first request creates a SqliteDatabase and stores it in a
 * static map, and later requests for that name return the stored instance.
 */
package app.database;

import dbapi.DatabaseProvider;
import dbapi.OfflineDatabase;

import java.util.HashMap;
import java.util.Map;

public class DatabaseFactory implements DatabaseProvider {

    private static Map<String, OfflineDatabase> databases = new HashMap<>();

    @Override
    public OfflineDatabase getDatabase(String name, int version) {
        // A stored instance is returned even when the version passed now differs from the one it
        // was created with.
        if (databases.containsKey(name)) {
            return databases.get(name);
        }
        SqliteDatabase database = new SqliteDatabase(name, version);
        databases.put(name, database);
        return database;
    }
}
