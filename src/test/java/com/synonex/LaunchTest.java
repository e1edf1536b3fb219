package com.synonex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchWithoutStoredLoginShowsMainScreen() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.startBackend();
        app.launch();
        assertEquals(MainScreenActivity.class, app.current.getClass());
        assertTrue(app.screen(), app.screen().contains("Sign in"));
    }
}
