// Stand-in for Kalle's DBCookieStore (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): a CookieStore kept in an SQLite database, so cookies outlive
// the process.
package com.meihu.kalle.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps cookies in an SQLite table keyed by host, name, domain and path. add replaces a cookie's
 * row, or deletes it when the cookie has expired. get first purges expired rows, then returns the
 * rows whose domain, path prefix and secure flag fit the URI, with max-age worked out again from
 * the stored expiry time.
 */
public class DBCookieStore implements CookieStore {
    private static final String TABLE = "cookie";

    private final SQLiteOpenHelper helper;

    private DBCookieStore(Builder builder) {
        helper = new SQLiteOpenHelper(builder.context, "_kalle_cookies.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (host TEXT, name TEXT, value TEXT, domain TEXT, path TEXT, "
                        + "expiry INTEGER, secure INTEGER, PRIMARY KEY (host, name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = uri.getHost();
        String domain = cookie.getDomain() == null ? host : cookie.getDomain();
        String path = cookie.getPath() == null ? "/" : cookie.getPath();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (cookie.hasExpired()) {
            db.delete(TABLE, "host = ? AND name = ? AND domain = ? AND path = ?", new String[]{host, cookie.getName(), domain, path});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("host", host);
        values.put("name", cookie.getName());
        values.put("value", cookie.getValue());
        values.put("domain", domain);
        values.put("path", path);
        values.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
        values.put("secure", cookie.getSecure() ? 1 : 0);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        db.delete(TABLE, "expiry >= 0 AND expiry <= ?", new String[]{String.valueOf(now)});
        List<HttpCookie> cookies = new ArrayList<>();
        String host = uri.getHost();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        boolean https = "https".equalsIgnoreCase(uri.getScheme());
        try (Cursor cursor = db.query(TABLE, new String[]{"name", "value", "domain", "path", "expiry", "secure"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String domain = cursor.getString(2);
                String cookiePath = cursor.getString(3);
                boolean secure = cursor.getInt(5) == 1;
                if (!HttpCookie.domainMatches(domain, host) && !domain.equalsIgnoreCase(host)
                        || !path.startsWith(cookiePath) || secure && !https) {
                    continue;
                }
                HttpCookie cookie = new HttpCookie(cursor.getString(0), cursor.getString(1));
                cookie.setDomain(domain);
                cookie.setPath(cookiePath);
                cookie.setSecure(secure);
                long expiry = cursor.getLong(4);
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - now) / 1000L);
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public DBCookieStore build() {
            return new DBCookieStore(this);
        }
    }
}
