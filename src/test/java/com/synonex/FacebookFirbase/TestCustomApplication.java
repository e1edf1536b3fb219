package com.synonex.FacebookFirbase;

/**
 * The app's Application under Robolectric (which picks "Test" + the manifest's class). Retrofit chooses its
 * platform by the VM name: on this JVM it would run the app's callbacks on OkHttp's threads, on a device
 * they run on the main thread. Retrofit is made to take its Android platform before the app first uses it.
 */
public class TestCustomApplication extends CustomApplication {
    private static boolean retrofitOnMainThread;

    @Override
    public void onCreate() {
        if (!retrofitOnMainThread) {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                new retrofit2.Retrofit.Builder();
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            retrofitOnMainThread = true;
        }
        super.onCreate();
    }
}
