/*
 * Reads a whole HTTP GET response body into memory and decodes it as UTF-8 text. A status other
 * than 200 becomes an IOException carrying the status message and the URL.
 */
package com.dranoria.art1museum.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the body of a GET request as a string. Call it off the main thread.
 */
public class JsonStringFetchr {

    public String getUrlString(String urlSpec) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlSpec).openConnection();
        try {
            // getResponseCode sends the request itself, so the status is known before any body is
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(connection.getResponseMessage() + ": with " + urlSpec);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, so the connection is always released.
            connection.disconnect();
        }
    }
}
