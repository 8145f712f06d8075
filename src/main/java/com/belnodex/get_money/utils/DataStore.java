/*
 * Keeps operators in one SQLite table with no key or unique column, so saving the same operator
 * twice keeps two rows. Callers clear the table, save each operator in turn, and later read back
 * the rows for one service id. Rows return in insertion order, and each option's sort order is its
 * position in that result.
 */
package com.belnodex.get_money.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnodex.get_money.model.operatorlist.OperatorOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The operator list that login downloads, kept on the device by service id so that the operator
 * pickers work without another call.
 */
public class DataStore extends SQLiteOpenHelper {

    public DataStore(Context context) {
        // Database file name and schema version 1; onCreate runs only when the file does not exist
        // yet.
        super(context, "get_money.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE operator (code TEXT, service_id TEXT, image TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        // A null where clause removes every row.
        getWritableDatabase().delete("operator", null, null);
    }

    public void saveOperator(String ourCode, String serviceId, String image, String operatorName) {
        ContentValues values = new ContentValues();
        values.put("code", ourCode);
        values.put("service_id", serviceId);
        values.put("image", image);
        values.put("name", operatorName);
        getWritableDatabase().insert("operator", null, values);
    }

    public List<OperatorOption> getOperators(String serviceId) {
        List<OperatorOption> operators = new ArrayList<>();
        // Ordering by rowid returns rows in insertion order; only code, image and name are
        // selected, so the column indexes 0 to 2 below follow this array.
        Cursor cursor = getReadableDatabase().query("operator", new String[]{"code", "image", "name"},
                "service_id = ?", new String[]{String.valueOf(serviceId)}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                OperatorOption option = new OperatorOption();
                option.setCode(cursor.getString(0));
                option.setImage(cursor.getString(1));
                option.setName(cursor.getString(2));
                // Example: the third matching row gets sort order 2, because two options are
                // already in the list.
                option.setSortOrder(operators.size());
                operators.add(option);
            }
        } finally {
            // The finally block closes the cursor even if a read throws.
            cursor.close();
        }
        return operators;
    }
}
