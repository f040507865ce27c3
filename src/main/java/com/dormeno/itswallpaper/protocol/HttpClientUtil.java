package com.dormeno.itswallpaper.protocol;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HttpClient that Volley's network threads share.
 */
public class HttpClientUtil {

    /**
     * A client for http and https. Several threads send through it at once, so its connection
     * manager is thread-safe.
     */
    public static DefaultHttpClient getHttpsClient() {
        // Each call builds a new client with its own connection pool, so keep one instance rather
        // than calling this per request.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Left empty, so the client keeps the library defaults; later settings such as a proxy go
        // on this same object through getParams().
        HttpParams params = new BasicHttpParams();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
