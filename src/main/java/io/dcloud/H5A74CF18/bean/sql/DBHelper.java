/*
 * Creates the region table on first open and bulk-loads it from a CSV asset whose header line
 * names the columns. Each later line becomes one row by pairing its fields with those names in
 * order. An upgrade reruns the same load over the existing table.
 */
package io.dcloud.H5A74CF18.bean.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The region database: zyb_region holds the province, city and district rows, each under its
 * parent's region_id (provinces under 100000), filled from assets/zyb_region.csv when it is created.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Kept so onCreate can reach the assets.
     */
    private final Context context;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onUpgrade rerun this without failing on the existing table.
        db.execSQL("create table if not exists zyb_region (region_id text primary key, parent_id text,"
                + " region_name text, region_type text)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("zyb_region.csv"), StandardCharsets.UTF_8))) {
            // An empty asset makes readLine return null, so this throws.
            String[] columns = reader.readLine().split(",");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split(",");
                ContentValues row = new ContentValues();
                // A line needs at least as many fields as the header has columns.
                for (int i = 0; i < columns.length; i++) row.put(columns[i], fields[i]);
                // region_id is the primary key, so insert returns -1 and skips a repeated id
                // instead of throwing.
                db.insert("zyb_region", null, row);
            }
        } catch (IOException e) {
            // onCreate cannot throw checked exceptions, so the IOException is wrapped as
            // unchecked.
            throw new IllegalStateException("zyb_region.csv", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
