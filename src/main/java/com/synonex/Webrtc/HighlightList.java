/*
 * Posts a getHighlightList request for the message id and origin taken from the intent, on a
 * background task. It then shows each returned highlight as a two-line row of time and message in
 * a plain list. The server address is rebuilt from the saved appURL preference on every load and
 * written into the shared appBean.chatUrl.
 */
package com.synonex.Webrtc;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.synonex.appBean;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the highlights saved on one call message (extra "msgId"), one row each with its time and
 * text, loaded from ChatAuth.
 */
public class HighlightList extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent; the value is sent as-is.
        new loadHighlights(getIntent().getStringExtra("msgId"), getIntent().getStringExtra("from")).execute();
    }

    private class loadHighlights extends AsyncTask<Void, Void, String> {
        String msgId, from;

        loadHighlights(String msgId, String from) {
            this.msgId = msgId;
            this.from = from;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
            param.add(new BasicNameValuePair("act", "getHighlightList"));
            param.add(new BasicNameValuePair("userId", appBean.userId));
            param.add(new BasicNameValuePair("msgId", msgId));
            param.add(new BasicNameValuePair("from", from));
            // The local timezone offset goes with the request alongside the user and message ids.
            param.add(new BasicNameValuePair("localTZone", ConnectionDetector.localOffsetTime()));
            appBean.chatUrl = "https://" + PreferenceManager.getDefaultSharedPreferences(HighlightList.this)
                    .getString("appURL", "") + "/ChatAuth";
            return HTTPService.executeHttpPost(appBean.chatUrl, param, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            List<String> rows = new ArrayList<String>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject highlight = array.getJSONObject(i);
                    // The first line of each row is the time; the message passes through
                    // EscapeHtmlSpecialCharsJSON before it is shown.
                    rows.add(highlight.getString("time") + "\n"
                            + HTTPService.EscapeHtmlSpecialCharsJSON(highlight.getString("message")));
                }
            } catch (Exception e) {
                // A reply that is not a JSON array, or an entry missing time or message, stops
                // parsing there; rows read so far are still shown.
                e.printStackTrace();
            }
            if (rows.isEmpty()) {
                // The adapter is set even when empty, so the list shows no rows after the toast.
                toastProvider.showToast(HighlightList.this, "No highlights");
            }
            setListAdapter(new ArrayAdapter<String>(HighlightList.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
