/*
 * Drives the app's document screens end to end under Robolectric through AppDriver, against a
 * backend started at the beginning of each test. Each test signs in, reaches either the My Zone
 * repository or a project's documents, then uploads, copies, moves, shares, comments on or creates
 * tasks for documents. It checks the visible screen and toasts, and also the rows in
 * backend.Server.tables(). The assertions depend on the backend's seeded data, such as document
 * ids 6 and 7, project 1, folder ids 2 and 3, and user ids 2 and 51. download reads stored file
 * bodies back over HTTP to confirm what was uploaded or copied.
 */
package com.synonex;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.synonex.ProjectsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * AppDriver.
     */
    AppDriver app = new AppDriver();

    /**
     * Builds the backend's workhubApp address for a stored file key, using the port that
     * startBackend returned.
     */
    static String download(int port, String key) throws Exception {
        return download("http://127.0.0.1:" + port + "/workhubApp/" + key);
    }

    static String download(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Decoded with the platform default charset, which matches the ASCII contents the
            // tests write.
            return new String(in.readAllBytes());
        }
    }

    /** In the open device file browser, which lists the storage's top, picks the file and agrees to send it. */
    void pick(File file) throws Exception {
        app.tap(file.getName());
        app.dialogButton("-1");
    }

    @Test
    public void uploadIntoMyZoneFolderThenCopyIt() throws Exception {
        int port = AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        assertEquals(Repository.class, app.current.getClass());
        // The repository opens on its folder list. Item 0 is the folder the upload goes into.
        assertTrue(app.screen().contains("Reports"));
        app.item("repoFilesList", 0);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
        // The file goes into Robolectric's external storage directory, which is the top level the
        // app's file browser lists.
        Files.write(file.toPath(), "minutes".getBytes());
        app.click("repoUpload");
        pick(file);
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Repository.class, app.current.getClass());
        // Going back and waiting lets the folder list reload. Reopening item 0 then shows the
        // uploaded document.
        app.current.onBackPressed();
        app.settle(3000);
        app.item("repoFilesList", 0);
        assertTrue(app.screen().contains("notes.txt"));

        app.item("repoFilesList", 0);
        // Option 1 of the document's menu opens the copy/move screen. my_zone_header switches it
        // to My Zone folders, and list_file 1 is the target, the folder with id 2.
        app.dialogItem("listview", 1);
        app.click("my_zone_header");
        app.item("list_file", 1);
        app.click("copy");
        assertEquals("Document copied successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Repository.class, app.current.getClass());
        // The upload and its copy both carry the title, and exactly one of them sits under folder
        // 2.
        assertEquals(2, count("docs", "title", "notes.txt"));
        assertEquals(1, count("docs", "parentId", "2"));
        String key = null;
        // The copy's stored file key is downloaded to show that the copy carries the uploaded
        // bytes.
        for (Map<String, String> d : backend.Server.tables().get("docs")) if (d.get("parentId").equals("2")) key = d.get("file");
        assertEquals("minutes", download(port, key));
    }

    @Test
    public void copyIntoAMyZoneFolderAfterBackingOutToTheRoot() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        app.item("repoFilesList", 2);
        app.item("repoFilesList", 0); // plan.txt in Minutes
        app.dialogItem("listview", 1);
        assertEquals(com.synonex.Copy_Move.Copy_Move.class, app.current.getClass());
        app.click("my_zone_header");
        app.item("list_file", 1);
        // Backing out twice after entering a folder returns to the root. Picking item 1 again must
        // rebuild the folder path and show the bottom bar before the copy is allowed.
        app.click("back_icon");
        app.click("back_icon"); // once more at the root
        app.item("list_file", 1);
        assertEquals("Documents>Archive", ((android.widget.TextView) app.view("foldername")).getText().toString());
        assertEquals(android.view.View.VISIBLE, app.view("bottomlayout").getVisibility());
        app.click("copy");
        assertEquals("Document copied successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("docs", "parentId", "2"));
    }

    String rowText(String list, int position, int id) {
        return ((android.widget.TextView) app.view(list, position, null, false).findViewById(id)).getText().toString().trim();
    }

    @Test
    public void seeADocumentsTasksAndCopyItIntoAProjectFolder() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        app.item("repoFilesList", 2);
        app.item("repoFilesList", 0);
        // Option 4 of a document's menu lists that document's tasks; the seeded data gives it two.
        app.dialogItem("listview", 4);
        assertEquals(RepoLoadTask.class, app.current.getClass());
        ListView tasks = (ListView) app.view("listView1");
        assertEquals(2, tasks.getAdapter().getCount());
        assertEquals("Review the plan", rowText("listView1", 0, R.id.tasksubTv));
        assertEquals("Print the plan", rowText("listView1", 1, R.id.tasksubTv));
        // a new task takes a document of the repository
        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.createTask);
        app.settle(8000);
        assertEquals(CreateNewTask.class, app.current.getClass());
        // it is a task of this document: saved with Bob, the list shows it
        assertEquals("plan.txt", ((android.widget.TextView) app.view("taskName")).getText().toString());
        app.click("endDateTv");
        ((android.widget.DatePicker) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker)).updateDate(2099, 0, 15);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        app.click("linearlayadduser");
        app.item("list", 1, "check");
        app.click("share");
        app.click("myTasknrmlSave");
        assertEquals(RepoLoadTask.class, app.current.getClass());
        assertEquals("plan.txt", rowText("listView1", 2, R.id.tasksubTv));
        java.util.List<Map<String, String>> rows = backend.Server.tables().get("tasks");
        Map<String, String> t = rows.get(rows.size() - 1);
        // The newest task row must record type Document, source document 6 and the document's
        // title.
        assertEquals("Document 6 plan.txt", t.get("type") + " " + t.get("sourceId") + " " + t.get("title"));
        // The assigned user with id 2 starts in status Created.
        assertEquals("Created", TasksTest.member(t.get("id"), "2").get("status"));
        app.menu("createTask");
        app.click("linearlayupload");
        app.click("uploadimg");
        // Option 2 of the upload dialog attaches a file from the repository. Backing out of the
        // file listing must leave plan.txt as the first entry in appBean.uploadedDocumentArry.
        app.dialogItem("listview", 2); // Upload from Repository
        assertEquals(activityFeedDocFilePickRepository.class, app.current.getClass());
        assertTrue(app.screen().contains("Minutes"));
        app.item("repoFilesList", 2);
        app.item("repoFilesList", 0);
        assertEquals(Documentuploadlisting.class, app.current.getClass());
        assertTrue(app.screen().contains("plan.txt"));
        app.current.onBackPressed();
        app.settle(1000);
        assertEquals("plan.txt", appBean.uploadedDocumentArry.getJSONObject(0).getString("name"));
        // Activities are finished one by one until the repository is on top again, so the next
        // steps start from a known screen.
        while (app.current.getClass() != Repository.class) {
            app.current.finish();
            app.settle(500);
        }

        app.item("repoFilesList", 0);
        app.dialogItem("listview", 1);
        assertEquals(com.synonex.Copy_Move.Copy_Move.class, app.current.getClass());
        assertEquals("Market Study", rowText("list_file", 0, R.id.userItemName));
        assertEquals("Launch Plan", rowText("list_file", 1, R.id.userItemName));
        // Tapping relativeLayout1 on the second project row expands that project's folders instead
        // of selecting the row.
        app.item("list_file", 1, "relativeLayout1");
        assertTrue(app.screen().contains("Specs"));
        app.item("list_file", 0);
        app.click("copy");
        assertEquals("Document copied successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("docs", "title", "plan.txt"));
        Map<String, String> copy = backend.Server.tables().get("docs").get(backend.Server.tables().get("docs").size() - 1);
        // The copy lands in project 1 under folder 3.
        assertEquals("1", copy.get("projectId"));
        assertEquals("3", copy.get("parentId"));
    }

    @Test
    public void shareADocumentWithTwoUsersAndRemoveOne() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        app.item("repoFilesList", 2);
        app.item("repoFilesList", 0);
        app.dialogItem("listview", 2);
        android.app.Activity participants = app.current;
        assertEquals(RepositoryParticipantsFile.class, participants.getClass());
        assertTrue(app.screen().contains("plan.txt"));
        // Saving with nobody picked shows a toast and must not add any share rows.
        app.click("edittask"); // nobody picked yet
        assertEquals("No users", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("docShares", "docId", "6"));

        app.click("addParticipant");
        assertEquals(RepositoryParticipantsListOfUsers.class, app.current.getClass());
        app.checkUsers("Bob Builder", "Erin Agile");
        app.click("shareFolderFile");
        assertEquals(participants, app.current);
        ((android.widget.Spinner) app.current.findViewById(251)).setSelection(1); // Erin may write
        app.click("edittask");
        assertTrue(app.screen().contains("Bob Builder") && app.screen().contains("Erin Agile"));
        assertEquals(2, count("docShares", "docId", "6"));
        // Every share row must be W for user 51 and R for everyone else.
        for (Map<String, String> s : backend.Server.tables().get("docShares"))
            assertEquals(s.get("userId").equals("51") ? "W" : "R", s.get("access"));

        // The remove button in the row with view id 12 is pressed, and the confirmation is
        // accepted.
        app.current.findViewById(12).findViewById(R.id.remove).performClick(); // Bob's row
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        assertEquals("User removed successfully", ShadowToast.getTextOfLatestToast());
        // After removal, row 12 is gone, row 151 remains, and user 2 has no share rows.
        assertEquals(null, app.current.findViewById(12));
        assertTrue(app.current.findViewById(151) != null);
        assertEquals(0, count("docShares", "userId", "2"));
    }

    @Test
    public void shareMyZoneFolderWithAUser() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        // A long press on a My Zone folder opens that folder's participants screen.
        app.longItem("repoFilesList", 0);
        android.app.Activity participants = app.current;
        assertEquals(RepositoryParticipants.class, participants.getClass());
        app.click("addParticipant");
        app.checkUsers("Bob Builder");
        app.click("share");
        assertEquals(participants, app.current);
        app.click("edittask");
        assertEquals(Repository.class, app.current.getClass());
        assertEquals(1, count("docShares", "userId", "2"));
        // A folder share made without changing access is stored as R.
        assertEquals("R", backend.Server.tables().get("docShares").get(0).get("access"));
        app.longItem("repoFilesList", 0);
        assertTrue(app.screen().contains("Bob Builder"));
    }

    @Test
    public void commentOnADocumentAndReadItsTrail() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        app.item("repoFilesList", 2);
        app.item("repoFilesList", 0);
        app.dialogItem("listview", 0);
        assertEquals(DocumentComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Looks good");
        app.click("post");
        assertEquals(DocumentComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Looks good"));
        assertEquals(1, count("comments", "targetId", "6"));
        // Pressing record twice starts and then stops MediaRecorder. The Microphone shadow writes
        // the audio file at stop, and the posted voice comment must show a play button in row 1.
        app.click("fab1");   // a voice comment shows under it
        app.click("record");
        app.click("record");
        app.click("post");
        assertTrue(app.view("activityFeedList", 1, "play", false) != null);
        while (app.current.getClass() != Repository.class) { // the reopened comments screen replaced the first one (CLEAR_TOP)
            app.current.finish();
            app.settle(500);
        }
        app.item("repoFilesList", 0);
        app.tap("Document Trail");
        assertEquals(docTrailTab.class, app.current.getClass());
        // app.show dumps the screen as text, where a list row appears as "[list position]"
        // followed by its indented lines.
        String summary = app.show(); // the summary tab under the trail's header: a row a person
        assertTrue(summary, summary.contains("[docTrailList 0]\n  Alice Admin") && summary.contains("Modifications:  1"));
        app.item("docTrailList", 0); // the person's own actions
        assertEquals(DocDetails.class, app.current.getClass());
        assertTrue(app.screen().contains("View/Download:Uploaded"));
        app.back();
        app.tap("Detail View");
        assertTrue(app.show(), app.show().contains("[docTrailList 0]\n  Alice Admin\n  Uploaded"));
    }

    @Test
    public void seeAProjectDocumentsTasksAndCreateOne() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openProjectDocuments();
        app.item("repoFilesList", 2); // brief.txt
        // The task list of the project document brief.txt is LoadTask, with one seeded task.
        app.dialogItem("listview", 4);
        assertEquals(LoadTask.class, app.current.getClass());
        ListView tasks = (ListView) app.view("listView1");
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals("Check the brief", rowText("listView1", 0, R.id.tasksubTv));
        assertTrue(app.screen().contains("Assigned To - Bob Builder"));

        app.menu("createTask");
        assertEquals(CreateNewTask.class, app.current.getClass());
        android.app.Activity create = app.current;
        app.type("taskName", "Proofread the brief");
        app.click("endDateTv");
        ((android.widget.DatePicker) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogDatePicker)).updateDate(2099, 0, 15);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        app.settle(1000);
        app.click("linearlayadduser");
        app.checkUsers("Bob Builder");
        app.click("share");
        assertEquals(create, app.current);
        app.click("myTasknrmlSave");
        assertEquals(LoadTask.class, app.current.getClass());
        tasks = (ListView) app.view("listView1");
        assertEquals(2, tasks.getAdapter().getCount());
        assertEquals("Proofread the brief", rowText("listView1", 1, R.id.tasksubTv));
        Map<String, String> t = backend.Server.tables().get("tasks").get(backend.Server.tables().get("tasks").size() - 1);
        // A task created from a project document is stored with type WorkspaceDocument, source
        // document 7 and project 1.
        assertEquals("Proofread the brief WorkspaceDocument 7 1", t.get("title") + " " + t.get("type") + " " + t.get("sourceId") + " " + t.get("projectId"));
        // Exactly one user is linked to the new task.
        assertEquals(1, count("taskUsers", "taskId", t.get("id")));
    }

    @Test
    public void deleteTheOnlyCommentOfAProjectDocument() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openProjectDocuments();
        app.item("repoFilesList", 2); // brief.txt
        app.dialogItem("listview", 0);
        assertEquals(activityFeedDocComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Looks good");
        app.click("post");
        assertEquals(activityFeedDocComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Looks good"));
        // The row's moreProject button opens the comment menu; option 3 deletes the comment, and
        // "Yes" confirms it.
        app.item("activityFeedList", 0, "moreProject");
        app.dialogItem("listview", 3); // Delete
        app.dialogButton("Yes");
        assertEquals(0, count("comments", "targetId", "7"));
        assertTrue(app.screen(), !app.screen().contains("Looks good"));
    }

    /** Opens Launch Plan's documents from the project grid and the conversation's drawer. */
    void openProjectDocuments() throws Exception {
        app.openFeed();
        assertEquals(ActivityFeedActivity.class, app.current.getClass());
        app.click("imageLayout");
        // The documents entry in the first row of the conversation drawer opens the project's
        // document repository.
        app.item("feedDrawerList", 0, "lineardocuments");
        assertEquals(activityFeedDocRepo.class, app.current.getClass());
    }

    @Test
    public void aCollaboratorRemovedFromASelectiveShareLosesAccess() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openProjectDocuments();
        app.longItem("repoFilesList", 0);   // Specs
        // checkBox2 is ticked before addTm is tapped to pick the users for the share.
        app.click("checkBox2");
        app.click("addTm");
        app.checkUsers("Bob Builder");
        app.click("share");
        app.click("edittask");
        assertEquals(1, count("docShares", "docId", "3"));
        app.longItem("repoFilesList", 0);
        // Removing the user's row and saving must delete the folder's only share row.
        app.click("tmLatout", "remove");   // Bob's row
        app.click("edittask");
        assertEquals(0, count("docShares", "docId", "3"));
    }

    @Test
    public void uploadIntoProjectFolderAndShareItWithTheTeam() throws Exception {
        int port = AppDriver.startBackend();
        app.signIn("alice", "alice123");
        openProjectDocuments();
        assertTrue(app.screen().contains("Specs"));
        app.item("repoFilesList", 0);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "spec.txt");
        Files.write(file.toPath(), "v1".getBytes());
        app.click("repoUpload");
        assertEquals(activityFeedDocRepoFileExplorer.class, app.current.getClass());
        pick(file);
        assertEquals("File uploaded Successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> doc = null;
        for (Map<String, String> d : backend.Server.tables().get("docs")) if (d.get("title").equals("spec.txt")) doc = d;
        assertEquals("1", doc.get("projectId"));
        assertEquals("3", doc.get("parentId"));
        assertEquals("v1", download(port, doc.get("file")));

        app.current.onBackPressed();
        app.settle(3000);
        app.longItem("repoFilesList", 0);
        assertEquals(Share.class, app.current.getClass());
        app.click("checkBox2");
        app.click("addTm");
        // The user picker offers exactly as many rows as project 1 has members.
        assertEquals(count("projectUsers", "projectId", "1"), ((android.app.ListActivity) app.current).getListView().getCount());
        app.checkUsers("Bob Builder");
        app.click("share");
        app.click("edittask");
        assertEquals(activityFeedDocRepo.class, app.current.getClass());
        Map<String, String> share = backend.Server.tables().get("docShares").get(0);
        assertEquals("3", share.get("docId"));
        assertEquals("2", share.get("userId"));
        assertEquals("R", share.get("access"));
        // Reopening the folder's sharing lists only the users the folder was shared with, not the
        // whole team.
        app.longItem("repoFilesList", 0);   // reopened, it shows only whom the folder was shared with
        assertTrue(app.screen().contains("Bob Builder") && !app.screen().contains("Erin Agile"));
        app.back();

        // the uploaded document's own participants
        app.item("repoFilesList", 0);
        // The first tap enters the Specs folder; the second opens the menu of its first document,
        // the upload.
        app.item("repoFilesList", 0);
        app.dialogItem("listview", 2);
        assertEquals(activityFeedDocRepoParticipantsFile.class, app.current.getClass());
        app.click("addParticipant");
        app.checkUsers("Erin Agile");
        app.click("shareFolderFile");
        app.click("edittask");
        assertTrue(app.screen().contains("Erin Agile"));
        // The document's own share is separate from the folder's share: one row, for user 51.
        assertEquals(1, count("docShares", "docId", doc.get("id")));
        for (Map<String, String> r : backend.Server.tables().get("docShares"))
            if (r.get("docId").equals(doc.get("id"))) assertEquals("51", r.get("userId"));

        // then it moves to the MyZone folder Archive
        while (app.current.getClass() != activityFeedDocRepo.class) {
            app.current.finish();
            app.settle(500);
        }
        app.item("repoFilesList", 0);
        app.dialogItem("listview", 1);
        app.click("my_zone_header");
        app.item("list_file", 1);
        // The document is moved into My Zone folder 2 through the same picker that copy uses.
        app.click("move");
        assertTrue(ShadowToast.showedToast("Document moved successfully"));
        // doc is the row map read earlier, so these checks pass only if the server changes that
        // same map in place when it moves the document.
        assertEquals("", doc.get("projectId"));
        assertEquals("2", doc.get("parentId"));
        assertEquals(activityFeedDocRepo.class, app.current.getClass());
        assertTrue(!app.screen().contains("spec.txt"));
    }
}
