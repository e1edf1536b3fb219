/*
 * Runs the app for a person at a console, with Robolectric as the host. main runs this class
 * through JUnitCore and exits with 0 or 1. run launches the app, prints the first screen and then
 * acts on one command per input line. The first word of each line chooses an AppDriver call, after
 * which app.show() is printed, and the loop ends at end of input or on quit. Crashes on the
 * command thread, and on any other thread through the default handler, go through crash, while the
 * driver's own input errors print only their message.
 */
package com.synonex;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, launches StartUpLogo with the
 * MAIN/LAUNCHER intent and prints each screen it reaches. Then reads commands from standard input (see USAGE)
 * and prints what shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final String USAGE = "commands: click ID [#K] | type ID [N] [#K] TEXT | tap TEXT | item ID N [ID|#K] | longitem ID N [ID|#K] | long ID [#K] | menu ID | "
            + "dialog type ID TEXT | dialog click ID | dialog item ID N | dialog button -1|-2|-3|TEXT | back | push KEY=VALUE ... | pick [PATH|ACCOUNT] | "
            + "notification N | answer N TEXT | home | open URL | relaunch | show | quit";

    public static void main(String[] args) {
        // The exit code is 0 only when the run test passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        java.io.File storage = new java.io.File(System.getProperty("java.io.tmpdir"), "sdcard");   // the device's storage, kept between runs
        storage.mkdirs();
        // External storage points at that folder, so files the app writes are still there at the
        // next run.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        System.out.println("device storage: " + storage);
        AppDriver app = new AppDriver();
        System.out.println("backend stand-in on port " + AppDriver.startBackend());
        // Exceptions on threads other than this one are printed as crashes too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash(t.getName(), e));
        try {
            app.launch();
            System.out.println(app.show());
        } catch (Throwable e) {
            crash("main", e);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // The first word is the command; rest keeps everything after the first space, or is
            // empty when there is none.
            String[] w = line.trim().split(" ", 2);
            String rest = w.length > 1 ? w[1] : "";
            // rest is split into at most three words, and the third keeps its spaces: "dialog type
            // name Ann Lee" gives type, name and Ann Lee.
            String[] a = rest.split(" ", 3);
            try {
                // The commands listed act from outside the app, so they skip front.
                if (!w[0].matches("push|show|notification|answer|home|open|relaunch")) app.front();   // the user comes back to the app
                switch (w[0]) {
                    case "type":
                        // Matches an ID, an optional row number N, a #K and the text: "list 2 #1
                        // hi" gives list, 2, #1 and hi. Without a #K, everything in rest after the
                        // id is the text.
                        java.util.regex.Matcher at = java.util.regex.Pattern.compile("(\\S+)(?: (\\d+))? (#\\d+) (.*)").matcher(rest);
                        // A missing N is passed as -1.
                        if (at.matches()) app.type(at.group(1), at.group(2) == null ? -1 : Integer.parseInt(at.group(2)), at.group(3), at.group(4));
                        else app.type(a[0], rest.substring(a[0].length()).trim());
                        app.settle(3000);   // what the typing starts (a calendar's day loads its tasks)
                        break;
                    // The optional second word is the #K given with the id.
                    case "click": app.click(a[0], a.length > 1 ? a[1] : null); break;
                    case "long": app.longPress(a[0], a.length > 1 ? a[1] : null); break;
                    case "tap": app.tap(rest); break;
                    case "item": app.item(a[0], Integer.parseInt(a[1]), a.length > 2 ? a[2] : null); break;
                    case "longitem": app.longItem(a[0], Integer.parseInt(a[1]), a.length > 2 ? a[2] : null); break;
                    case "menu": app.menu(rest); break;
                    case "back": app.back(); break;
                    case "dialog":
                        if (a[0].equals("type")) app.dialogType(a[1], a.length > 2 ? a[2] : "");
                        else if (a[0].equals("click")) app.dialogClick(a[1]);
                        else if (a[0].equals("item")) app.dialogItem(a[1], Integer.parseInt(a[2]));
                        else if (a[0].equals("button")) app.dialogButton(rest.substring(a[0].length()).trim());
                        else { System.out.println(USAGE); continue; }
                        break;
                    case "push":
                        java.util.Map<String, String> data = new java.util.HashMap<>();
                        String key = null;   // a word without "=" goes on with the value before it
                        for (String word : rest.split(" ")) {
                            // Each key=value word starts a key and is split at its first "=", so a
                            // value may itself contain "=". For example, "title=Hi there id=3"
                            // gives title "Hi there" and id "3". Words that come before any key
                            // are dropped.
                            if (word.contains("=")) data.put(key = word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
                            else if (key != null) data.put(key, data.get(key) + " " + word);
                        }
                        app.push(data);
                        break;
                    // An empty rest passes null.
                    case "pick": app.pick(rest.isEmpty() ? null : rest); break;
                    case "notification": app.notification(Integer.parseInt(rest)); break;
                    // The first word is N and the remainder is the answer text.
                    case "answer": app.answer(Integer.parseInt(a[0]), rest.substring(a[0].length()).trim()); break;
                    case "home": app.home(); break;
                    case "open": app.openLink(rest); break;
                    case "relaunch": app.relaunch(); break;
                    // show runs nothing here; the screen is printed below like after any other
                    // command.
                    case "show": break;
                    default: System.out.println(USAGE); continue;
                }
                System.out.println(app.show());
            } catch (Throwable e) {   // the driver's own word (no such view, no number, no such notification, no text field) is no crash of the app
                // The class of the first stack frame outside java and jdk tells whose code threw.
                String by = java.util.Arrays.stream(e.getStackTrace()).map(StackTraceElement::getClassName).filter(c -> !c.matches("(java|jdk)\\..*")).findFirst().orElse("");
                // Only an IllegalArgumentException or IndexOutOfBoundsException thrown from
                // AppDriver or StartApp counts as the driver's own word, so only the message is
                // printed.
                if ((e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException)
                        && by.matches("com\\.synonex\\.(AppDriver|StartApp)")) System.out.println(e.getMessage());
                else crash("main", e);
            }
        }
    }

    /** What the app threw, as Android logs a crash. */
    static synchronized void crash(String thread, Throwable e) {
        // The method is synchronized so that reports from two threads do not interleave; the PID
        // comes from ProcessHandle.
        System.out.println("FATAL EXCEPTION: " + thread + "\nProcess: com.synonex, PID: " + ProcessHandle.current().pid());
        e.printStackTrace(System.out);
    }
}
