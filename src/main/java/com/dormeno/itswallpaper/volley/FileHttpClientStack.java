/*
 * Serves Volley requests whose URL starts with "file" from the local file system, answering with a
 * built HTTP/1.1 200 OK response that streams the file. Any other URL goes to the wrapped Apache
 * HttpClient through the superclass.
 */
package com.dormeno.itswallpaper.volley;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
* HttpClientStack that also serves "file" URLs from the local file system.
*/
public class FileHttpClientStack extends HttpClientStack {

    public FileHttpClientStack(HttpClient client) {
        super(client);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpResponse resp;
        // This is a plain prefix test on the whole URL string, and additionalHeaders are ignored
        // on this branch.
        if (request.getUrl().startsWith("file")) {
            resp = new BasicHttpResponse(new ProtocolVersion("HTTP", 1, 1), 200, "OK");

            // Only the URI path is used. If the file is missing, FileInputStream throws
            // FileNotFoundException, which reaches the caller.
            File imgFile = new File(Uri.parse(request.getUrl()).getPath());
            FileInputStream fis = new FileInputStream(imgFile);
            resp.setEntity(new InputStreamEntity(fis, imgFile.length()));
        } else {
            resp = super.performRequest(request, additionalHeaders);
        }
        return resp;
    }
}
