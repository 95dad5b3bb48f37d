package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. An in-memory SQLite database serves only what the app calls: raw_contacts (_id,
 * contact_id, deleted, display_name, sort_key), queried and updated with the caller's own
 * selection; data/phones (number data1 and type data2 of a raw contact, with its display_name);
 * contacts/<id>/photo, where no photo is stored. Inserts of raw contacts and phone numbers (into
 * data) let the tests and the start put contacts in. They register it through Robolectric; the
 * app's manifest does not.
 */
public class ContactsProvider extends ContentProvider {
    private static final int RAW_CONTACTS = 1, DATA = 2, PHONES = 3, PHOTO = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " deleted INTEGER NOT NULL DEFAULT 0, display_name TEXT, sort_key TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, data1 TEXT, data2 INTEGER)");
        db.execSQL("CREATE VIEW phones AS SELECT data._id, raw_contact_id, data1, data2, display_name"
                + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            case PHOTO:
                return new MatrixCursor(projection);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * A raw contact is its own contact, and sorts by its display name unless a sort key is given.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                values = new ContentValues(values);
                if (!values.containsKey("sort_key")) {
                    values.put("sort_key", values.getAsString("display_name"));
                }
                long id = db.insertOrThrow("raw_contacts", null, values);
                db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE contact_id IS NULL");
                return ContentUris.withAppendedId(uri, id);
            case DATA:
                return ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, values));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.update("raw_contacts", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
