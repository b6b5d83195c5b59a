package com.dranoria.art1museum;

import com.dranoria.art1museum.controller.login.LoginDialog;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Calls on the museum server stand-in, made by the tests themselves, and signing in as a visitor does. */
public final class ServerCalls {

    public static final String FCID = "60000001";

    private ServerCalls() {
    }

    /** POSTs the names and values as a form to /apiMuseum/call; returns the answer. */
    public static JSONArray post(String call, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + System.getProperty("museum.server") + "/apiMuseum/" + call).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** The user's paid tickets as the server lists them, newest first. */
    public static JSONArray paidTickets(String uid) throws Exception {
        return post("viewPayinfo", "fcid", FCID, "uid", uid, "pStatus", "P", "pageno", "1", "pagecnt", "1000")
                .getJSONArray(0);
    }

    /** Signs in with LoginDialog and the sign-in stand-in; returns the account id. */
    public static String signIn() {
        Robolectric.buildActivity(LoginDialog.class).setup().get().findViewById(R.id.google_sign_in_btn).performClick();
        return AccountManager.getInstance().getID();
    }

    /** "1234" as the app shows barcode numbers: "1 2 3 4". */
    public static String spaced(String digits) {
        return digits.replaceAll("(?<=.)(?=.)", " ");
    }
}
