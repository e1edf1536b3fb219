package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Ideas extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
    String ideaNameToSend;
    String ideaText,selectedIdeaId;
    LinearLayout ideasLayout;
    Button cleardialogupdate,dialogButton;
    int reorderCurId;
    List<String> list1;
    EditText dialogTextBox;
    private static NavigationDrawerFragment mNavigationDrawerFragment1;
    public static DrawerLayout mDrawerLayout1;

    List<Model> list;
    SKLoader imageLoader;
    Boolean naviLayout;

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor to the activity's lifecycle, so it is not closed here. An
        // empty result makes getString throw, because the cursor is read whether or not
        // moveToFirst found a row.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    Dialog dialog;
    RelativeLayout reorderCur;
    void addNewIdea(final int type, final String order, final String parentId)
    {
        // This local shadows the dialog field, so the field keeps the dialog last opened by
        // editIdea.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.idea_add);
        dialog.setTitle(HTTPService.getLabel("Add_Idea","Add Idea"));
        // dialogTextBox and the two buttons are shared fields. The click handlers read
        // dialogTextBox when they run, so they see whichever dialog assigned it last.
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Add","Add"));


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and leaves the dialog open.
                // Otherwise the untrimmed text is kept in ideaNameToSend, which is set before
                // addIdea starts.
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(),HTTPService.getCustomAlert("Alert_ideaNameEmpty","Idea Name cannot be empty"));
                }
                else
                {
                    ideaNameToSend = dialogTextBox.getText().toString();
                    dialog.dismiss();
                    dialog.cancel();
                    new addIdea(type,order,parentId).execute();
                }
            }
        });
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is saved to ideaNameToSend before the box is cleared, so the field
                // holds the last entry until a save replaces it.
                ideaNameToSend = dialogTextBox.getText().toString() ;
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }
    /**
     * Moves the selected idea left or right under parentId, then reloads the ideas view.
     */
    public class reorderLeftRight extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        public String updateresult;
        String order="";
        String parentId="";
        public reorderLeftRight(String order,String parentId){

            this.order=order;
            this.parentId=parentId;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and shows a new dialog, replacing the one created above.
            // The settings that follow apply to the shown dialog.
            progressDialog = ProgressDialog.show(Ideas.this, "Reordering idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // These are two requests in sequence. The first turns the order list into the
                // server's order XML, and the second sends that XML as orderXml. The second
                // carries the first response, so it cannot start earlier. If the first throws, the
                // second is skipped.
                List<BasicNameValuePair>list1 = new ArrayList<BasicNameValuePair>(2);
                list1.add(new BasicNameValuePair("act","getIdeaOrderXml"));
                list1.add(new BasicNameValuePair("ideaList",order));

               updateresult =HTTPService.executeHttpPost(appBean.appURL, list1, getApplicationContext());

                List<BasicNameValuePair>list = new ArrayList<BasicNameValuePair>(2);
                list.add(new BasicNameValuePair("act","updateRightLeftOrder"));
                // selectedIdeaId is read from the activity when the task runs on the background
                // thread, so it must already hold the moved idea when the task starts.
                list.add(new BasicNameValuePair("ideaId",selectedIdeaId));
                list.add(new BasicNameValuePair("parentIdeaId",parentId));
                list.add(new BasicNameValuePair("userId",appBean.userId));
                list.add(new BasicNameValuePair("orderXml",updateresult));

                updateresult = HTTPService.executeHttpPost(appBean.appURL, list, getApplicationContext());

            }
            catch(Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;

        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }
        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // A non-null reorderCur marks an open reorder row. The view is looked up again by
            // reorderCurId inside ideasLayout before it is hidden. It is then cleared so a later
            // back press does not touch it.
            if (reorderCur!=null)
            {
                reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur=null;
            }
            // Reloading is the only way the new order reaches the screen; nothing here edits the
            // displayed rows directly.
            new LoadViewTask().execute();
        }
    }
    /**
     * Posts a prepared reorder request, then reloads the ideas view.
     */
    public class reorderUpDown extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        public String updateresult;
        List<BasicNameValuePair> reorderParams;
        /**
         * The caller builds the full parameter list, act included, and it is posted unchanged.
         */
        public reorderUpDown(List<BasicNameValuePair> reorderParams){
            this.reorderParams = reorderParams;

        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(Ideas.this, "Reordering idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                updateresult =HTTPService.executeHttpPost(appBean.appURL, this.reorderParams, getApplicationContext());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }
        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            if (reorderCur!=null)
            {
                reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur=null;
            }
            new LoadViewTask().execute();
        }
    }


    void editIdea()
    {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.idea_add);

        dialog.setTitle(HTTPService.getLabel("Edit","Edit")+" "+HTTPService.getLabel("Idea","Idea"));
        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        // The box is prefilled with the current idea text, and the cursor is put at the end so
        // typing appends.
        dialogTextBox.setText(ideaText);
        dialogTextBox.setSelection(dialogTextBox.getText().length());
        dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save","Save"));
        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save","Save"));


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same blank check as in addNewIdea; ideaNameToSend is set before the
                // editIdea task starts.
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(), "Enter Idea");
                }
                else
                {
                    ideaNameToSend = dialogTextBox.getText().toString() ;
                    dialog.dismiss();
                    new editIdea().execute();
                }
            }
        });
        cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaNameToSend = dialogTextBox.getText().toString() ;
                dialogTextBox.getText().clear();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // finish() only schedules the close, so the cleanup below still runs. The placeholder
        // screen is then started in this activity's place.
        finish();
        // naviLayout is a Boolean, and comparing it to true unboxes it. It must be set before the
        // first back press, or this line throws.
        if(naviLayout==true)
        {
            naviLayout=false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);

        }
        else if(reorderCur!=null){
            // The row is looked up again by id, as in the reorder tasks, rather than using the
            // stored view.
            reorderCur=(RelativeLayout)ideasLayout.findViewById(reorderCurId);
            reorderCur.setVisibility(View.GONE);
            reorderCur = null;
        }
        startActivity(new Intent(getApplicationContext(), PlaceholderFragment.class));

    }


    static class ViewHolder {
        TextView date;
        TextView feedMsg;
        ImageView imgVw;
        ImageView priority;
    }
    public class EfficentAdapterFrag extends BaseAdapter {

        LayoutInflater mInflater1;
        ViewHolder1 holder1;

        public EfficentAdapterFrag(Context context) {
            mInflater1 = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // There is always exactly one row, holding the navigation shortcuts; getItem has no
            // backing item.
            return 1;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // holder1 belongs to the adapter and is built only on the first inflation. Recycled
            // views reuse it, so visibility changes from an earlier call carry over.
            if (view == null) {
                holder1 = new ViewHolder1();
                view = mInflater1.inflate(R.layout.myzone_sub, null);

                holder1.linearconversation=(LinearLayout)view.findViewById(R.id.linearconversation);
                holder1.lineartasks=(LinearLayout)view.findViewById(R.id.lineartasks);
                holder1.lineardocuments=(LinearLayout)view.findViewById(R.id.lineardocuments);
                holder1.linearteam=(LinearLayout)view.findViewById(R.id.linearteam);
                holder1.linearemail=(LinearLayout)view.findViewById(R.id.linearemail);
                holder1.linearideas=(LinearLayout)view.findViewById(R.id.linearideas);
                holder1.lineardefinition=(LinearLayout)view.findViewById(R.id.lineardefinition);
                holder1.linearsprint=(LinearLayout)view.findViewById(R.id.linearsprint);
                holder1.linearworkspace=(LinearLayout)view.findViewById(R.id.linearworkspace);



                holder1.conversation=(TextView)view.findViewById(R.id.conversation);
                holder1.task =(TextView)view.findViewById(R.id.task);
                holder1.documents=(TextView)view.findViewById(R.id.documents);
                holder1.team=(TextView)view.findViewById(R.id.team);
                holder1.agile=(TextView)view.findViewById(R.id.agile);
                holder1.email=(TextView)view.findViewById(R.id.email);
                holder1.ideas=(TextView)view.findViewById(R.id.ideas);
                holder1.sprint =(TextView)view.findViewById(R.id.sprintforconv);
                holder1.definition =(TextView)view.findViewById(R.id.definitionforcnv);
                holder1.workspace =(TextView)view.findViewById(R.id.workspaceforconv);


                holder1.documentsline=(LinearLayout)view.findViewById(R.id.documentsline);
                holder1.emailline=(LinearLayout)view.findViewById(R.id.emailline);
                holder1.ideasline=(LinearLayout)view.findViewById(R.id.ideasline);
                holder1.agileline=(LinearLayout)view.findViewById(R.id.agileline);
                holder1.sprintline = (LinearLayout)view.findViewById(R.id.sprintline);
                holder1.workspaceline =(LinearLayout)view.findViewById(R.id.workspaceline);

                view.setTag("1");
            }
            else
            {
                String tag = (String)view.getTag();
            }
            // Every test here is a substring match, so branch order decides overlaps. A compPlan
            // such as "920" contains "0" and lands in the first matching "0" branch before the
            // "92" one is reached. A combination that matches no branch leaves each row at its
            // layout default, or at whatever an earlier call set, because the holder is reused.
            if(appBean.userRegType.contains("Social")&&(appBean.compPlan.contains("0")))
            {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Social")&&(appBean.compPlan.contains("92")))
            {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("0")))
            {
                holder1.lineardocuments.setVisibility(View.GONE);
                holder1.documentsline.setVisibility(View.GONE);
                holder1.linearemail.setVisibility(View.GONE);
                holder1.emailline.setVisibility(View.GONE);
                holder1.linearideas.setVisibility(View.GONE);
                holder1.ideasline.setVisibility(View.GONE);
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
                holder1.linearworkspace.setVisibility(View.GONE);
                holder1.workspaceline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("92")))
            {
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Business")&&(appBean.compPlan.contains("93")))
            {
                // Business plan 93 keeps the layout's default visibility
            }
            else if(appBean.userRegType.contains("Enterprise_plus")&&(appBean.compPlan.contains("0")))
            {
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);

            }
            else if(appBean.userRegType.contains("Enterprise")&&(appBean.compPlan.contains("0")))
            {
                holder1.agile.setVisibility(View.GONE);
                holder1.lineardefinition.setVisibility(View.GONE);
                holder1.agileline.setVisibility(View.GONE);
                holder1.linearsprint.setVisibility(View.GONE);
                holder1.sprintline.setVisibility(View.GONE);
            }
            else if(appBean.userRegType.contains("Enterprise")&&(appBean.compPlan.contains("96")))
            {
                holder1.agile.setVisibility(View.VISIBLE);
                holder1.lineardefinition.setVisibility(View.VISIBLE);
                holder1.agileline.setVisibility(View.VISIBLE);
                holder1.linearsprint.setVisibility(View.VISIBLE);
                holder1.sprintline.setVisibility(View.VISIBLE);
            }


            // The index passed to selectItem ties each row to a drawer position: 1 tasks, 2
            // conversation, 3 documents, 4 team, 5 email, 6 ideas, 7 sprint, 8 definition, 9
            // workspace.
            holder1.lineartasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(1);
                }
            });
            holder1.linearconversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(2);
                }
            });
            holder1.lineardocuments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(3);
                }
            });
            holder1.linearteam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(4);
                }
            });
            holder1.linearemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(5);
                }
            });
            holder1.linearideas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(6);
                }
            });
            holder1.linearsprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(7);
                }
            });
            holder1.lineardefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(8);
                }
            });
            holder1.linearworkspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigationDrawerFragment1.selectItem(9);
                    // Workspace also opens projectSettings directly after selecting drawer
                    // position 9.
                    Intent workspace = new Intent(Ideas.this, projectSettings.class);
                    startActivity(workspace);

                }
            });

            return view;
        }
    }
    /**
     * These are the views of the single navigation row, built once in EfficentAdapterFrag.getView.
     */
    private class ViewHolder1 {
        LinearLayout lineartasks,linearconversation,lineardocuments,linearteam,linearemail,linearideas,lineardefinition,linearworkspace,linearsprint;
        TextView task,conversation,documents,team,email,ideas,sprint,definition,agile,workspace;
        LinearLayout documentsline;
        LinearLayout emailline;
        LinearLayout ideasline;
        LinearLayout agileline;
        LinearLayout sprintline;
        LinearLayout workspaceline;
    }
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state; HIDE_IMPLICIT_ONLY applies only when it is
        // hiding.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    public class InteractiveArrayAdapter extends ArrayAdapter<Model> {

        private final List<Model> list;
        private final Activity context;

        public InteractiveArrayAdapter(Activity context, List<Model> list) {
            super(context, R.layout.contacts_check, list);
            this.context = context;
            this.list = list;
        }

        public class ViewHolder {
            protected TextView text;
            protected ImageView imgVw;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rView = view;
            try{
                if (rView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    LayoutInflater inflator = context.getLayoutInflater();
                    rView = inflator.inflate(R.layout.topic_project_layout, null);
                    viewHolder.text = (TextView) rView.findViewById(R.id.topicProjName);
                    viewHolder.imgVw=(ImageView)rView.findViewById(R.id.topicProjImgVw);

                    rView.setTag(viewHolder);
                }

                // The holder comes from the tag set on first inflation. Any exception while
                // binding is logged, and the row is returned as far as it got. The name passes
                // through EscapeHtmlSpecialCharsJSON before display, and imageLoader must be set
                // before the list is shown.
                ViewHolder holder = (ViewHolder) rView.getTag();
                holder.text.setText(HTTPService.EscapeHtmlSpecialCharsJSON(list.get(position).getProjectName()));
                String imageUrl = list.get(position).getImageUrl();
                imageLoader.DisplayImage(imageUrl,holder.imgVw);
            }
            catch(Exception E){
                E.printStackTrace();
            }
            return rView;
        }
    }
    /**
     * This is a plain holder for one project row: type, id, display name and image URL.
     */
    public class Model {

        private String type,id;
        private String ProjectName;
        private String imageUrl;
        public Model(String type, String id, String ProjectName, String imageUrl) {

            this.type = type;
            this.id = id;
            this.ProjectName = ProjectName;
            this.imageUrl=imageUrl;
        }
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String image) {
            this.imageUrl = image;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }
    }
}
