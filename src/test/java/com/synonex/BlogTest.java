package com.synonex;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    AppDriver app = new AppDriver();

    static Map<String, String> row(String table, String col, String value) {
        for (Map<String, String> r : backend.Server.tables().get(table)) if (value.equals(r.get(col))) return r;
        return null;
    }

    void tap(String listId, int position) {
        ((AbsListView) app.view(listId)).performItemClick(null, position, 0);
        app.settle(8000);
    }

    @Test
    public void writeAnArticleInANewJournalAndCommentOnIt() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneBlogs");
        assertEquals(Blog.class, app.current.getClass());
        app.click("addblog");
        assertTrue(app.screen().contains("Untitled"));
        tap("blog", 0);
        assertEquals(BlogArticle.class, app.current.getClass());
        app.click("floatingartical");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.title)).setText("Launch day");
        ((TextView) dialog.findViewById(R.id.description)).setText("We shipped.");
        dialog.findViewById(R.id.save).performClick();
        app.settle(8000);
        assertTrue(app.screen().contains("Launch day"));
        String articleId = row("articles", "title", "Launch day").get("id");

        tap("lv", 0);
        assertEquals(BlogArticleDescription.class, app.current.getClass());
        app.click("cmt");
        assertEquals(BlogComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Congratulations");
        app.click("post");
        assertEquals(BlogComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Congratulations"));
        Map<String, String> c = row("comments", "text", "Congratulations");
        assertEquals("blog", c.get("kind"));
        assertEquals(articleId, c.get("targetId"));
    }

    @Test
    public void createAnAlbumAndCommentOnAPhoto() throws Exception {
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        app.click("MyzoneGallery");
        assertEquals(PersonalBlogGallery.class, app.current.getClass());
        app.click("addProj");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.album_gallery_dialogTextBox)).setText("Party");
        dialog.findViewById(R.id.album_gallery_set).performClick();
        app.settle(8000);
        assertTrue(app.screen().contains("Party"));
        assertEquals("1", row("albums", "name", "Party").get("ownerId"));

        tap("perBlogGalleryGridView", 1);
        assertEquals(PersoanlBlogAlbumView.class, app.current.getClass());
        tap("grid_view", 0);
        assertEquals(PBAlbumPinchingImage.class, app.current.getClass());
        app.click("cmtImg");
        assertEquals(GalleryComments.class, app.current.getClass());
        app.click("fab2");
        app.type("convtxvw", "Great shot");
        app.click("post");
        assertEquals(GalleryComments.class, app.current.getClass());
        assertTrue(app.screen().contains("Great shot"));
        Map<String, String> c = row("comments", "text", "Great shot");
        assertEquals("galleryComment", c.get("kind"));
        assertEquals("1", c.get("targetId"));
    }
}
