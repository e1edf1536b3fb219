package com.synonex;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    /** Signs erin in, opens the recent project from home and picks a section of the project menu. */
    static AppDriver openProjectSection(String rowId) throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("erin", "erin123");
        RecyclerView recent = (RecyclerView) app.view("recycler_view_recentpl");
        waitFor(app, () -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 400);
        recent.getChildAt(0).findViewById(R.id.proj_grid_item_image).performClick();
        waitFor(app, () -> app.current instanceof ActivityFeedActivity);
        app.click("imageLayout");
        ListView drawer = (ListView) app.view("feedDrawerList");
        drawer.getAdapter().getView(0, null, drawer).findViewById(id(app, rowId)).performClick();
        waitFor(app, () -> !(app.current instanceof ActivityFeedActivity));
        return app;
    }

    /** Lets the app work (its loads run in the background) until the condition holds, at most 20 s. */
    static void waitFor(AppDriver app, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) app.settle(300);
    }

    static boolean shows(AppDriver app, String text) {
        return app.screen().contains(text);
    }

    static int id(AppDriver app, String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    /** Types into the latest dialog's text box and presses its save button. */
    static void dialogSave(AppDriver app, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialogTextBox)).setText(text);
        d.findViewById(R.id.dialogupdate).performClick();
        app.settle(8000);
    }

    /** The screen below a finished one comes to the front again. */
    static void resume(AppDriver app) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.current);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.current);
        app.settle(8000);
    }

    static Map<String, String> row(String table, String col, String value) {
        for (Map<String, String> r : backend.Server.tables().get(table)) if (value.equals(r.get(col))) return r;
        return null;
    }

    @Test
    public void addIdeaToProjectShowsInTheIdeaTree() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        assertEquals(Ideas.class, app.current.getClass());
        waitFor(app, () -> shows(app, "Customer survey"));
        app.click("floatingidea");
        dialogSave(app, "Offer a loyalty card");
        waitFor(app, () -> shows(app, "Offer a loyalty card"));
        assertTrue(app.screen(), app.screen().contains("Offer a loyalty card"));
        Map<String, String> idea = row("ideas", "title", "Offer a loyalty card");
        assertEquals("1", idea.get("projectId"));
        assertEquals("51", idea.get("createdBy"));
        assertEquals("0", idea.get("parentId"));
    }

    @Test
    public void shareIdeaWithATeamMember() throws Exception {
        AppDriver app = openProjectSection("linearideas");
        waitFor(app, () -> shows(app, "Customer survey"));
        View first = ((ViewGroup) app.view("ideasLayout")).getChildAt(1);
        assertEquals("Customer survey", ((TextView) first.findViewById(R.id.ideaItem)).getText().toString());
        first.findViewById(R.id.optionsmore).performClick();
        AgileTest.pick(app, "Share");
        assertEquals(InviteUser.class, app.current.getClass());
        app.click("teamadd");
        assertEquals(IdeaListOfUsers.class, app.current.getClass());
        ListView users = (ListView) app.current.findViewById(android.R.id.list);
        waitFor(app, () -> users.getAdapter() != null);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View user = users.getAdapter().getView(i, null, users);
            if (AgileTest.find(user, "Bob Builder") != null) ((CheckBox) user.findViewById(R.id.check)).setChecked(true);
        }
        app.click("shareFolderFile");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogupdate).performClick();
        waitFor(app, () -> app.current instanceof InviteUser);
        Map<String, String> share = row("ideaShares", "userId", "2");
        assertEquals("1", share.get("ideaId"));
        assertEquals(InviteUser.class, app.current.getClass());
        resume(app);
        waitFor(app, () -> shows(app, "Bob Builder"));
        assertTrue(app.screen(), app.screen().contains("Bob Builder"));
    }
}
