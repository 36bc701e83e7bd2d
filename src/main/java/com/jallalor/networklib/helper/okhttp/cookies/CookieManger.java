/*
 * Adapts PersistentCookieStore to OkHttp's CookieJar, passing each response cookie to the store
 * and returning the store's cookies for a request's host.
 */
package com.jallalor.networklib.helper.okhttp.cookies;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManger implements CookieJar {
    public PersistentCookieStore cookieStore;
    public CookieManger(Context context){
        cookieStore=new PersistentCookieStore(context);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        return cookieStore.getCookies(httpUrl);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        if (list!=null && list.size()>0){
            for (Cookie item:list) {
                cookieStore.addCookie(httpUrl,item);
            }
        }
    }
}
