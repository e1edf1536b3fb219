package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import androidx.test.platform.app.InstrumentationRegistry;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric as a user would: launch, follow the screens it starts, type, click, read. */
public class AppDriver {
    public Activity current;
    /** The screens opened so far; a finished one gives way to the one below it. */
    public final java.util.List<Activity> stack = new java.util.ArrayList<>();
    /** Each opened screen's lifecycle, the screen that started it and whether that one waits for its result. */
    private final java.util.Map<Activity, Screen> screens = new java.util.HashMap<>();

    private final java.util.Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startId;

    private static class Screen {
        ActivityController<? extends Activity> life;
        Activity caller;
        Intent resultFor;   // the intent that started it, when its caller waits for a result
    }

    /** The app's res/raw sounds can be played (Robolectric's media player has to be told of each). */
    public AppDriver() {
        for (java.lang.reflect.Field f : R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.synonex/" + ReflectionHelpers.getStaticField(f)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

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
        Activity splash = open(StartUpLogo.class, i, false);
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
                open((Class<? extends Activity>) component(next), next, requestCode(next) >= 0);
                quietSince = System.currentTimeMillis();
            }
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (next.getComponent() != null) {
                    Class<? extends Service> c = (Class<? extends Service>) component(next);
                    service(c, next);
                    services.get(c).withIntent(next).startCommand(0, ++startId);
                }
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) if (stack.get(i).isFinishing()) close(stack.get(i));
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        return current;
    }

    private static Class<?> component(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's service of that class: created the first time, then kept, as Android does. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> c, Intent i) {
        if (!services.containsKey(c)) services.put(c, Robolectric.buildService(c, i).create());
        return (T) services.get(c).get();
    }

    /** A push message with this data reaches the app's messaging service, as the push service delivers it. */
    public Activity push(java.util.Map<String, String> data) {
        service(SynonexFirebaseMessagingService.class, new Intent(RuntimeEnvironment.getApplication(), SynonexFirebaseMessagingService.class))
                .onMessageReceived(new RemoteMessage(data));
        return settle(3000);
    }

    /** The request code Robolectric recorded for a started intent: -1 when its caller waits for no result. */
    private static int requestCode(Intent i) {
        Object started = ReflectionHelpers.callInstanceMethod(shadowOf(InstrumentationRegistry.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        return ReflectionHelpers.getField(started, "requestCode");
    }

    /** As Android does: the screen below pauses, the new one comes to the front, the covered one stops. */
    private Activity open(Class<? extends Activity> c, Intent i, boolean forResult) {
        Screen s = new Screen(), below = screens.get(current);
        s.caller = current;
        s.resultFor = forResult ? i : null;
        if (below != null) below.life.pause();
        s.life = Robolectric.buildActivity(c, i).setup();
        stack.add(current = s.life.get());
        screens.put(current, s);
        if (below != null) below.life.stop();
        return current;
    }

    /** A finished screen leaves: the screen below comes back, with the result if it asked for one. */
    private void close(Activity a) {
        boolean top = a == current;
        Screen s = screens.remove(a);
        stack.remove(a);
        current = stack.get(stack.size() - 1);
        Screen below = top && !current.isFinishing() ? screens.get(current) : null;
        if (s != null && a.isDestroyed()) s = null;   // a test already ended it
        if (s != null && top) s.life.pause();
        if (below != null) below.life.restart();
        if (s != null && s.resultFor != null && stack.contains(s.caller) && !s.caller.isFinishing())
            shadowOf(s.caller).receiveResult(s.resultFor, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        if (below != null) below.life.resume();
        if (s != null) s.life.stop().destroy();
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

    /** Activity.showDialog as Android runs it: onCreateDialog(int, Bundle) the first time, onPrepareDialog(int, Dialog, Bundle) each time. */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            java.util.Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
            ReflectionHelpers.setField(ShadowActivity.class, this, "lastShownDialogId", id);
            Dialog d = dialogs.get(id);
            if (d == null) {
                d = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onCreateDialog",
                        ReflectionHelpers.ClassParameter.from(int.class, id), ReflectionHelpers.ClassParameter.from(Bundle.class, args));
                if (d == null) return false;
                dialogs.put(id, d);
            }
            ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog", ReflectionHelpers.ClassParameter.from(int.class, id),
                    ReflectionHelpers.ClassParameter.from(Dialog.class, d), ReflectionHelpers.ClassParameter.from(Bundle.class, args));
            d.show();
            return true;
        }
    }
}
