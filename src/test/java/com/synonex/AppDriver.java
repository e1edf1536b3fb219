package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.firebase.messaging.RemoteMessage;
import com.synonex.Delegate.Foreground;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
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
    /** The services the app stopped, in order; each one that runs ends. */
    public final java.util.List<Intent> stopped = new java.util.ArrayList<>();
    private int startId;
    /** A request for a result that the system answers (a picker, the camera, the account chooser), and who asked. */
    private Intent request;
    private Activity requester;
    /** The latest intent the app handed to another app without asking for a result (a downloaded file to view). */
    public Intent handedOn;
    private final Device.MediaStore media;
    /** The user went to the home screen: the app's screens are stopped until it comes back. */
    private boolean away;

    private static class Screen {
        ActivityController<? extends Activity> life;
        Activity caller;
        Intent resultFor;   // the intent that started it, when its caller waits for a result
    }

    /** The Google account this device holds. */
    public static final String GOOGLE_ACCOUNT = "alice@example.com";

    /** A new run of the app: its foreground tracker (a static, which outlives a test's Application) watches this run's
     *  screens, its res/raw sounds can be played (Robolectric's media player has to be told of each), and the device
     *  holds a Google account and mounted storage. */
    public AppDriver() {
        ReflectionHelpers.setStaticField(Foreground.class, "instance", null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Foreground.init(RuntimeEnvironment.getApplication());
        shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new android.accounts.Account(GOOGLE_ACCOUNT, "com.google"));
        for (java.lang.reflect.Field f : R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.synonex/" + ReflectionHelpers.getStaticField(f)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        media = Robolectric.setupContentProvider(Device.MediaStore.class, "media");
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();   // the device's camera app
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's server setting at it. */
    public static int startBackend() throws Exception {
        int port = backend.Server.start(0).getAddress().getPort();
        String url = "127.0.0.1:" + port + "/workhubApp";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("appURL", url).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("colabusopenid", Context.MODE_PRIVATE).edit().putString("appurl", url).commit();
        return port;
    }

    /** Starts the chat server (stubs/xmpp/start.sh) unless it runs already; fresh: anew from the seed, as startBackend's tables. */
    public static void chatServer(boolean fresh) throws Exception {
        java.io.File d = new java.io.File("").getAbsoluteFile();
        while (!new java.io.File(d, "stubs/xmpp/start.sh").exists()) d = d.getParentFile();
        if (new ProcessBuilder("bash", new java.io.File(d, "stubs/xmpp/start.sh").getPath(), fresh ? "fresh" : "").inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("no chat server");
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
        open(StartUpLogo.class, i, false);
        return pastSplash(null, null);
    }

    /** Waits for the splash's timer (3 s on a thread) and the screen it leads to: while the splash (StartUpLogo) shows, or while
     *  from shows when a splash made since before finished itself at once (a later one does: appBean.closeStartUpScreen stays set). */
    private Activity pastSplash(Activity before, Activity from) {
        Activity splash = current instanceof StartUpLogo || StartUpLogo.startUpLogo != before && current == from ? current : null;
        if (splash == null) return current;
        for (long end = System.currentTimeMillis() + 10000; current == splash && System.currentTimeMillis() < end; ) settle(500);
        return settle(8000);
    }

    /** The user closes the app (removes it from the recent apps) and opens it again from the launcher: its screens end, its data stays. */
    public Activity relaunch() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = screens.remove(stack.get(i));
            if (s == null || stack.get(i).isDestroyed()) continue;
            if (stack.get(i) == current && !away) s.life.pause().stop();
            s.life.destroy();
        }
        stack.clear();
        current = null;
        away = false;
        request = null;
        return launch();
    }

    /** A link opened from outside the app (a mail's link): its ACTION_VIEW intent starts the screen the manifest names for it. */
    public Activity openLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
        if (r == null) throw new IllegalArgumentException("no screen of the app opens " + url);
        Activity before = StartUpLogo.startUpLogo, from = current;
        RuntimeEnvironment.getApplication().startActivity(i.setClassName(r.activityInfo.packageName, r.activityInfo.name));
        settle(8000);
        return pastSplash(before, from);
    }

    /** From the launch, signs in through MainScreenActivity and Login as a user does. */
    public Activity signIn(String user, String password) {
        launch();
        click("btnSignInPopup");
        return login(user, password);
    }

    /** On the Login screen, signs the user in. */
    public Activity login(String user, String password) {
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
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName())) {
                    if (requestCode(next) >= 0) { request = next; requester = current; }   // the system's part: see pick
                    else handedOn = next;
                    continue;
                }
                if (!launchFlags(next)) open((Class<? extends Activity>) component(next), next, requestCode(next) >= 0);
                quietSince = System.currentTimeMillis();
            }
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (next.getComponent() != null) {
                    Class<? extends Service> c = (Class<? extends Service>) component(next);
                    service(c, next);
                    services.get(c).withIntent(next).startCommand(0, ++startId);
                }
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; stopped.add(next))
                if (next.getComponent() != null && services.containsKey(component(next))) services.remove(component(next)).destroy();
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

    /** The notifications posted, oldest first. */
    public java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user taps notification n: its content intent goes out. */
    public Activity notification(int n) {
        Activity before = StartUpLogo.startUpLogo, from = current;
        send(notifications().get(n).contentIntent, null);
        settle(8000);
        return pastSplash(before, from);
    }

    private static void send(android.app.PendingIntent p, Intent fillIn) {
        try {
            p.send(RuntimeEnvironment.getApplication(), 0, fillIn);
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user answers notification n with text in its reply field: the action that takes it goes out with the answer. */
    public Activity answer(int n, String text) {
        Notification.Action[] actions = notifications().get(n).actions;
        for (Notification.Action a : actions != null ? actions : new Notification.Action[0]) if (a.getRemoteInputs() != null) {
            Intent answer = new Intent();
            Bundle results = new Bundle();
            for (android.app.RemoteInput r : a.getRemoteInputs()) results.putCharSequence(r.getResultKey(), text);
            android.app.RemoteInput.addResultsToIntent(a.getRemoteInputs(), answer, results);
            send(a.actionIntent, answer);
            return settle(5000);
        }
        throw new IllegalArgumentException("notification " + n + " takes no answer");
    }

    /** The home key: the app goes to the background (onUserLeaveHint, onPause, onStop) until front() or a tapped notification. */
    public Activity home() {
        screens.get(current).life.userLeaving().pause().stop();
        away = true;
        return settle(2000);
    }

    /** The user brings the app back from the background (onRestart, onStart, onResume). */
    public void front() {
        if (away) screens.get(current).life.restart().resume();
        away = false;
    }

    /** The request code Robolectric recorded for a started intent: -1 when its caller waits for no result. */
    private static int requestCode(Intent i) {
        Object started = ReflectionHelpers.callInstanceMethod(shadowOf(InstrumentationRegistry.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        return ReflectionHelpers.getField(started, "requestCode");
    }

    /** As Android does: the screen below pauses, the new one comes to the front, the covered one stops. */
    private Activity open(Class<? extends Activity> c, Intent i, boolean forResult) {
        Screen s = new Screen(), below = away ? null : screens.get(current);   // from the background, the stopped screens stay so
        away = false;
        s.caller = current;
        s.resultFor = forResult ? i : null;
        if (below != null && (i.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) below.life.userLeaving(); // as Android does for a screen the user leaves
        if (below != null) below.life.pause();
        s.life = Robolectric.buildActivity(c, i).setup();
        stack.add(current = s.life.get());
        screens.put(current, s);
        if (below != null) below.life.stop();
        return current;
    }

    /** Launch flags as Android handles them: CLEAR_TASK with NEW_TASK ends every screen; CLEAR_TOP ends the screens above
     *  the newest screen of that class, and that one too (it is made anew) unless SINGLE_TOP, with which (as with SINGLE_TOP
     *  alone when that screen is on top) it takes the intent in onNewIntent. true: the intent went to that screen. */
    private boolean launchFlags(Intent i) {
        int f = i.getFlags(), at = -1;
        for (int k = 0; k < stack.size(); k++) if (stack.get(k).getClass().getName().equals(i.getComponent().getClassName()) && !stack.get(k).isFinishing()) at = k;
        boolean task = (f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0, reuse = !task && (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (task) at = 0;
        else if (at < 0 || (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && !(reuse && at == stack.size() - 1)) return false;
        for (int k = stack.size() - 1; k >= at; k--) if (k > at || !reuse) stack.get(k).finish();
        if (reuse) screens.get(stack.get(at)).life.newIntent(i);
        return reuse;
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

    /** The user answers the system's pending request: a picker (or a chooser wrapping it) with the file at path (on the
     *  device's storage unless absolute) as a media store address, the camera with that picture written to EXTRA_OUTPUT, the
     *  account chooser with the device's account of that name. Null cancels. */
    public Activity pick(String path) {
        if (request == null) throw new IllegalArgumentException("nothing asks the system");
        Intent asked = request, want = wanted(), answer = null;
        java.io.File f = path == null || new java.io.File(path).isAbsolute() ? new java.io.File(path == null ? "" : path)
                : new java.io.File(android.os.Environment.getExternalStorageDirectory(), path);
        android.net.Uri out = want.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (path != null && want.hasExtra("allowableAccountTypes")) {
            answer = new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, path).putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, "com.google");
        } else if (path != null && out != null) {
            try (java.io.OutputStream o = current.getContentResolver().openOutputStream(out)) {
                java.nio.file.Files.copy(f.toPath(), o);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (path != null) {
            if (!f.isFile()) throw new IllegalArgumentException("no file " + f);
            answer = new Intent().setData(media.add(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        request = null;
        shadowOf(requester).receiveResult(asked, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        return settle(8000);
    }

    /** The pending request, or the one a chooser wraps. */
    private Intent wanted() {
        return Intent.ACTION_CHOOSER.equals(request.getAction()) ? request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
    }

    /** Marks the named users in the current user picker (a ListActivity whose rows show contactsCheckName) by their check box. */
    public void checkUsers(String... names) {
        for (int i = 0; i < ((AdapterView<?>) view("list")).getCount(); i++)
            if (java.util.Arrays.asList(names).contains(((TextView) view("list", i, "contactsCheckName", false)).getText().toString())) item("list", i, "check");
    }

    /** A view by its id's name: the app's id, else Android's (as "list" in a ListActivity); on a tab screen also in the shown tab. */
    public View view(String idName) {
        Activity tab = current instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) current).getLocalActivityManager().getCurrentActivity() : null;
        try {
            return find(current.getWindow().getDecorView(), idName);
        } catch (IllegalArgumentException e) {
            if (tab == null) throw e;
            return find(tab.getWindow().getDecorView(), idName);
        }
    }

    private View find(View root, String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());   // 0: no such id (findViewById(0) finds a view the code numbered 0)
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null && (id = current.getResources().getIdentifier(idName, "id", "android")) != 0) v = root.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    /** A view by its place: idName, or row n of that list (n >= 0); in it the view childId, or with "#K" the K-th (from 1)
     *  shown view there that takes clicks or long presses (editable: the K-th text field), for views whose ids the code
     *  replaces or that have none. */
    public View view(String idName, int n, String childId, boolean editable) {
        frames();
        View v = n < 0 ? view(idName) : row(view(idName), n);
        return childId == null ? v : child(v, childId, editable);
    }

    private View child(View v, String childId, boolean editable) {
        if (!childId.matches("#\\d+")) return find(v, childId);
        java.util.List<View> found = places(v, editable, new java.util.ArrayList<>());
        int k = Integer.parseInt(childId.substring(1));
        if (k < 1 || k > found.size()) throw new IllegalArgumentException("no " + childId + " there: " + found.size() + " views");
        return found.get(k - 1);
    }

    private static java.util.List<View> places(View v, boolean editable, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (editable ? v instanceof EditText : takesClicks(v) || v.hasOnLongClickListeners()) found.add(v);
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) places(((ViewGroup) v).getChildAt(i), editable, found);
        return found;
    }

    /** Row n of a list, grid, expandable list or recycler view (scrolled to it). */
    private View row(View v, int n) {
        RecyclerView.Adapter<?> cells = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
        int rows = cells != null ? cells.getItemCount() : v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : v instanceof RecyclerView ? 0 : -1;
        if (rows < 0) throw new IllegalArgumentException(v.getResources().getResourceEntryName(v.getId()) + " is no list");
        if (n < 0 || n >= rows) throw new IllegalArgumentException("no row " + n + " in " + v.getResources().getResourceEntryName(v.getId()) + ": " + rows + " rows");
        if (!(v instanceof RecyclerView)) return row((AdapterView<?>) v, n);
        ((RecyclerView) v).scrollToPosition(n);
        frames();
        return ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView;
    }

    public void type(String idName, String text) { enter(view(idName), text); }

    public void type(String idName, int n, String childId, String text) { enter(view(idName, n, childId, true), text); }

    /** Types into a text field; a date picker or a calendar takes YYYY-MM-DD, a time picker HH:MM. */
    private static void enter(View v, String text) {
        String[] f = text.split("[-:]");
        if (v instanceof DatePicker) ((DatePicker) v).updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        else if (v instanceof CalendarView) {   // as a tap on that day: the calendar shows it and tells its listener
            int y = Integer.parseInt(f[0]), m = Integer.parseInt(f[1]) - 1, d = Integer.parseInt(f[2]);
            ((CalendarView) v).setDate(new java.util.GregorianCalendar(y, m, d).getTimeInMillis());
            CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(v, "mDelegate"), "mOnDateChangeListener");
            if (l != null) l.onSelectedDayChange((CalendarView) v, y, m, d);
        }
        else if (v instanceof TimePicker) {
            ((TimePicker) v).setHour(Integer.parseInt(f[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(f[1]));
        } else if (!(v instanceof TextView)) throw new IllegalArgumentException(v.getClass().getSimpleName() + " is no text field, date or time picker or calendar");
        else {
            v.requestFocus();   // as a finger's tap: the field that had the focus loses it
            ((TextView) v).setText(text);
        }
    }

    public Activity click(String idName) {
        View v = view(idName);
        if (!touch(v, false)) v.performClick();
        return settle(8000);
    }

    /** Clicks the view childId ("#K": the K-th that takes clicks or long presses) inside idName. */
    public Activity click(String idName, String childId) {
        return childId == null ? click(idName) : press(view(idName, -1, childId, false), null, 0);
    }

    /** A long press on the view (or childId in it), as a finger's: on the nearest view that takes long presses. */
    public Activity longPress(String idName, String childId) { return hold(view(idName, -1, childId, false)); }

    private Activity hold(View v) {
        View x = v;
        while (!x.isLongClickable() && x.getParent() instanceof View && !(x.getParent() instanceof AdapterView)) x = (View) x.getParent();
        if (!x.isLongClickable()) x = v;
        if (!touch(x, true)) x.performLongClick();
        return settle(8000);
    }

    /** A finger on v (held: a long press) where v or a view it sits in listens for touches (a RecyclerView's
     *  OnItemTouchListener, an OnTouchListener): the down and up at v's middle go to the outermost of these, which hands
     *  them on as Android does, to the click a view makes of them. false: nothing there listens for touches. */
    private boolean touch(View v, boolean hold) {
        View to = null;
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            Object on = ReflectionHelpers.getField(x, "mListenerInfo");
            if (x instanceof RecyclerView && !((java.util.List<?>) ReflectionHelpers.getField(x, "mOnItemTouchListeners")).isEmpty()
                    || on != null && ReflectionHelpers.getField(on, "mOnTouchListener") != null) to = x;
        }
        if (to == null) return false;
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        to.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        to.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold ? 1000 : 50));
        to.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // a list's tap lands a moment after the finger leaves
        return true;
    }

    /** The dialog showing now on the current screen (the newest), or null. */
    public Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && (owner == current || !(owner instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private View dialogView(String idName) {
        if (dialog() == null) throw new IllegalArgumentException("no dialog shows");
        return find(dialog().getWindow().getDecorView(), idName);
    }

    /** Picks row n of a list or grid in the showing dialog. */
    public Activity dialogItem(String idName, int n) {
        frames();
        return item(dialogView(idName), n, null, false);
    }

    public void dialogType(String idName, String text) { enter(dialogView(idName), text); }

    public Activity dialogClick(String idName) {
        dialogView(idName).performClick();
        return settle(8000);
    }

    /** Presses the showing alert dialog's button: -1 positive, -2 negative, -3 neutral; any other word is the button's text. */
    public Activity dialogButton(String which) {
        if (!which.matches("-[123]")) return tap(which);
        Dialog d = dialog();
        int w = Integer.parseInt(which);
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(w).performClick();
        else if (d instanceof android.support.v7.app.AlertDialog) ((android.support.v7.app.AlertDialog) d).getButton(w).performClick();
        else throw new IllegalArgumentException("no alert dialog shows");
        return settle(8000);
    }

    /** Taps what shows this text, in the showing dialog first: a view (or the list row it sits in), else a list row holding it. */
    public Activity tap(String text) {
        frames();
        java.util.List<View> roots = new java.util.ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        roots.add(current.getWindow().getDecorView());
        for (boolean exact : new boolean[] {true, false})
            for (View root : roots) {
                View v = withText(root, text, exact);
                if (v != null) return press(v, null, 0);
                for (AdapterView<?> list : lists(root, new java.util.ArrayList<>()))
                    for (int i = 0; i < list.getCount(); i++) {
                        View row = row(list, i);
                        if ((v = withText(row, text, exact)) != null) return press(v, list, i);
                    }
            }
        throw new IllegalArgumentException("nothing shows " + text);
    }

    /** Picks row n of a list, grid, spinner, expandable list or recycler view; or taps the view childId in that row. */
    public Activity item(String idName, int n) { return item(idName, n, null, false); }

    public Activity item(String idName, int n, String childId) { return item(idName, n, childId, false); }

    /** A long press on row n (or the view childId in it). */
    public Activity longItem(String idName, int n) { return item(idName, n, null, true); }

    public Activity longItem(String idName, int n, String childId) { return item(idName, n, childId, true); }

    private Activity item(String idName, int n, String childId, boolean longPress) {
        frames();
        return item(view(idName), n, childId, longPress);
    }

    private Activity item(View v, int n, String childId, boolean longPress) {
        View row;
        AdapterView<?> list = v instanceof AdapterView ? (AdapterView<?>) v : null;
        if (v instanceof Spinner && childId == null && !longPress) {
            ((Spinner) v).setSelection(n);
            return settle(8000);
        }
        row = row(v, n);
        if (childId != null && longPress) return hold(child(row, childId, false));
        if (childId != null) return press(child(row, childId, false), list, n);
        if (touch(row, longPress)) return settle(8000);
        long itemId = list == null ? 0 : list.getItemIdAtPosition(n);
        if (list != null && longPress && list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, n, itemId);
        else if (list != null && longPress) { if (row.getParent() == list) list.showContextMenuForChild(row); }   // what a list does with no listener
        else if (longPress) row.performLongClick();
        else if (list != null && (list.getOnItemClickListener() != null || list instanceof ExpandableListView)) list.performItemClick(row, n, itemId);
        else row.performClick();
        return settle(8000);
    }

    /** Picks the options menu item (or the action bar's home) as the menu shows it: onOptionsItemSelected and the screen's fragments. */
    public Activity menu(String idName) {
        Menu menu = new MenuBuilder(current);
        current.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        current.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(current.getResources().getIdentifier(idName, "id", current.getPackageName()));
        if (item == null && idName.equals("home")) item = new RoboMenuItem(android.R.id.home);
        if (item == null) throw new IllegalArgumentException("no menu item " + idName + " on " + current.getClass().getSimpleName());
        current.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return settle(8000);
    }

    /** The back key: the showing dialog takes it first, else the screen. */
    public Activity back() {
        if (dialog() != null) dialog().onBackPressed();
        else current.onBackPressed();
        return settle(8000);
    }

    /** What the user sees: the screen (with its lists' rows), the showing dialog's texts, the latest toast and notification. */
    public String show() {
        StringBuilder sb = new StringBuilder(current.getClass().getName());
        frames();
        texts(current.getWindow().getDecorView(), sb, true);
        if (dialog() != null) texts(dialog().getWindow().getDecorView(), sb.append("\ndialog:"), true);
        if (request != null) sb.append("\nasks the system (pick): ").append(wanted().getAction());
        if (handedOn != null) sb.append("\nlatest handed to the system: ").append(handedOn.getAction()).append(' ').append(handedOn.getData()).append(' ').append(handedOn.getType());
        if (ShadowToast.getTextOfLatestToast() != null) sb.append("\nlatest toast: ").append(ShadowToast.getTextOfLatestToast());
        java.util.List<Notification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) sb.append("\n[notification ").append(i).append("] ").append(posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE))
                .append(" / ").append(posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
        if (away) sb.append("\n(the app is in the background)");
        return sb.toString();
    }

    /** Runs the screen's frames for a moment, as a device does between touches: layout, and animations that
     *  advance as the screen is drawn (a drawer sliding open). settle() runs no frames: they wait on a clock it keeps still. */
    private void frames() {
        View decor = current.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The shown view whose text is this one (or holds it). */
    private static View withText(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (t != null && (exact ? t.equals(text) : t.toLowerCase().contains(text.toLowerCase()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text, exact);
            if (found != null) return found;
        }
        return null;
    }

    private static java.util.List<AdapterView<?>> lists(View v, java.util.List<AdapterView<?>> found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (v instanceof AdapterView && !(v instanceof Spinner)) found.add((AdapterView<?>) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /** Row n of a list: the shown one, else the one its adapter makes. */
    private static View row(AdapterView<?> list, int n) {
        View shown = list.getChildAt(n - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(n, null, list);
    }

    /** As a finger on v: the nearest view that takes clicks gets it, else the list row v sits in is picked. */
    private Activity press(View v, AdapterView<?> list, int n) {
        if (touch(v, false)) return settle(8000);
        View x = v;
        while (!takesClicks(x) && x.getParent() instanceof View && !(x.getParent() instanceof AdapterView)) x = (View) x.getParent();
        if (!takesClicks(x) && x.getParent() instanceof AdapterView && !(x.getParent() instanceof Spinner)) {
            list = (AdapterView<?>) x.getParent();
            n = list.getPositionForView(x);
        }
        if (takesClicks(x)) x.performClick();
        else if (list != null) list.performItemClick(x, n, list.getItemIdAtPosition(n));
        else v.performClick();
        return settle(8000);
    }

    private static boolean takesClicks(View v) {
        return v.hasOnClickListeners() || v instanceof CompoundButton;
    }

    /** The screen's name and the texts it shows. */
    public String screen() {
        StringBuilder sb = new StringBuilder(current.getClass().getName());
        texts(current.getWindow().getDecorView(), sb, false);
        return sb.toString();
    }

    /** The texts a view shows; with rows, each row of a list as its adapter gives it, numbered, under the list's id. */
    private static void texts(View v, StringBuilder sb, boolean rows) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof CompoundButton) sb.append("\n  ").append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(((TextView) v).getText());
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append("\n  ").append(((TextView) v).getText());
        if (rows && v instanceof AdapterView && !(v instanceof Spinner) && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            String name = v.getId() == View.NO_ID ? "list" : v.getResources().getResourceEntryName(v.getId());
            for (int i = 0; i < list.getCount(); i++) texts(row(list, i), sb.append("\n  [").append(name).append(" ").append(i).append("]"), true);
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb, rows);
    }

    // Helpers the tests share: the stand-in's tables, a view by its text, waiting for the app, the project grid.

    /** The backend stand-in's table of that name. */
    public static java.util.List<java.util.Map<String, String>> rows(String table) {
        return backend.Server.tables().get(table);
    }

    /** The first row of the table whose column holds value, or null. */
    public static java.util.Map<String, String> row(String table, String col, String value) {
        for (java.util.Map<String, String> r : rows(table)) if (value.equals(r.get(col))) return r;
        return null;
    }

    /** The first shown view under v whose text is this one, or null. */
    public static View withText(View v, String text) {
        return withText(v, text, true);
    }

    /** The texts the view idName shows, its lists' rows as show() gives them. */
    public String texts(String idName) {
        StringBuilder sb = new StringBuilder();
        texts(view(idName, -1, null, false), sb, true);
        return sb.toString();
    }

    /** Lets the app work (its loads run in the background) until the condition holds; fails after 20 s. */
    public void waitFor(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); settle(300))
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 20 s");
    }

    /** From home, opens the first project's conversation from the project grid (its picture: the cells renumber their views' ids). */
    public Activity openFeed() {
        click("exisitingproject");
        return item("rc", 0, "#1");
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

    /** TabHost and TabActivity as Android runs them (Robolectric's own shadows keep the tabs out of the layout). */
    @Implements(android.widget.TabHost.class)
    public static class Tabs extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class TabSpecs {
    }

    @Implements(android.app.TabActivity.class)
    public static class TabScreens extends org.robolectric.shadows.ShadowActivityGroup {
    }

    /** A tab's Intent content as Android runs it: its activity's window shows in the tab, and it follows the tab screen's life. */
    @Implements(android.app.LocalActivityManager.class)
    public static class TabContents {
        private final java.util.Map<String, ActivityController<? extends Activity>> tabs = new java.util.HashMap<>();
        private ActivityController<? extends Activity> shown;
        private boolean resumed;

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = tabs.get(id);
            if (shown != null && shown != c && resumed) shown.pause();
            if (c == null) tabs.put(id, c = Robolectric.buildActivity((Class<? extends Activity>) component(intent), intent).create().start().postCreate(null));
            if (resumed && shown != c) c.resume();
            return (shown = c).get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() { return shown == null ? null : shown.get(); }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (shown != null) shown.resume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            if (shown != null) shown.pause();
        }

        @Implementation
        protected void dispatchStop() { for (ActivityController<? extends Activity> c : tabs.values()) c.stop(); }

        @Implementation
        protected void dispatchDestroy(boolean finishing) { for (ActivityController<? extends Activity> c : tabs.values()) c.destroy(); }
    }

    /** Play services are installed, as on a device that has them. */
    @Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) { return com.google.android.gms.common.ConnectionResult.SUCCESS; }
    }

    /** Stands in for Google's sign-in through Play services: an access token for a Google account the device holds. */
    @Implements(com.google.android.gms.auth.GoogleAuthUtil.class)
    public static class GoogleSignIn {
        private static final java.util.Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();

        @Implementation
        protected static String getToken(Context context, String account, String scope) throws com.google.android.gms.auth.GoogleAuthException {
            android.accounts.Account held = new android.accounts.Account(account, "com.google");
            if (!java.util.Arrays.asList(android.accounts.AccountManager.get(context).getAccountsByType(held.type)).contains(held))
                throw new com.google.android.gms.auth.GoogleAuthException("BadUsername");
            return tokens.computeIfAbsent(account, a -> java.util.UUID.randomUUID().toString());
        }
    }
}
