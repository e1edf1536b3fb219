/*
 * Drives its flows through an AppDriver from a signed-in documents screen into the Box, Dropbox
 * and Google Drive screens, checking what the user sees (lists, dialogs, toasts, the current
 * activity) and the drive's contents. Each drive's contents are set up as a folder under the temp
 * directory, and the assertions read uploads, new folders and deletions back from those folders.
 * Helpers build a fresh folder, give a real long press through touch events, and answer an open
 * chooser with a document from the nested provider, which offers a name and size but no device
 * path. Every test starts from myZone.
 */
package com.synonex;

import android.widget.ListView;

import com.synonex.Google_Drive_custom.Google_Drive_Activity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrivesTest {
    /** A fresh drive folder holding one file. */
    static File drive(File dir, String file, String text) throws Exception {
        if (dir.exists()) try (java.util.stream.Stream<java.nio.file.Path> w = Files.walk(dir.toPath())) {
            w.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        dir.mkdirs();
        // The folder holds exactly one file afterwards, written as UTF-8 so tests can compare its
        // text with a plain string.
        Files.write(new File(dir, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** A finger held on the list's row showing text, as a long press reaches the list itself. */
    static void hold(AppDriver app, ListView list, String text) {
        android.view.View held = withText(list, text);
        int[] at = new int[2], base = new int[2];
        held.getLocationInWindow(at);
        list.getLocationInWindow(base);
        // The touch point is the row's centre, measured from the list's own corner, because the
        // list gets the event and not the row. With the row at (0,300), the list at (0,100) and a
        // 480x96 row, x = 0 - 0 + 240 = 240 and y = 300 - 100 + 48 = 248.
        float x = at[0] - base[0] + held.getWidth() / 2f, y = at[1] - base[1] + held.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // One idle second on the main looper between down and up runs the list's pending
        // long-press callback, so the press counts as held rather than as a tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The up event keeps the down time of the same gesture and a later event time, so the list
        // treats both as one press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.settle(5000);
    }

    /** Signs in and opens the user's own documents, whose menu leads to the other drives. */
    static AppDriver myZone() throws Exception {
        AppDriver app = new AppDriver();
        // The backend starts after the driver exists and before sign-in, because the sign-in talks
        // to it.
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneDocuments");
        // Every test builds on this screen, so a failed sign-in stops here rather than in a later
        // step.
        assertEquals(Repository.class, app.current.getClass());
        return app;
    }

    /**
     * Covers listing the Box root, a long press that shows options without opening, opening a
     * folder, the stored token, cancelling and using the new-folder dialog, and an upload into the
     * open folder.
     */
    @Test
    public void boxSignInListsTheDriveAndOpensAFolder() throws Exception {
        File box = drive(new File(System.getProperty("java.io.tmpdir"), "box"), "Plans.txt", "launch plans");
        // Called after the root's call, since a call on the root would delete Q3.
        drive(new File(box, "Q3"), "notes.txt", "q3 notes");
        AppDriver app = myZone();
        app.menu("box");
        // the sign-in screen's web view loads Box's sign-in page; the account allows the app and Box redirects with a code
        assertEquals(com.synonex.activity.Browse.class, app.current.getClass());
        ListView list = (ListView) app.view("boxListVw");
        assertNotNull(withText(list, "Plans.txt"));
        hold(app, list, "Q3"); // a finger held on the folder: its options show, it does not also open
        // The root's file is still listed, so the held folder did not open.
        assertNotNull(withText(list, "Plans.txt"));
        assertNotNull(app.dialog());
        app.back();
        app.tap("Q3");
        assertNotNull(withText(list, "notes.txt"));
        // The refresh value in the backend's boxTokens row is what the app keeps as its auto-login
        // value.
        assertTrue(com.synonex.activity.boxUserPref.getAutoLogin(app.current)
                .equals(row("boxTokens", "code", "").get("refresh")));
        app.click("repocrtfldrlinearLayout");   // the new-folder dialog cancelled, opened again and cancelled again
        app.dialogClick("cancelButton");
        app.click("repocrtfldrlinearLayout");
        app.dialogClick("cancelButton");
        app.click("repocrtfldrlinearLayout");   // a new folder in Q3
        app.dialogType("renameInput", "Drafts");
        app.dialogClick("renameButton");
        // The folder lands inside Q3 and not at the root, so the upload screen kept the folder it
        // had opened.
        assertTrue(new File(box, "Q3/Drafts").isDirectory());
        assertNotNull(withText(list, "Drafts"));
        app.click("repouploadlinearLayout"); // a file from the device, uploaded into Q3
        // The file is written only after the upload screen is opened, and before the driver picks
        // it by name.
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "agenda.txt").toPath(), "q3 agenda".getBytes(StandardCharsets.UTF_8));
        app.pick("agenda.txt");
        assertEquals("q3 agenda", new String(Files.readAllBytes(new File(box, "Q3/agenda.txt").toPath()), StandardCharsets.UTF_8));
        assertNotNull(withText(list, "agenda.txt")); // the upload's progress is gone and the folder lists the new file
        // A null dialog means the upload's progress dialog was dismissed.
        assertEquals(null, app.dialog());
    }

    /**
     * A file preview, whether declined or opened and left, must not lose Q3 as the folder that new
     * folders go into. Deleting a file must remove it from both the drive and the list.
     */
    @Test
    public void boxFilePreviewKeepsTheOpenFolder() throws Exception {
        File box = drive(new File(System.getProperty("java.io.tmpdir"), "box"), "Plans.txt", "launch plans");
        drive(new File(box, "Q3"), "notes.txt", "q3 notes");
        AppDriver app = myZone();
        app.menu("box");
        app.tap("Q3");
        app.tap("notes.txt"); // preview declined, then a new folder: it is made in Q3
        app.tap("No");
        app.click("repocrtfldrlinearLayout");
        app.dialogType("renameInput", "Drafts");
        app.dialogClick("renameButton");
        assertTrue(new File(box, "Q3/Drafts").isDirectory());
        app.tap("notes.txt"); // previewed, back, then a new folder: it is made in Q3 too
        app.tap("Yes");
        assertEquals(com.synonex.activity.BoxFilePreview.class, app.current.getClass());
        app.back();
        app.click("repocrtfldrlinearLayout");
        app.dialogType("renameInput", "Later");
        app.dialogClick("renameButton");
        assertTrue(new File(box, "Q3/Later").isDirectory());
        // The row position comes from TasksTest.at, so the long press reaches the row that shows
        // notes.txt wherever it sits.
        app.longItem("boxListVw", TasksTest.at(app, "boxListVw", "notes.txt")); // Delete
        app.dialogItem("select_dialog_listview", 0);
        // "-1" is the value of DialogInterface.BUTTON_POSITIVE, so this confirms the delete.
        app.dialogButton("-1");
        assertTrue(!new File(box, "Q3/notes.txt").exists());
        // The list's texts are the failure message, so a failing run shows what was listed.
        assertTrue(app.texts("boxListVw"), app.texts("boxListVw").contains("Later") && !app.texts("boxListVw").contains("notes.txt"));
        app.back(); // leaving Box: its next visit starts at the root
    }

    /**
     * Opens the new-task screen directly with a stored token and an item name, adds a user, then
     * saves. The backend refuses the save, so the toast must report the failure and the screen
     * must stay open.
     */
    @Test
    public void boxNewTaskFailedSaveKeepsTheScreen() throws Exception {
        AppDriver app = myZone();
        com.synonex.activity.boxUserPref.setAutoLogin(app.current, "token");
        app.current.startActivity(new android.content.Intent(app.current, box_CreateNewTask.class).putExtra("itemName", "Plans.txt"));
        app.settle(8000);
        app.click("addUserImg");
        app.checkUsers("Bob Builder");
        app.back();
        app.click("newTaskSave"); // the server takes no such save
        assertEquals("Failed to save task", ShadowToast.getTextOfLatestToast());
        assertEquals(box_CreateNewTask.class, app.current.getClass());
    }

    @Test
    public void dropboxListNewFolderShareAndDelete() throws Exception {
        File root = drive(new File(System.getProperty("java.io.tmpdir"), "dropbox"), "Budget.xls", "numbers");
        AppDriver app = myZone();
        app.menu("dropbox");
        // With no stored Dropbox keys the menu shows the toast and stays on the documents screen.
        assertEquals("Not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(Repository.class, app.current.getClass());
        // the keys a Dropbox sign-in would store (no code of the app stores them)
        RuntimeEnvironment.getApplication().getSharedPreferences(getPrefFileName.getDrpBoxPrefFileName(app.current), android.content.Context.MODE_PRIVATE).edit()
                .putString(Constants.drp_bx_ACCESS_KEY_NAME, "key").putString(Constants.drp_bx_ACCESS_SECRET_NAME, "secret").commit();
        app.menu("dropbox");
        assertEquals(com.synonex.DropBox.drpBxBrowse.class, app.current.getClass());
        // This screen's list is the platform's android.R.id.list, not a named app view.
        ListView list = (ListView) app.current.findViewById(android.R.id.list);
        assertNotNull(withText(list, "Budget.xls"));

        app.click("repocrtfldrlinearLayout");
        // The dialog is driven by hand here: the name is set and the button clicked on the latest
        // dialog, then the driver settles.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.renameInput)).setText("Reports");
        d.findViewById(R.id.renameButton).performClick();
        app.settle(5000);
        assertTrue(new File(root, "Reports").isDirectory());
        assertNotNull(withText(list, "Reports"));
        app.tap("Reports"); // the subfolder's screen lists it by its path under the root
        // The root screen's own intent has no folder_id, while a subfolder's is its path from the
        // root, here "/Reports".
        assertEquals("/Reports", app.current.getIntent().getStringExtra("folder_id"));
        app.back();
        hold(app, list, "Reports"); // a finger held on the row: its options show, the folder does not also open
        // A null folder_id means the current screen is still the root, so the held row did not
        // also open.
        assertEquals(null, app.current.getIntent().getStringExtra("folder_id"));
        assertNotNull(app.dialog());
        app.back();
        app.click("repocrtfldrlinearLayout"); // an empty name makes no folder
        d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.renameInput)).setText("");
        d.findViewById(R.id.renameButton).performClick();
        app.settle(5000);
        // The empty name gives the failure toast, and no folder is made.
        assertEquals("Folder creation failed", ShadowToast.getTextOfLatestToast());
        app.longItem("list", TasksTest.at(app, "list", "Budget.xls"));
        // Item 1 of the long-press menu is the plain share, item 2 the share to app contacts, and
        // item 3 is Delete.
        app.dialogItem("select_dialog_listview", 1); // Share: its dialog cancelled, then a new folder again
        app.dialogClick("cancelButton");
        app.click("repocrtfldrlinearLayout");
        app.dialogType("renameInput", "Drafts");
        app.dialogClick("renameButton");
        assertTrue(new File(root, "Drafts").isDirectory());

        app.longItem("list", TasksTest.at(app, "list", "Budget.xls"));
        app.dialogItem("select_dialog_listview", 2); // Share(Synonex contacts)
        assertEquals(com.synonex.DropBox.dropBox_Share.class, app.current.getClass());
        app.click("shareFolderFile");
        // Sharing with no user checked gives this toast, and the share screen stays open.
        assertEquals("Select user", ShadowToast.getTextOfLatestToast());
        ListView users = (ListView) app.current.findViewById(android.R.id.list);
        assertEquals(null, withText(users, "Alice Admin")); // the sender is not offered
        // Only the checkbox of the row showing the chosen user is clicked, found among the list's
        // child views.
        for (int i = 0; i < users.getChildCount(); i++)
            if (withText(users.getChildAt(i), "Bob Builder") != null) users.getChildAt(i).findViewById(R.id.check).performClick();
        app.click("shareFolderFile");
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialogupdate).performClick();
        app.settle(5000);
        // The mails row addressed to the chosen user holds the share's kind and body.
        java.util.Map<String, String> mail = row("mails", "to", "bob@example.com");
        assertEquals("driveShare", mail.get("kind"));
        // The body ends with the shared file's address; for a drive kept in a folder that is the
        // file's file: URI.
        assertTrue(mail.get("body"), mail.get("body").endsWith(new File(root, "Budget.xls").toURI().toString()));

        app.longItem("list", TasksTest.at(app, "list", "Reports"));
        app.dialogItem("select_dialog_listview", 3); // Delete
        // The delete is confirmed on the latest alert dialog's positive button, and then the
        // driver settles.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(5000);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(root, "Reports").exists());
        assertTrue(app.texts("list"), app.texts("list").contains("Budget.xls") && !app.texts("list").contains("Reports"));
    }

    /**
     * The keys are stored before the menu opens, so the browse screen is shown at once.
     */
    @Test
    public void dropboxUploadsADocumentWithNoPath() throws Exception {
        File root = drive(new File(System.getProperty("java.io.tmpdir"), "dropbox"), "Budget.xls", "numbers");
        AppDriver app = myZone();
        RuntimeEnvironment.getApplication().getSharedPreferences(getPrefFileName.getDrpBoxPrefFileName(app.current), android.content.Context.MODE_PRIVATE).edit()
                .putString(Constants.drp_bx_ACCESS_KEY_NAME, "key").putString(Constants.drp_bx_ACCESS_SECRET_NAME, "secret").commit();
        app.menu("dropbox");
        app.click("repouploadlinearLayout"); // the picker answers with a document that has a name and size but no path
        pickDocument(app, "minutes.txt", "q3 minutes");
        // The upload works with only the provider's name, size and stream: the file reaches the
        // drive folder with its text unchanged.
        assertEquals("File uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("q3 minutes", new String(Files.readAllBytes(new File(root, "minutes.txt").toPath()), StandardCharsets.UTF_8));
    }

    /** A document provider (authority "docs"): each document has a name and a size, but no path on the device. */
    public static class Documents extends android.content.ContentProvider {
        static File file(android.net.Uri u) { return new File(System.getProperty("java.io.tmpdir"), "docs/" + u.getLastPathSegment()); }

        @Override public android.database.Cursor query(android.net.Uri u, String[] projection, String s, String[] a, String o) {
            // Only the two columns this provider knows are kept, in the caller's order. A
            // projection of {"_display_name", "_size", "mime_type"} gives a cursor with two
            // columns.
            java.util.List<String> cols = new java.util.ArrayList<>(java.util.Arrays.asList(projection));
            cols.retainAll(java.util.Arrays.asList("_display_name", "_size"));
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols.toArray(new String[0]));
            // A single row: the size as a long, the name as a String. For minutes.txt holding "q3
            // minutes" the row is ["minutes.txt", 10L].
            c.addRow(cols.stream().map(n -> n.equals("_size") ? (Object) file(u).length() : file(u).getName()).toArray());
            return c;
        }

        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
            // Opened read-only, and it throws FileNotFoundException when the file is missing.
            return android.os.ParcelFileDescriptor.open(file(u), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(android.net.Uri u) { return "text/plain"; }
        @Override public boolean onCreate() { return true; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The user answers the open chooser with a document of the "docs" provider holding text. */
    static void pickDocument(AppDriver app, String name, String text) throws Exception {
        // The document is written before the provider is registered and the result delivered, so
        // the app's first query already finds it.
        drive(new File(System.getProperty("java.io.tmpdir"), "docs"), name, text);
        org.robolectric.Robolectric.setupContentProvider(Documents.class, "docs");
        // Robolectric matches this intent against the one the current activity started for a
        // result, and delivers RESULT_OK with the document's content URI.
        org.robolectric.Shadows.shadowOf(app.current).receiveResult(new android.content.Intent(android.content.Intent.ACTION_CHOOSER), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://docs/document/" + name)));
        app.settle(8000);
    }

    /**
     * Start and end dates are each set through their own date dialog; the dialog opened and closed
     * for start first must not change what end receives.
     */
    @Test
    public void boxNewTaskDatesComeFromTheirOwnDialog() throws Exception {
        AppDriver app = myZone();
        com.synonex.activity.boxUserPref.setAutoLogin(app.current, "token");
        app.current.startActivity(new android.content.Intent(app.current, box_CreateNewTask.class).putExtra("itemName", "Plans.txt"));
        app.settle(8000);
        assertEquals(box_CreateNewTask.class, app.current.getClass());
        app.click("newTaskStartDateBtn"); // start, end, then start again
        app.back();
        app.click("newTaskEndDateBtn");
        ((android.widget.DatePicker) app.dialog().findViewById(R.id.dialogDatePicker)).updateDate(2032, 5, 20);
        app.back();
        app.click("newTaskStartDateBtn");
        ((android.widget.DatePicker) app.dialog().findViewById(R.id.dialogDatePicker)).updateDate(2031, 1, 3);
        app.back();
        String start = ((android.widget.TextView) app.view("newTaskStartDateTv")).getText().toString();
        String end = ((android.widget.TextView) app.view("newTaskEndDateTv")).getText().toString();
        // Likewise 2031, 1, 3 is February 3rd, shown as "02/03/2031", and each label's text runs
        // on past a "|".
        assertTrue(start, start.startsWith("02/03/2031 |"));
        assertTrue(end, end.startsWith("06/20/2032 |"));
    }

    @Test
    public void boxUploadsAFileAFileManagerPicks() throws Exception {
        File box = drive(new File(System.getProperty("java.io.tmpdir"), "box"), "Plans.txt", "launch plans");
        AppDriver app = myZone();
        app.menu("box");
        app.click("repouploadlinearLayout"); // a file manager answers with the file's own address
        File minutes = new File(android.os.Environment.getExternalStorageDirectory(), "minutes.txt");
        Files.write(minutes.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        // The result holds a file: URI to the device file rather than a content URI. It is
        // answered to the chooser intent the upload button started.
        org.robolectric.Shadows.shadowOf(app.current).receiveResult(android.content.Intent.createChooser(new android.content.Intent(), "Select file picker"),
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(minutes)));
        app.settle(8000);
        assertNotNull(withText(app.view("boxListVw"), "minutes.txt"));
        assertEquals("minutes", new String(Files.readAllBytes(new File(box, "minutes.txt").toPath()), StandardCharsets.UTF_8));
        app.back();
    }

    /**
     * With the static listing cleared and only a stored token, the Box browse screen gets no
     * listing; its logo must still lead to the home screen.
     */
    @Test
    public void boxLogoGoesHomeWhenNoListingCame() throws Exception {
        AppDriver app = myZone();
        com.synonex.activity.BoxBrowse.stackaryJSONStrings = null; // a fresh run of the app, and a Box sign-in that no longer holds
        com.synonex.activity.boxUserPref.setAutoLogin(app.current, "token");
        app.menu("box");
        assertEquals(com.synonex.activity.Browse.class, app.current.getClass());
        app.click("colabuslogo_small_home");
        assertEquals(PlaceholderFragment.class, app.current.getClass());
    }

    /**
     * Covers choosing the account, listing and opening Q3, making a folder at the root, uploading,
     * and deleting through a row's more control.
     */
    @Test
    public void googleDrivePickListOpenNewFolderUploadAndDelete() throws Exception {
        File root = drive(new File(System.getProperty("java.io.tmpdir"), "gdrive"), "Plans.pdf", "launch plans");
        drive(new File(root, "Q3"), "notes.txt", "q3 notes");
        AppDriver app = myZone();
        app.menu("googleDrive");
        assertEquals(Google_Drive_Activity1.class, app.current.getClass());
        // the user picks the device's Google account in the chooser that Play services show
        app.pick(AppDriver.GOOGLE_ACCOUNT);
        ListView list = (ListView) app.view("listView");
        assertNotNull(withText(list, "Plans.pdf"));
        app.tap("Q3");
        assertNotNull(withText(list, "notes.txt"));

        // The new folder is made at the root even though Q3 was opened last. Being empty, it opens
        // on the empty-folder screen.
        app.click("create_folder"); // a new folder is made in the root and opened: it is empty
        app.dialogType("twitteredittext", "Reports");
        app.dialogClick("tweet_button");
        assertTrue(new File(root, "Reports").isDirectory());
        assertEquals(com.synonex.Google_Drive_custom.Google_Drive_Empty.class, app.current.getClass());
        app.back();

        app.click("upload_google"); // a file from the device, picked in the file chooser
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "budget.txt").toPath(), "numbers".getBytes(StandardCharsets.UTF_8));
        app.pick("budget.txt");
        assertEquals("numbers", new String(Files.readAllBytes(new File(root, "budget.txt").toPath()), StandardCharsets.UTF_8));
        // Back on the list, it shows both the upload and the new folder.
        assertNotNull(withText(list, "budget.txt"));
        assertNotNull(withText(list, "Reports"));

        for (int i = 0; i < list.getCount(); i++)
            if (withText(list.getChildAt(i), "Plans.pdf") != null) app.item("listView", i, "morelayout");
        app.tap("Delete");
        assertTrue(!new File(root, "Plans.pdf").exists());
        // The list view is looked up again after the delete, rather than reusing the earlier
        // reference.
        list = (ListView) app.view("listView");
        assertNotNull(withText(list, "budget.txt"));
        assertEquals(null, withText(list, "Plans.pdf"));
    }

    @Test
    public void googleDriveUploadOfAnUnresolvedFileSaysSo() throws Exception {
        drive(new File(System.getProperty("java.io.tmpdir"), "gdrive"), "Plans.pdf", "launch plans");
        AppDriver app = myZone();
        app.menu("googleDrive");
        app.pick(AppDriver.GOOGLE_ACCOUNT);
        // The same pathless document that the Dropbox upload accepts is one this upload cannot
        // read, and it reports that in a toast.
        app.click("upload_google"); // the picker answers with a document whose path cannot be found
        pickDocument(app, "minutes.txt", "q3 minutes");
        assertEquals("Unable to read file for upload", ShadowToast.getTextOfLatestToast());
    }
}
