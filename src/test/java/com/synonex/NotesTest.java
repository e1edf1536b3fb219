/*
 * Robolectric tests of notebooks: creating one, writing, adding and deleting pages, renaming,
 * sharing, turning one into a to-do list, and the page-curl reader, including its load failure and
 * recreation mid-load. Tests act through the shared AppDriver field and check the notes,
 * notePages, noteTodos and noteShares tables. openCard is the shared step that opens a notebook
 * from its card.
 */
package com.synonex;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static com.synonex.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh driver.
     */
    AppDriver app = new AppDriver();

    /** Taps the notebook card showing this name. */
    void openCard(String name) {
        // The name is matched on a text view, so the loop climbs to the first ancestor that has a
        // click listener.
        View v = withText(app.current.getWindow().getDecorView(), name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        app.settle(8000);
    }

    @Test
    public void createNotebookWriteAPageAndRenameIt() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneNotes");
        assertEquals(NotesList.class, app.current.getClass());
        app.click("addProj");
        // A new notebook is named Untitled; its id is kept to match its pages later.
        assertTrue(app.screen().contains("Untitled"));
        String noteId = row("notes", "name", "Untitled").get("id");

        openCard("Untitled");
        assertEquals(Layout12.class, app.current.getClass());
        ((TextView) app.current.findViewById(110)).setText("Buy milk");
        app.click("edittask");
        // The page text is saved on the notebook's page row.
        assertEquals("Buy milk", row("notePages", "noteId", noteId).get("text"));
        assertTrue(app.screen().contains("Buy milk"));
        // the only page stays; a second page is added, written and deleted again
        app.click("delete");
        // A notebook with one page refuses the delete with this toast.
        assertEquals("Page cannot be deleted because only one page is there in this notebook!",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // newNote adds a page, and right moves to it before it is written.
        app.click("newNote");
        app.click("right");
        ((TextView) app.current.findViewById(110)).setText("Eggs");
        app.click("edittask");
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Pages are listed as idx:text for this notebook, so the check covers both order and
        // content.
        for (Map<String, String> pg : backend.Server.tables().get("notePages"))
            if (pg.get("noteId").equals(noteId)) texts.add(pg.get("idx") + ":" + pg.get("text"));
        assertEquals("[0:Buy milk, 1:Eggs]", texts.toString());
        assertTrue(app.screen().contains("Eggs"));
        app.click("delete");
        android.app.AlertDialog sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the alert deletes the second page; the first stays.
        sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(8000);
        assertEquals(null, row("notePages", "text", "Eggs"));
        assertEquals("Buy milk", row("notePages", "noteId", noteId).get("text"));
        // Finishing the page screen returns to the list, where topicType is found.
        app.current.finish();
        app.settle(1000);

        app.click("topicType");
        assertEquals(Notes_settings.class, app.current.getClass());
        app.type("noteName", "Groceries");
        app.click("edittask");
        assertEquals(NotesList.class, app.current.getClass());
        assertTrue(app.screen().contains("Groceries"));
        assertEquals("Groceries", row("notes", "id", noteId).get("name"));

        // a notebook needs a name; then it is shared with Bob to read and Erin to write
        app.click("topicType");
        android.app.Activity settings = app.current;
        // A single space counts as no name; the save is refused and the settings screen stays.
        app.type("noteName", " ");
        app.click("edittask");
        assertEquals("Please enter note name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(settings, app.current);
        app.type("noteName", "Groceries");
        app.click("add_user");
        app.checkUsers("Bob Builder", "Erin Agile");
        app.click("share");
        View erin = withText(settings.getWindow().getDecorView(), "Erin Agile");
        ((android.view.ViewGroup) erin.getParent()).getChildAt(1).performClick(); // her access: read to write
        app.click("edittask");
        assertEquals(NotesList.class, app.current.getClass());
        // Bob keeps read access (R), while Erin's toggle gives her W; both shares point at the
        // same notebook.
        assertEquals("R", row("noteShares", "userId", "2").get("access"));
        assertEquals("W", row("noteShares", "userId", "51").get("access"));
        assertEquals(noteId, row("noteShares", "userId", "51").get("noteId"));
    }

    @Test
    public void turnANewNotebookIntoAToDoListAndTickAnItem() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneNotes");
        app.click("addProj");
        String noteId = row("notes", "name", "Untitled").get("id");
        app.click("topicType");
        // layoutImg3 picks the to-do layout, stored as layout_3.
        app.click("layoutImg3");
        app.click("uploadImage"); // one of the covers
        // In the cover chooser, option 1 and then grid cell 2 choose the cover stored as
        // notes/cover3.png.
        app.dialogItem("listview", 1);
        app.dialogItem("grid_view", 2);
        app.click("edittask");
        assertEquals("layout_3", row("notes", "id", noteId).get("layout"));
        assertEquals("notes/cover3.png", row("notes", "id", noteId).get("cover"));

        openCard("Untitled");
        assertEquals(notesTodo.class, app.current.getClass());
        app.current.findViewById(120).performClick();
        // Row 0 of the list is typed into, then saved with the tick already set.
        app.type("list", 0, "#1", "Buy milk");
        app.click("edittask");
        String pageId = row("notePages", "noteId", noteId).get("id");
        // A ticked item is stored with status C.
        assertEquals("C", row("noteTodos", "pageId", pageId).get("status"));
        assertEquals("Buy milk", row("noteTodos", "pageId", pageId).get("name"));
        assertTrue(((android.widget.CheckBox) app.current.findViewById(120)).isChecked());
    }

    @Test
    public void aOnePageToDoListOffersNoNextPage() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneNotes");
        app.click("addProj");
        app.click("topicType");
        app.click("layoutImg3");
        app.click("uploadImage");
        app.dialogItem("listview", 1);
        app.dialogItem("grid_view", 2);
        app.click("edittask");

        openCard("Untitled");
        assertEquals(notesTodo.class, app.current.getClass());
        assertFalse(app.view("right").isShown());   // its one page of 16 rows is the last
    }

    @Test
    public void editTheTurnedToPageOfACurlNotebook() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneNotes");
        app.click("addProj");
        String noteId = row("notes", "name", "Untitled").get("id");
        openCard("Untitled");
        ((TextView) app.current.findViewById(110)).setText("Buy milk");
        app.click("edittask");
        app.click("newNote");
        // The curl reader is started directly, after a second page was added.
        app.current.startActivity(new android.content.Intent(app.current, com.synonex.curl.CurlActivity.class));
        app.settle(8000);
        assertEquals(com.synonex.curl.CurlActivity.class, app.current.getClass());
        app.click("edit");
        assertEquals("Buy milk", ((TextView) app.dialog().findViewById(R.id.notedetailsTV)).getText().toString());
        app.back();
        View curl = app.view("curl");   // a tap on its right half turns to the next page
        // Three quarters of the width is in the right half: for example, a width of 400 gives x =
        // 300.
        float x = curl.getWidth() * 3 / 4f;
        // A down and an up at the same point make one tap.
        curl.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        curl.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        app.click("edit");
        // The turned-to page is the new empty page, so its editor starts blank.
        assertEquals("", ((TextView) app.dialog().findViewById(R.id.notedetailsTV)).getText().toString());
        app.dialogType("notedetailsTV", "Eggs");
        app.dialogClick("notesInfoSave");
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Map<String, String> pg : backend.Server.tables().get("notePages"))
            if (pg.get("noteId").equals(noteId)) texts.add(pg.get("idx") + ":" + pg.get("text"));
        assertEquals("[0:Buy milk, 1:Eggs]", texts.toString());
    }

    @Test
    public void aCurlNotebookThatCannotLoadSaysSo() throws Exception {
        int port = AppDriver.startBackend();
        app.signIn("alice", "alice123");
        String url = appBean.appURL;
        // Only the backend's own port is replaced, so the load cannot connect.
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        app.current.startActivity(new android.content.Intent(app.current, com.synonex.curl.CurlActivity.class));
        app.settle(8000);
        // The URL is restored at once; the toast was already shown during settle.
        appBean.appURL = url;
        assertEquals("Unable to load pages", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheScreenWhileACurlNotebookLoads() {
        // The executor drops every task, so the first load never finishes.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(r -> { });   // the first load is still running
        // Recreating the activity while its load is pending must not throw; there is nothing else
        // to assert.
        org.robolectric.Robolectric.buildActivity(com.synonex.curl.CurlActivity.class).setup().recreate();
    }
}
