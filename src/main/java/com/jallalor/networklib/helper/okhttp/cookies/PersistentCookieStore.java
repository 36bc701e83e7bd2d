/*
 * Keeps OkHttp cookies in memory, grouped by request host and keyed by a name@domain token, and
 * mirrors them into a private SharedPreferences file. The constructor rebuilds memory from every
 * stored host list, decoding each token's hex string through Java serialization, and then prunes
 * expired cookies. addCookie changes memory first and then writes the token list and the encoded
 * cookie; getCookies drops expired cookies as it reads. The outer map has no locking here;
 * CookieManger reaches it only through synchronized methods.
 */
package com.jallalor.networklib.helper.okhttp.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.util.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Preferences layout: each host maps to a comma-joined list of cookie tokens ("name@domain"),
 * each token maps to the hex-encoded serialized cookie.
 */
public class PersistentCookieStore {
    public static final String TAG = "PersistentCookieStore";
    public static final String PREFS_NAME = "Cookies_Prefs";
    public static final int MAX_COOKIES_PER_HOST = 100;

    public final SharedPreferences prefs;
    /**
     * Maps each host to its cookies keyed by getCookieToken. The token has no path, so a cookie
     * with the same name and domain but another path replaces the earlier one.
     */
    public final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        cookies = new HashMap<>();
        loadAllCookies();
    }

    public void addCookie(HttpUrl uri, Cookie cookie) {
        if (isExpired(cookie)) return;

        // Cookies are filed under the request's host, not the cookie's domain, so getCookies
        // returns them only for requests to that exact host.
        String host = uri.host();
        String cookieToken = getCookieToken(cookie);

        cookies.computeIfAbsent(host, k -> new ConcurrentHashMap<>());
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        // At the cap of 100, one entry is evicted before the put, unless the put only replaces an
        // existing token.
        if (hostCookies.size() >= MAX_COOKIES_PER_HOST && !hostCookies.containsKey(cookieToken)) {
            evictEarliestExpiring(hostCookies);
        }
        hostCookies.put(cookieToken, cookie);
        SharedPreferences.Editor prefsWriter = prefs.edit();
        // The list is built from the in-memory keys after the put, so it already includes the new
        // token and leaves out any evicted one.
        prefsWriter.putString(host, TextUtils.join(",", hostCookies.keySet()));
        prefsWriter.putString(cookieToken, encodeCookie(new SerializableCookie(cookie)));
        prefsWriter.apply();
        // This rescans every host, removing expired cookies and rewriting each list, in a second
        // apply separate from the one above.
        saveCookies();
    }

    /**
     * Each byte becomes two uppercase hex digits, with a leading 0 when below 16. For example, the
     * bytes {10, -1} give "0a" and "ff", so the result is "0AFF". Null or empty input gives "".
     */
    public String bytesToHex(byte[] b) {
        if (b == null || b.length == 0) return "";
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            int v = (value & 0xFF);
            if (v < 16) sb.append('0');
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    public final void saveCookies() {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        Iterator<Map.Entry<String, ConcurrentHashMap<String, Cookie>>> hostIterator = cookies.entrySet().iterator();
        while (hostIterator.hasNext()) {
            Map.Entry<String, ConcurrentHashMap<String, Cookie>> entry = hostIterator.next();
            String host = entry.getKey();
            ConcurrentHashMap<String, Cookie> hostCookies = entry.getValue();
            Iterator<Map.Entry<String, Cookie>> iterator = hostCookies.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Cookie> cookieEntry = iterator.next();
                String cookieToken = cookieEntry.getKey();
                Cookie cookie = cookieEntry.getValue();
                // Expired entries are removed through the iterator, which is allowed
                // mid-iteration, and their encoded pref entries go in the same editor.
                if (isExpired(cookie)) {
                    iterator.remove();
                    prefsWriter.remove(cookieToken);
                }
            }
            // A host left with no cookies loses both its map entry and its list key; otherwise its
            // list is rewritten to match the remaining tokens.
            if (hostCookies.isEmpty()) {
                hostIterator.remove();
                prefsWriter.remove(host);
            } else {
                prefsWriter.putString(host, TextUtils.join(",", hostCookies.keySet()));
            }
        }
        prefsWriter.apply();
    }

    /**
     * An IOException from close is caught and passed to L.d rather than thrown, so cleanup in a
     * finally block cannot replace the method's result.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try { closeable.close(); } catch (IOException e) {
                L.d(TAG, "Error closing stream: " + e.toString());
            }
        }
    }

    public Cookie decodeCookie(String cookieString) {
        if (TextUtils.isEmpty(cookieString)) return null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Cookie cookie = null;
        try {
            // An odd-length string yields an empty array, so the ObjectInputStream constructor
            // fails on the missing stream header and the method returns null.
            byte[] bytes = hexToBytes(cookieString);
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            L.d(TAG, "Error in decodeCookie: " + e.toString());
        } finally {
            closeQuietly(objectInputStream);
            closeQuietly(byteArrayInputStream);
        }
        return cookie;
    }

    /**
     * okhttp3.Cookie is not Serializable, so the field is transient and the private
     * writeObject/readObject hooks write and read its parts by hand.
     */
    public static class SerializableCookie implements Serializable {
        public transient Cookie cookie;
        public SerializableCookie (Cookie cookie){this.cookie=cookie;}
        public Cookie getCookie(){return cookie;}

        /**
         * Keep this order identical in readObject (name, value, expiresAt, domain, path, then four
         * booleans), because reading is positional; changing one side alone breaks decoding of
         * every stored cookie.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeObject(cookie.name());
            out.writeObject(cookie.value());
            out.writeLong(cookie.expiresAt());
            out.writeObject(cookie.domain());
            out.writeObject(cookie.path());
            out.writeBoolean(cookie.secure());
            out.writeBoolean(cookie.httpOnly());
            out.writeBoolean(cookie.hostOnly());
            out.writeBoolean(cookie.persistent());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            String name = (String) in.readObject();
            String value = (String) in.readObject();
            long expiresAt = in.readLong();
            String domain = (String) in.readObject();
            String path = (String) in.readObject();
            boolean secure = in.readBoolean();
            boolean httpOnly = in.readBoolean();
            boolean hostOnly = in.readBoolean();
            boolean persistent = in.readBoolean();
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
            if (hostOnly) builder.hostOnlyDomain(domain); else builder.domain(domain);
            // expiresAt is applied only to persistent cookies; others keep the builder's default
            // expiry and come back non-persistent.
            if (persistent) builder.expiresAt(expiresAt);
            if (secure) builder.secure();
            if (httpOnly) builder.httpOnly();
            cookie = builder.build();
        }
    }

    public String encodeCookie(SerializableCookie all) {
        if (all == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(byteArrayOutputStream);
            outputStream.writeObject(all);
            return bytesToHex(byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            L.d(TAG, "IOException in encodeCookie " + e.toString());
        } finally {
            closeQuietly(outputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

    public List<Cookie> getCookies(HttpUrl uri) {
        List<Cookie> ret = new ArrayList<>();
        String host = uri.host();
        if (cookies.containsKey(host)) {
            Iterator<Map.Entry<String, Cookie>> iterator = cookies.get(host).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Cookie> entry = iterator.next();
                Cookie cookie = entry.getValue();
                if (isExpired(cookie)) {
                    // The entry is removed from memory first so the host list that removeCookie
                    // rewrites no longer contains this token.
                    iterator.remove();
                    removeCookie(host, getCookieToken(cookie));
                } else {
                    ret.add(cookie);
                }
            }
        }
        return ret;
    }

    public String getCookieToken(Cookie cookie) {
        // For example, a cookie named sid with domain d gives "sid@d"; loadAllCookies relies on
        // that "@" to tell token keys from host keys.
        return cookie.name() + "@" + cookie.domain();
    }

    public byte[] hexToBytes(String hexString) {
        // Null, empty or odd-length input gives an empty array. Each character pair forms one
        // byte, high digit first: "0AFF" gives 0x0A, then 0xFF, which casts to -1.
        if (TextUtils.isEmpty(hexString) || hexString.length() % 2 != 0) return new byte[0];
        int length = hexString.length();
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public final boolean isExpired(Cookie cookie) {
        if (cookie == null) return true;
        // A null cookie counts as expired. An expiresAt of -1 counts as never expiring, and any
        // other value is compared with the current time in milliseconds.
        return cookie.expiresAt() != -1 && cookie.expiresAt() < System.currentTimeMillis();
    }

    public final void loadCookieBatch(String host, String[] cookieNames, int start, int end) {
        for (int j = start; j < end; j++) {
            String cookieName = cookieNames[j];
            if (TextUtils.isEmpty(cookieName)) continue;
            String encodedCookie = prefs.getString(cookieName, null);
            if (encodedCookie == null) continue;
            Cookie decodedCookie = decodeCookie(encodedCookie);
            if (decodedCookie != null && !isExpired(decodedCookie)) {
                cookies.computeIfAbsent(host, k -> new ConcurrentHashMap<>());
                // Once a host holds 100 cookies, later tokens in its list are ignored rather than
                // evicting, so the first 100 usable tokens in list order are kept.
                if (cookies.get(host).size() < MAX_COOKIES_PER_HOST) {
                    cookies.get(host).put(cookieName, decodedCookie);
                }
            }
        }
    }

    public final void loadAllCookies() {
        Map<String, ?> allEntries = prefs.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String host = entry.getKey();
            // cookie entries are keyed by "name@domain"; only host entries hold token lists
            if (!(entry.getValue() instanceof String) || host.contains("@"))
                continue;
            String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
            // Batching only splits the loop: 45 tokens run as [0,20), [20,40) and [40,45), with
            // the same result as a single pass.
            int batchSize = 20;
            for (int i = 0; i < cookieNames.length; i += batchSize) {
                loadCookieBatch(host, cookieNames, i, Math.min(i + batchSize, cookieNames.length));
            }
        }
        // The lists of hosts that loaded any cookie are rewritten from memory here, so tokens
        // skipped during loading drop out of those stored lists.
        saveCookies();
    }

    public boolean clearAll() {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        cookies.clear();
        return true;
    }

    /**
     * This only updates prefs, rebuilding the host list from the in-memory map, so the caller must
     * remove the token from that map first. If the host has no map entry, its list key is left
     * unchanged.
     */
    public final void removeCookie(String host, String cookieToken) {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.remove(cookieToken);
        if (cookies.containsKey(host)) {
            prefsWriter.putString(host, TextUtils.join(",", cookies.get(host).keySet()));
        }
        prefsWriter.apply();
    }

    /**
     * Finds the smallest expiresAt, counting -1 as Long.MAX_VALUE, and removes that entry from the
     * map only. For example, expiries 5000, -1 and 3000, met in that order, keep 5000, then skip
     * -1, then pick 3000. On a tie, the entry met first stays selected, and an empty map loses
     * nothing.
     */
    public final void evictEarliestExpiring(ConcurrentHashMap<String, Cookie> hostCookies) {
        String earliestCookie = null;
        Cookie earliestExpiringCookie = null;
        for (Map.Entry<String, Cookie> entry : hostCookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (earliestExpiringCookie == null) {
                earliestCookie = entry.getKey();
                earliestExpiringCookie = cookie;
            } else {
                long cookieExpiresAt = cookie.expiresAt() != -1 ? cookie.expiresAt() : Long.MAX_VALUE;
                long earliestExpiringCookieExpiresAt = earliestExpiringCookie.expiresAt() != -1 ? earliestExpiringCookie.expiresAt() : Long.MAX_VALUE;
                if (cookieExpiresAt < earliestExpiringCookieExpiresAt) {
                    earliestCookie = entry.getKey();
                    earliestExpiringCookie = cookie;
                }
            }
        }
        if (earliestCookie != null) {
            hostCookies.remove(earliestCookie);
        }
    }
}
