package com.synonex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void seededUserReachesHomeAndTheLoginIsRecorded() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "alice123");
        assertEquals(PlaceholderFragment.class, app.current.getClass());
        assertEquals("1", appBean.userId);
        boolean recorded = false;
        for (Map<String, String> row : backend.Server.tables().get("usage")) recorded |= "1".equals(row.get("userId"));
        assertTrue(recorded);
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.signIn("alice", "wrong");
        assertEquals(Login.class, app.current.getClass());
    }
}
