package com.synonex;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, launches StartUpLogo with the
 * MAIN/LAUNCHER intent and prints each screen it reaches. Then reads commands from standard input:
 * "type ID TEXT", "click ID", "show", "quit".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("backend stand-in on port " + AppDriver.startBackend());
        app.launch();
        System.out.println(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split(" ", 3);
            try {
                if (w[0].equals("type")) app.type(w[1], w.length > 2 ? w[2] : "");
                else if (w[0].equals("click")) app.click(w[1]);
                else if (!w[0].equals("show")) { System.out.println("commands: type ID TEXT | click ID | show | quit"); continue; }
                System.out.println(app.screen());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
