/*
 * Shares one cookie store between OkHttp and WebView through the platform CookieManager. Before a
 * request, the cookie header string stored for the URL is parsed into OkHttp Cookie objects bound
 * to the URL's host. After a response, each cookie is written back as an attribute string and the
 * store is flushed to disk on API 21 and later.
 */
package com.obradex.android.http;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import com.obradex.android.utility.DateUtil;
import com.obradex.android.utility.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImp implements CookieJar {

    /**
     * Splits a "a=1; b=2" cookie string into cookies bound to domain. Each piece is split at its
     * first '=', so the value keeps any further '=' characters. Pieces without '=' are dropped.
     */
    private static List<Cookie> parseCookies(String domain, String raw) {
        List<Cookie> result = new ArrayList<>();
        String[] items = raw.split(";");
        for (String e : items) {
            String[] pair = e.split("=", 2);
            if (pair.length == 2) {
                String name = StringUtil.trimAll(pair[0]);
                String val = StringUtil.trimAll(pair[1]);
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(name);
                builder.value(val);
                builder.domain(domain);
                result.add(builder.build());
            }
        }
        return result;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Looks up cookies with the full URL string, the same key that saveFromResponse writes
        // under.
        String str = url.toString();
        Uri uri = Uri.parse(str);
        List<Cookie> cookies;
        String raw = CookieManager.getInstance().getCookie(str);
        // No stored cookies gives an empty list rather than a parse. Parsed cookies carry only
        // name, value and domain, so their other attributes are Cookie.Builder defaults.
        if (StringUtil.isEmpty(raw)) {
            cookies = Collections.emptyList();
        } else {
            cookies = parseCookies(uri.getHost(), raw);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list writes nothing and skips the flush.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        String str = url.toString();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Caps the stored expiry: each cookie uses the earlier of its own expiresAt and the moment
        // 1000 years from now.
        calendar.add(Calendar.YEAR, 1000);
        long timeout = calendar.getTimeInMillis();
        for (Cookie cookie : cookies) {
            long expiresAt = Math.min(cookie.expiresAt(), timeout);
            // Builds a string of the form "name=value; Domain=d; Path=p; Expires=...; HttpOnly;
            // HostOnly=true; Secure". Expires, HttpOnly and Secure appear only when set.
            String string = cookie.name() + "=" + cookie.value();
            string += "; ";
            string += "Domain=" + cookie.domain();
            string += "; ";
            string += "Path=" + cookie.path();
            string += "; ";
            // Only persistent cookies get an Expires attribute, so session cookies stay session
            // cookies in CookieManager. The date is formatted in GMT with a US locale.
            if (cookie.persistent()) {
                string += "Expires=" + DateUtil.convertToGMT(new Date(expiresAt), "dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                string += "; ";
            }
            if (cookie.httpOnly()) {
                string += "HttpOnly";
                string += "; ";
            }
            string += "HostOnly=" + cookie.hostOnly();
            if (cookie.secure()) {
                string += "; Secure";
            }
            CookieManager.getInstance().setCookie(str, string);
        }
        // flush only exists from API 21, so older devices rely on CookieManager's own persistence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }
}
