/*
 * Shows the messages linked to one call, chosen by the "callId" extra, and opens highlights or
 * transcripts from them. onCreate sets up the list with an empty adapter, shows a progress dialog
 * and requests getCallHistoryBox for the user and callId. onResponse either shows the "No latest
 * msg" toast or parses the JSON array into Json rows and installs a fresh adapter. In each row,
 * tapping the name opens HighlightList with the messageId for a "highlight" row. For a
 * "transcript" row it first sets Chat_Webview's static URL and header fields, then starts that
 * screen.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synonex.AI.Json;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.Google_Drive_custom.Chat_Webview;
import com.synonex.Webrtc.HighlightList;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatCallListDetails extends Activity {

    List<Json> jsonList;
    RecyclerView recycler_view_callhistroy;
    DataAdapter dataAdapter;
    ProgressDialog progressDialog;
    Api api;
    JSONArray jsonArray;
    /**
     * Stays empty when the intent has no callId extra. The request is still sent with the empty
     * value.
     */
    String callId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callhistroy);


        if (getIntent().getStringExtra("callId") != null) {
            callId = getIntent().getStringExtra("callId");
        }

        recycler_view_callhistroy = (RecyclerView) findViewById(R.id.recycler_view_callhistroy);
        recycler_view_callhistroy.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recycler_view_callhistroy.setLayoutManager(llm);


        recycler_view_callhistroy.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycler_view_callhistroy.setItemAnimator(new DefaultItemAnimator());


        jsonList = new ArrayList<>();
        dataAdapter = new DataAdapter(getApplicationContext(), jsonList);
        recycler_view_callhistroy.setAdapter(dataAdapter);


        api = App_url.getAPIService();
        progressDialog = new ProgressDialog(ChatCallListDetails.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog shown here is the one the callbacks dismiss. It is made cancelable just below
        // so the back key can close it.
        progressDialog = ProgressDialog.show(ChatCallListDetails.this, "Loading...", "Loading ......Please Wait", false, false);

        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);


        api.getCallHistoryBox("getCallHistoryBox", appBean.userId, callId, "0", "20", ConnectionDetector.localOffsetTime()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                String jsonData = null;
                try {
                    // A missing body, such as from a non-2xx response, is treated like an empty
                    // history and produces the same toast in the else branch.
                    jsonData = response.body() != null ? response.body().string() : null;
                    if (jsonData != null) {
                        // The server answers with this plain text instead of an array when there
                        // is nothing to show. trim() tolerates surrounding whitespace or a
                        // newline.
                        if (jsonData.trim().equals("No latest msg")) {
                            toastProvider.showToast(ChatCallListDetails.this, jsonData);
                        } else {

                            jsonArray = new JSONArray(jsonData);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each entry has its own try block, so an entry missing a key is
                                // skipped while the others still load.
                                try {
                                    // Stored as ID from messageId, Name from the escaped message,
                                    // Image from the escaped time, projStatus from filePath and
                                    // Huser from messageType. onBindViewHolder reads them back
                                    // through the matching getters.
                                    Json json = new Json();
                                    json.setID(jsonObject.getString("messageId"));
                                    json.setName(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("message")));
                                    json.setImage(HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("time")));
                                    json.setprojStatus(jsonObject.getString("filePath"));
                                    json.setHuser(jsonObject.getString("messageType"));
                                    jsonList.add(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // A fresh adapter over the filled list makes the RecyclerView rebind
                            // every row.
                            dataAdapter = new DataAdapter(getApplicationContext(), jsonList);
                            recycler_view_callhistroy.setAdapter(dataAdapter);
                            dataAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toastProvider.showToast(ChatCallListDetails.this, "No latest msg");
                    }
                } catch (IOException e) {
                    // Read and parse errors are only logged, and the list keeps whatever rows were
                    // added before the error.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();

            }
        });


    }

    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView highlightname = null;
            TextView highlightdate = null;
            ImageView trending = null;
            ImageView status = null;

            public MyViewHolder(View view) {
                super(view);
                highlightname = (TextView) view.findViewById(R.id.highlightname);
                highlightdate = (TextView) view.findViewById(R.id.highlightdate);
                trending = (ImageView) view.findViewById(R.id.trending);
                status = (ImageView) view.findViewById(R.id.status);

                // Name and date are always shown, and the status and trending icons are hidden for
                // every row.
                highlightdate.setVisibility(View.VISIBLE);
                highlightname.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                trending.setVisibility(View.GONE);
            }
        }


        private Context context;
        private List<Json> jsonList;

        public DataAdapter(Context context, List<Json> jsonList) {
            this.context = context;
            this.jsonList = jsonList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recomndation_list_detail, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final String messageType = jsonList.get(position).getHuser();
            // Highlight and transcript rows are underlined to mark the name as tappable.
            if (messageType.equals("highlight") || messageType.equals("transcript")) {
                holder.highlightdate.setText(jsonList.get(position).getImage());
                holder.highlightname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonList.get(position).getName()));
                holder.highlightname.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.highlightdate.setText(jsonList.get(position).getImage());
                holder.highlightname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(jsonList.get(position).getName()));
            }

            final String finalFilepath6 = jsonList.get(position).getprojStatus();
            // Despite its name, this holds the row's message text. It becomes the header shown by
            // Chat_Webview.
            final String finalMessageId6 = jsonList.get(position).getName();
            final String id = jsonList.get(position).getID();
            holder.highlightname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows of any other messageType ignore the tap.
                    if (messageType.equals("highlight")) {
                        Intent intent = new Intent(getApplicationContext(), HighlightList.class);
                        intent.putExtra("msgId", id);
                        intent.putExtra("from", "");
                        startActivity(intent);
                    } else if (messageType.equals("transcript")) {
                        // Chat_Webview gets its input through static fields rather than intent
                        // extras, and both are set before the activity starts.
                        Chat_Webview.chat_file_url = finalFilepath6;
                        Chat_Webview.chat_file_headernameq = finalMessageId6;
                        Intent intent = new Intent(getApplicationContext(), Chat_Webview.class);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return jsonList.size();
        }
    }

}
