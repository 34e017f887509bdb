// Stand-in for an internal class of the Bugly copy embedded in the Tencent IM SDK
// (com.tencent.bugly.imsdk.*), needed by the in-tree x.java: no served IM SDK build contains
// this package (imsdk 5.1.62 on Central has none of it) and its real body drives native code.
package com.tencent.bugly.imsdk.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Worker thread of the embedded crash reporter. */
public class v {

    private static v instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BUGLY_THREAD");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized v a() {
        if (instance == null) {
            instance = new v();
        }
        return instance;
    }

    /** Runs the task on the worker thread. */
    public boolean a(Runnable task) {
        executor.execute(task);
        return true;
    }
}
