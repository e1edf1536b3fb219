package com.synonex;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a project's ideas with expand and collapse of sub-ideas, and runs the file upload and
 * custom-ID edit tasks against appBean.appURL.
 */
public class Ideas extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
	JSONArray aryJSONStrings;
	JSONArray tempJSONStrings;
	List<Model> list;
	boolean collapse;
	FloatingActionButton floatingidea;

	String custId, addIdeaId, jsonId;
	ImageView expandCollapse;

	Hashtable<String, String> expandCollapseStatus;

	SKLoader imageLoader;

	class BackgroundUploader extends AsyncTask<Void, Integer, Void> implements
			DialogInterface.OnCancelListener {

		private ProgressDialog progressDialog;
		private String url;
		private File file;
		boolean uploadStatus = false;

		public BackgroundUploader(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
			// The maximum is in kilobytes. A 204800-byte file gives 200.
			progressDialog.setMax((int) file.length() / 1024);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String attachmentFileName = file.getName();
			// This is a static setting, so it applies to every HttpURLConnection in the process,
			// not just this upload.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = null;

			try {
				con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod("POST");
				String CRLF = "\r\n";
				String boundary = "---------------------------boundary";
				// The leading CRLF ends the file content, and "--boundary--" closes the multipart
				// body.
				String tail = CRLF + "--" + boundary + "--" + CRLF;
				con.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				con.setDoOutput(true);
				// The three CRLFs end the header line, add the blank separator line, and end an
				// empty value. The metadata field is therefore always sent empty.
				String metadataPart = "--"
						+ boundary
						+ CRLF
						+ "Content-Disposition: form-data; name=\"metadata\"" + CRLF + CRLF + CRLF;

				// the file part uses the file name both as field name and as file name
				String fileHeader1 = "-----------------------------boundary"+ CRLF
						+ "Content-Disposition: form-data; name=\""
						+ attachmentFileName + "\"; filename=\""
						+ attachmentFileName + "\"" + CRLF
						+ "Content-Type: audio/mpeg3/image/jpeg/docx/pdf/png/application/octet-stream" + CRLF
						+ "Content-Transfer-Encoding: binary" + CRLF;

				// The file length plus the closing tail, since both follow the headers in the
				// body. For a 1000-byte file, this is 1000 plus tail.length().
				long fileLength = file.length() + tail.length();
				String fileHeader2 = "Content-length: " + fileLength + CRLF;
				String fileHeader = fileHeader1 + fileHeader2 + CRLF;
				String stringData = metadataPart + fileHeader;

				long requestLength = stringData.length() + fileLength;
				con.setRequestProperty("Content-length", "" + requestLength);
				// Fixed-length streaming makes the connection expect exactly requestLength body
				// bytes. Every string written is counted by its length, because writeBytes emits
				// one byte per char. Any header added or changed without updating this total makes
				// the write or close fail.
				con.setFixedLengthStreamingMode((int) requestLength);
				con.connect();
				DataOutputStream out = new DataOutputStream(
						con.getOutputStream());
				out.writeBytes(stringData);
				out.flush();
				int progress = 0;
				int bytesRead = 0;
				byte buf[] = new byte[1024];
				BufferedInputStream bufInput = new BufferedInputStream(
						new FileInputStream(file));
				while ((bytesRead = bufInput.read(buf)) != -1) {
					out.write(buf, 0, bytesRead);
					out.flush();
					// Running total in bytes, published after each chunk of up to 1024 bytes.
					progress += bytesRead;
					publishProgress(progress);
				}
				out.writeBytes(tail);
				out.flush();
				out.close();
				BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line);

				}
				// Reached only after the whole response is read. An error status makes
				// getInputStream throw, which lands in the catch with uploadStatus false.
				uploadStatus = true;
			} catch(Exception e){
				progressDialog.dismiss();
				uploadStatus = false;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			if(uploadStatus)
				toastProvider.showToast(Ideas.this, HTTPService.
						getCustomAlert("Alert_DocumentUploaded", "Document Uploaded"));
			else
				toastProvider.showToast(Ideas.this, "Failed to upload file");
			uploadStatus = false;
			// The list is reloaded whether the upload succeeded or failed.
			new LoadViewTask().execute();

		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
		}
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;

		String responseResult;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog actually shown is the one returned here. The instance built above is
			// never displayed.
			progressDialog = ProgressDialog.show(Ideas.this,
					"Loading...", "Loading ..Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
			postParameters.add(new BasicNameValuePair("act", "loadAllIdeas"));
			postParameters.add(new BasicNameValuePair("userId",
					appBean.userId));
			postParameters.add(new BasicNameValuePair("projId",
					appBean.feedProjectId));
			postParameters.add(new BasicNameValuePair("type", "Project"));
			postParameters.add(new BasicNameValuePair("subAction", "IdeaLoad"));
			postParameters.add(new BasicNameValuePair("projectUsersStatus",
					appBean.proj_share_type));
			postParameters.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));

			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						postParameters, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			try {
				ImageView imgview = (ImageView) findViewById(R.id.ideaImg);
				imageLoader.DisplayImage(appBean.topicUrl, imgview);
				TextView tvProjectName = ((TextView) findViewById(R.id.ideaName));

				String keyName = "IDEAS";
				String valueToDisplay = "IDEAS";

				tvProjectName.setText(HTTPService.getLabel(keyName,valueToDisplay));

				// A null or unparseable response becomes an empty array, so the length check below
				// always has an array to test.
				try {
					aryJSONStrings = new JSONArray(responseResult);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						aryJSONStrings = new JSONArray("[]");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				if (aryJSONStrings.length() == 0) {
					toastProvider.showToast(Ideas.this,"No Ideas in this project");
				}
				// tempJSONStrings always holds the full list. aryJSONStrings holds what is
				// displayed, which is only "mainIdea" entries while collapse is set.
				tempJSONStrings = aryJSONStrings;
				if (collapse) {
					aryJSONStrings = new JSONArray();
					for (int k = 0; k < tempJSONStrings.length(); k++) {
						JSONObject jobj = tempJSONStrings.getJSONObject(k);
						// A missing "type" key throws here and jumps to the outer catch, which
						// skips the rest of the view setup.
						String type = jobj.getString("type");
						if (type.equals("mainIdea"))
							aryJSONStrings.put(jobj);
					}

				}
				// Every displayed idea starts out marked "collapse". In collapse mode, sub-ideas
				// get no entry here.
				expandCollapseStatus.clear();
				for (int m = 0; m < aryJSONStrings.length(); m++) {
					try {
						JSONObject jobj = aryJSONStrings.getJSONObject(m);
						expandCollapseStatus.put(jobj.getString("ideaId"),"collapse");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fill_view();

				floatingidea = (FloatingActionButton) findViewById(R.id.floatingidea);
				floatingidea.setVisibility(View.VISIBLE);
				floatingidea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addIdeaId="0";
						// With an empty list, jsonId keeps whatever value it had before.
						if (aryJSONStrings.length() > 0) {
							try {
								JSONObject jobj = aryJSONStrings.getJSONObject(0);
								jsonId = jobj.getString("json_id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						addNewIdea(1, "", "");
					}
				});

				ImageView addIdea = (ImageView) findViewById(R.id.addIdea);
				addIdea.setVisibility(View.GONE);
				ImageView completeDash = (ImageView) findViewById(R.id.completeDash);
				completeDash.setVisibility(View.VISIBLE);
				completeDash.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appBean.slectedProjectNameActFeed=appBean.projName;
						Intent intent=new Intent(Ideas.this,DashBoard.class);
						String dashboardUrl=appBean.appURL+"?act=fetchIdeaDashboardData&typeId=null&type=null&platform=mobile";
						intent.putExtra("chartUrl", dashboardUrl);
						startActivity(intent);
						
					}
				});

				ImageView reorder = (ImageView) findViewById(R.id.reOrder);
				reorder.setVisibility(View.GONE);
				reorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (aryJSONStrings.length() == 0) {
							toastProvider.showToast(Ideas.this, "Idea is empty");
						} else {
							appBean.ideasReorderJason = new JSONArray();
							appBean.ideasReorderJason_ori = new JSONArray();
							// This holds the same array object as aryJSONStrings, not a copy.
							appBean.ideasReorderJason_ori = aryJSONStrings;
							for (int m = 0; m < aryJSONStrings.length(); m++) {
								try {
									JSONObject jobj = aryJSONStrings.getJSONObject(m);
									String type = jobj.getString("type");
									if (type.equals("mainIdea")) {
										appBean.ideasReorderJason.put(jobj);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

				expandCollapse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button must already carry a tag before its first click, or getTag()
						// returns null and this throws.
						if (v.getTag().toString().equals("inCollapseMode")) {
							expandCollapse.setTag("inExpandMode");
							expandCollapse.setImageResource(R.drawable.agile_collapseall);
							// Expanding restores the full list and marks every id "expand".
							aryJSONStrings = tempJSONStrings;
							try {
								for (int r = 0; r < aryJSONStrings.length(); r++) {
									JSONObject jobj = aryJSONStrings.getJSONObject(r);
									expandCollapseStatus.put(jobj.getString("ideaId"), "expand");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							collapse = false;
						} else {
							expandCollapse.setTag("inCollapseMode");
							collapse = true;
							expandCollapse.setImageResource(R.drawable.agile_expandall);
							// Collapsing rebuilds the main-only list from the full list. It marks
							// every id "collapse", including sub-ideas.
							aryJSONStrings = new JSONArray();
							try {
								for (int r = 0; r < tempJSONStrings.length(); r++) {
									JSONObject jobj = tempJSONStrings.getJSONObject(r);
									expandCollapseStatus.put(jobj.getString("ideaId"), "collapse");
									if (jobj.getString("type").equals("mainIdea")) {
										aryJSONStrings.put(jobj);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						fill_view();
					}
				});

			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}

	}

	public class editId extends AsyncTask<Void, Integer, Void> {
		ProgressDialog progressDialog;
		String resultval = "";
		String id = "";
		public editId(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Ideas.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(Ideas.this,
					"Editing...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();

			postParameters.add(new BasicNameValuePair("act",
					"updateIdeaCustomId"));
			// custId is read from the activity when the request runs, not when the task is
			// created.
			postParameters.add(new BasicNameValuePair("customId", custId));
			postParameters.add(new BasicNameValuePair("ideaId", id));
			postParameters
					.add(new BasicNameValuePair("userId", appBean.userId));

			try {
				updateresult = HTTPService.executeHttpPost(appBean.appURL,
						postParameters, getApplicationContext());
			} catch (Exception e) {
				progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		public String updateresult;

		@Override
		protected void onPostExecute(Void aVoid) {
			progressDialog.dismiss();
			hideKeyboard();

			// Only the exact reply "success", after trimming, triggers a reload. Any other reply,
			// including none after a failed request, shows the custom-ID message.
			if (updateresult != null && updateresult.toString().trim().equals("success")) {
				new LoadViewTask().execute();
			} else {
				toastProvider.showToast(Ideas.this,
						"Custom ID Exists.Failed to update custom ID.");
			}
		}

	}

	static class ViewHolder {
		ImageView imgVw, priority;
		TextView date, feedMsg;

	}

	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * A null icon throws on unboxing to int.
		 */
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
