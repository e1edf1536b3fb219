package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric as a user would: launch, follow the screens it starts, type, click, read. */
public class AppDriver {
    public Activity current;
    /** The screens opened so far; a finished one gives way to the one below it. */
    public final java.util.List<Activity> stack = new java.util.ArrayList<>();

    /** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's server setting at it. */
    public static int startBackend() throws Exception {
        int port = backend.Server.start(0).getAddress().getPort();
        String url = "127.0.0.1:" + port + "/workhubApp";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("appURL", url).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("colabusopenid", 0).edit().putString("appurl", url).commit();
        return port;
    }

    /** Launches StartUpLogo as the launcher does and waits for the screen it leads to. */
    public Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartUpLogo.class);
        try { // the user allows what the app asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo("com.synonex", android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity splash = open(StartUpLogo.class, i);
        for (long end = System.currentTimeMillis() + 10000; current == splash && System.currentTimeMillis() < end; ) settle(500);
        return settle(8000);
    }

    /** From the launch, signs in through MainScreenActivity and Login as a user does. */
    public Activity signIn(String user, String password) {
        launch();
        click("btnSignInPopup");
        type("loginUserNameTextBox", user);
        type("loginPasswordTestBox", password);
        return click("loginGoButton");
    }

    /** Runs the main looper and background work until no screen is started for a while; opens each started screen. */
    @SuppressWarnings("unchecked")
    public Activity settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.LinkedList<Intent> started = new java.util.LinkedList<>(); // Robolectric gives the newest first
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.addFirst(next);
            for (Intent next : started) {
                if (next.getComponent() == null) continue;
                try {
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    open(c, next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quietSince = System.currentTimeMillis();
            }
            while (current.isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1);
                current = stack.get(stack.size() - 1);
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        return current;
    }

    private Activity open(Class<? extends Activity> c, Intent i) {
        stack.add(current = Robolectric.buildActivity(c, i).setup().get());
        return current;
    }

    public View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = current.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    public void type(String idName, String text) { ((TextView) view(idName)).setText(text); }

    public Activity click(String idName) {
        view(idName).performClick();
        return settle(8000);
    }

    /** The screen's name and the texts it shows. */
    public String screen() {
        StringBuilder sb = new StringBuilder(current.getClass().getName());
        texts(current.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
