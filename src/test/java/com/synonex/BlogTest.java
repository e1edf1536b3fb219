/*
 * Robolectric tests that drive the app's journal and gallery screens through AppDriver against a
 * backend started by each test, then check both what the screens show and the rows the backend
 * stored. Each test signs in as user 1 and moves between activities by clicking views named by
 * their resource ids. After each asynchronous save it calls settle before reading screen text or
 * rows. Dialogs are reached through ShadowDialog, and ShadowToast gives only the latest toast, so
 * each toast assertion comes right after the click that raised it.
 */
package com.synonex;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.synonex.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * driver; the assertions read its current field as the screen in front.
     */
    AppDriver app = new AppDriver();

    @Test
    public void writeAnArticleInANewJournalAndCommentOnIt() throws Exception {
        // The backend is started before signing in, and the row(...) lookups below read its
        // tables.
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneBlogs");
        assertEquals(Blog.class, app.current.getClass());
        app.click("addblog");
        assertTrue(app.screen().contains("Untitled"));
        // Opens the journal at position 0 of the list.
        app.item("blog", 0);
        assertEquals(BlogArticle.class, app.current.getClass());
        app.click("floatingartical");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with an empty title should only raise the toast, and the following assertion
        // checks that no article with an empty title was stored.
        dialog.findViewById(R.id.save).performClick(); // no title yet
        assertEquals("Enter some text", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, row("articles", "title", ""));
        ((TextView) dialog.findViewById(R.id.title)).setText("Launch day");
        ((TextView) dialog.findViewById(R.id.description)).setText("We shipped.");
        dialog.findViewById(R.id.save).performClick();
        // Gives the save time to complete before the floating button is used again for the second
        // article.
        app.settle(8000);
        app.click("floatingartical");
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.title)).setText("Day two");
        // This article has a title but no description, so the save is expected to succeed without
        // one.
        dialog.findViewById(R.id.save).performClick();
        app.settle(8000);
        assertTrue(app.screen().contains("Launch day") && app.screen().contains("Day two"));
        String articleId = row("articles", "title", "Launch day").get("id");
        // Both articles carry the same blogId, so they were filed under the one journal.
        assertEquals(row("articles", "title", "Day two").get("blogId"), row("articles", "id", articleId).get("blogId"));

        app.item("lv", 0);
        assertEquals(BlogArticleDescription.class, app.current.getClass());
        app.click("cmt");
        assertEquals(BlogComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Congratulations");
        app.click("post");
        assertEquals(BlogComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Congratulations"));
        // The comment row records its kind and the id of the article it belongs to, which ties the
        // comments screen to the article opened above.
        Map<String, String> c = row("comments", "text", "Congratulations");
        assertEquals("blog", c.get("kind"));
        assertEquals(articleId, c.get("targetId"));

        // the journal is renamed and shared with Bob to read and Erin to write
        while (app.current.getClass() != Blog.class) {
            app.current.finish();
            app.settle(1000);
        }
        // Clicks the child view blogtypelayout inside row 0 rather than the row itself, which
        // opens the journal's settings instead of its articles.
        app.item("blog", 0, "blogtypelayout");
        assertEquals(BlogSettings.class, app.current.getClass());
        app.type("blogname", "Diary");
        app.click("editinviteuser");
        app.checkUsers("Bob Builder", "Erin Agile");
        app.click("share");
        assertEquals(BlogSettings.class, app.current.getClass());
        // Finds the row showing that user's name; the access toggle is the row's second child,
        // index 1.
        android.view.View erin = AppDriver.withText(app.current.getWindow().getDecorView(), "Erin Agile");
        ((android.view.ViewGroup) erin.getParent()).getChildAt(1).performClick(); // her access: read to write
        app.click("save");
        assertEquals(Blog.class, app.current.getClass());
        assertTrue(app.screen().contains("Diary"));
        Map<String, String> blog = row("blogs", "name", "Diary");
        // User 2 keeps read access and user 51, toggled above, has write access; the share row is
        // tied to the id of the renamed journal.
        assertEquals("R", row("blogShares", "userId", "2").get("access"));
        assertEquals("W", row("blogShares", "userId", "51").get("access"));
        assertEquals(blog.get("id"), row("blogShares", "userId", "51").get("blogId"));
    }

    @Test
    public void createAnAlbumAndCommentOnAPhoto() throws Exception {
        // The port is kept so the backend URL can later be pointed at an unreachable port and then
        // restored.
        int port = AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneGallery");
        assertEquals(PersonalBlogGallery.class, app.current.getClass());
        app.click("addProj");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.album_gallery_set).performClick(); // no name yet
        assertEquals("Please enter album name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.album_gallery_dialogTextBox)).setText("Party");
        dialog.findViewById(R.id.album_gallery_set).performClick();
        app.settle(8000);
        assertTrue(app.screen().contains("Party"));
        // The new album belongs to the signed-in user, whose id is 1.
        assertEquals("1", row("albums", "name", "Party").get("ownerId"));

        // The entry at grid position 1 is expected to open the album view.
        app.item("perBlogGalleryGridView", 1);
        assertEquals(PersoanlBlogAlbumView.class, app.current.getClass());
        // a picture from the device: the system's picker hands back its file
        app.click("addalbum");
        app.tap("Upload From system");
        // Places a small file on external storage so the picker step has a file named stage.jpg to
        // hand back; its bytes are plain text, not an image.
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "stage.jpg").toPath(), "stage".getBytes());
        app.pick("stage.jpg");
        // The upload lands in album 1, and the album's header then counts two items.
        assertEquals("1", row("photos", "name", "stage.jpg").get("albumId"));
        assertTrue(app.screen().contains("2 Items"));
        app.item("grid_view", 0);
        assertEquals(PBAlbumPinchingImage.class, app.current.getClass());
        app.menu("downloadImg"); // the seeded team.jpg (photo 1), a 64x48 picture, saved as 1.jpg
        assertEquals("Image Downloaded Successfully in sdcard/Picvault", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Decoding the saved file and reading its width of 64 shows that the downloaded bytes are
        // the picture itself.
        assertEquals(64, android.graphics.BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory() + "/Picvault/1.jpg").getWidth());
        app.click("cmtImg");
        assertEquals(GalleryComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Great shot");
        app.click("post");
        assertEquals(GalleryComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Great shot"));
        Map<String, String> c = row("comments", "text", "Great shot");
        assertEquals("galleryComment", c.get("kind"));
        // The comment is tied to photo 1, the picture opened from grid position 0.
        assertEquals("1", c.get("targetId"));

        // the album is shared with Bob to read and Erin to write
        while (app.current.getClass() != PBAlbumPinchingImage.class) { // the comments screen reopens itself after a post
            app.current.finish();
            app.settle(1000);
        }
        // The working URL is kept so it can be put back right after the failed post, and the later
        // sharing steps reach the backend again.
        String url = appBean.appURL;
        appBean.appURL = url.replace(":" + port + "/", ":1/");   // the server cannot be reached
        // Cleared first so the assertion below can show that the failed post did not set it.
        PersonalBlogGallery.refresh = false;
        app.current.showDialog(1);   // the comment dialog
        Dialog cd = ShadowDialog.getLatestDialog();
        ((TextView) cd.findViewById(R.id.dialogTextBox)).setText("Lost shot");
        cd.findViewById(R.id.dialogupdate).performClick();
        app.settle(3000);
        appBean.appURL = url;
        assertEquals("Comment could not be posted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(PersonalBlogGallery.refresh);
        app.click("photooptions");
        // Item 1 of the options list opens the album's settings.
        app.dialogItem("listview", 1);
        assertEquals(PersoanlBlogAlbumSettings.class, app.current.getClass());
        app.click("add_user");
        app.checkUsers("Bob Builder", "Erin Agile");
        app.click("share");
        assertTrue(app.screen().contains("Bob Builder") && app.screen().contains("Erin Agile"));
        // The access toggle is found by the view id 51, the same number the share row carries as
        // its userId.
        app.current.findViewById(51).performClick(); // Erin's access: read to write
        app.click("edittask");
        // User 2 keeps read access, user 51 has write access, and both shares belong to album 1.
        assertEquals("R", row("albumShares", "userId", "2").get("access"));
        assertEquals("W", row("albumShares", "userId", "51").get("access"));
        assertEquals("1", row("albumShares", "userId", "51").get("albumId"));
    }

    @Test
    public void pickAProfilePictureFromAnAlbum() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("contacts");
        ((android.view.View) AppDriver.withText(app.view("contsList"), "Alice Admin").getParent()).performClick();
        app.settle(5000);
        // Triggers the menu item directly through the activity's shadow.
        org.robolectric.Shadows.shadowOf(app.current).clickMenuItem(R.id.userDetailsMenu);
        app.settle(5000);
        // Kept so the test can check that picking a picture returns to this same activity
        // instance.
        android.app.Activity edit = app.current;
        assertEquals(UserInfoEdit.class, edit.getClass());
        app.click("UploadImage");
        android.app.AlertDialog options = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(options).clickOnItem(1); // Upload from Gallery
        app.settle(8000);
        assertEquals(UploadGallery.class, app.current.getClass());
        assertTrue(app.screen().contains("Offsite"));
        // Two taps at grid position 0 are needed before the editor is in front again, and the
        // user's stored image path then points at the chosen picture.
        app.item("perBlogGalleryGridView", 0);
        app.item("perBlogGalleryGridView", 0);
        assertEquals(edit, app.current);
        assertEquals("uploads/seed/team.jpg", row("users", "login", "alice").get("image"));
    }
}
