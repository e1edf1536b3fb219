package com.synonex.services;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.synonex.Delegate.Foreground;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.appBean;
import com.synonex.userCredentialsDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared HTTP calls to the server, the labels the company customised, and the chat (XMPP)
 * connection of the signed-in user.
 */
public class HTTPService {

    /** The signed-in user's chat connection; null until connectToChatServer succeeds. */
    public static XMPPTCPConnection connection;
    /** Read-timeout profile of the next requests: "http" is the normal one, any other is a long report. */
    public static String timeout = "http";

    private static JSONArray labelsSource;
    private static HashMap<String, String> labels = new HashMap<String, String>();

    /** POSTs the pairs form-url-encoded (UTF-8) and returns the response body, or "" on failure. */
    public static String executeHttpPost(String url, List<? extends NameValuePair> pairs, Context context) {
        String body = executeHttpPostNew(url, pairs, context);
        return body == null ? "" : body;
    }

    /** Like executeHttpPost, but null on failure. */
    public static String executeHttpPostNew(String url, List<? extends NameValuePair> pairs, Context context) {
        try {
            return send(url, new UrlEncodedFormEntity(pairs, "UTF-8"), null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String executeHttpGet(String url, Context context) throws IOException {
        return send(url, null, null);
    }

    /** Box calls return "" on failure. */
    public static String executeHttpGetForBox(String url, Context context, String accessToken) {
        try {
            return send(url, null, accessToken);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String executeHttpPostForBox(String url, List<? extends NameValuePair> pairs, Context context) {
        try {
            return send(url, new UrlEncodedFormEntity(pairs, "UTF-8"), null);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String executeHttpPostForBoxUpload(String url, List<? extends NameValuePair> pairs, String file, Context context, String accessToken) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (NameValuePair pair : pairs) {
            builder.addTextBody(pair.getName(), pair.getValue());
        }
        builder.addBinaryBody("file", new File(file));
        try {
            return send(url, builder.build(), accessToken);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String send(String url, HttpEntity body, String bearerToken) throws IOException {
        // As in Delegate/App_url, a server setting naming the local server ("workhubApp") is served over plain http.
        if (appBean.ipurl.contains("workhubApp") && url.startsWith("https://" + appBean.ipurl + "/")) {
            url = "http" + url.substring(5);
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(20000);
        con.setReadTimeout(timeout.equals("http") ? 30000 : 120000);
        if (bearerToken != null) {
            con.setRequestProperty("Authorization", "Bearer " + bearerToken);
        }
        try {
            if (body != null) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", body.getContentType().getValue());
                OutputStream out = con.getOutputStream();
                body.writeTo(out);
                out.close();
            }
            return convertStreamToString(con.getInputStream());
        } finally {
            con.disconnect();
        }
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * The company's own text for key from appBean.CustomLabelsJson (objects {"labelKey": .., "labelValue": ..}),
     * or defaultValue when the company has none.
     */
    public static String getLabel(String key, String defaultValue) {
        String value;
        synchronized (labels) {
            JSONArray source = appBean.CustomLabelsJson;
            if (appBean.loadLabel || source != labelsSource) {
                labels.clear();
                for (int i = 0; source != null && i < source.length(); i++) {
                    JSONObject label = source.optJSONObject(i);
                    if (label != null) {
                        labels.put(label.optString("labelKey"), label.optString("labelValue"));
                    }
                }
                labelsSource = source;
                appBean.loadLabel = false;
            }
            value = labels.get(key);
        }
        return value == null || value.equals("") ? defaultValue : value;
    }

    public static String getCustomAlert(String key, String defaultValue) {
        return getLabel(key, defaultValue);
    }

    public static String getString(JSONObject json, String key) {
        return EscapeHtmlSpecialCharsJSON(json.optString(key));
    }

    /** Turns the HTML special-character entities in server text back into the characters. */
    public static String EscapeHtmlSpecialCharsJSON(String text) {
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&#039;", "'")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Checks a start/end (dates MM-dd-yyyy, times "H:mm" or "hh:mm a"). The start may not be before
     * minStartDate ("" = today). Returns "valid", or a message starting "Start " (start date),
     * "End " (end date) or "Invalid " (times).
     */
    public static String checkDateTime(String sdate, String edate, String stime, String etime, String minStartDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        try {
            Date start = dateFormat.parse(sdate);
            Date end = dateFormat.parse(edate);
            String minText = minStartDate.equals("") ? dateFormat.format(new Date()) : minStartDate;
            if (start.before(dateFormat.parse(minText))) {
                return "Start date should not be before " + minText;
            }
            if (end.before(start)) {
                return "End date should not be before start date";
            }
            if (end.equals(start) && !parseTime(etime).after(parseTime(stime))) {
                return "Invalid time: end time should be after start time";
            }
            return "valid";
        } catch (ParseException e) {
            return "Invalid date or time";
        }
    }

    private static Date parseTime(String time) throws ParseException {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.US).parse(time);
        } catch (ParseException e) {
            return new SimpleDateFormat("H:mm", Locale.US).parse(time);
        }
    }

    /**
     * Logs the signed-in user (user id, stored password) in to the chat server. The host is the
     * one of the server setting ("appURL"), the XMPP domain the one the chat screens address.
     */
    public static void connectToChatServer() throws IOException, SmackException, XMPPException {
        String host = PreferenceManager.getDefaultSharedPreferences(Foreground.appCtx)
                .getString("appURL", "").split("[:/]")[0];
        String domain = appBean.appURL.contains("newtest") || appBean.appURL.contains("beta")
                ? "devchat.workspace.example" : "chat.workspace.example";
        String[] credentials = userCredentialsDB.getUserInfo(Foreground.appCtx);
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(appBean.userId, credentials == null ? "" : credentials[1])
                .setXmppDomain(domain)
                .setHost(host)
                .setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .build();
        XMPPTCPConnection newConnection = new XMPPTCPConnection(config);
        try {
            newConnection.connect();
            newConnection.login();
        } catch (InterruptedException e) {
            throw new SmackException(e);
        }
        connection = newConnection;
        appBean.xmppaloginStatus = true;
        Foreground.appCtx.startService(new Intent(Foreground.appCtx, MessageDelegate.class));
    }
}
