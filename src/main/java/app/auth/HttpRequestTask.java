/*
 * Sends one HTTP request on a background thread and yields the response text as the task's result.
 * The constructor only stores the URL, method, form parameters and sendBody flag. doInBackground
 * opens the connection, writes the url-encoded parameters when asked, and reads the success or
 * error stream into one string. The class is abstract, so it is used through a subclass.
 */
package app.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpRequestTask extends AsyncTask {

    public String url = "";
    public String requestMethod;
    public Uri.Builder params;
    public boolean sendBody = false;

    public HttpRequestTask(final Activity activity, Uri.Builder params, String url, boolean sendBody, String requestMethod) {
        this.params = params;
        this.url = url;
        this.sendBody = sendBody;
        this.requestMethod = requestMethod;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(40000);
            conn.setConnectTimeout(40000);
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // params is read here even when sendBody is false, so it must not be null; the
            // resulting exception is not an IOException and escapes the handler below.
            Log.e("sending data", params.toString());
            // Parameters go out as a UTF-8 form body such as "a=1&b=2" only when sendBody is true.
            if (sendBody) {
                String query = params.build().getEncodedQuery();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
            }

            int responseCode = conn.getResponseCode();
            InputStream responseStream;
            // Any status other than 200, including other 2xx codes, is read from the error stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = conn.getInputStream();
            } else {
                responseStream = conn.getErrorStream();
            }
            // A failure with no body answers with the status line's message.
            if (responseStream == null) {
                return conn.getResponseMessage();
            }

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(responseStream));

            StringBuffer sb = new StringBuffer();
            String line;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            conn.disconnect();

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }
}
