package com.tencent.bugly.imsdk.proguard;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Passes log lines to the native log, buffers them in memory and a size-limited file, and returns them for upload.
 */
public final class x
{

    public static boolean a_4 = true;
    private static String k;
    private static a g = null;
    private static StringBuilder e;
    private static int c = 5 * 1024;
    private static boolean f = false;
    private static StringBuilder d;
    private static String h;
    private static String i;
    private static Context j;
    private static boolean l = false;
    private static SimpleDateFormat b = null;
    private static int m;
    private static Object n = new Object();

    static
    {
        try
        {
            b = new SimpleDateFormat("MM-dd HH:mm:ss");
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Bugly的Native接口调用接口
     *
     * @param priority 日志等级
     * @param tag      标签
     * @param msg      添加的日志信息
     * @return 写入成功返回true，失败返回false
     */
    private static boolean b(String priority, String tag, String msg)
    {
        try
        {
            com.tencent.bugly.imsdk.crashreport.common.info.a crashBuglyInstance = com.tencent.bugly.imsdk.crashreport.common.info.a.b();
            if (crashBuglyInstance != null && crashBuglyInstance.C != null)
            {
                return crashBuglyInstance.C.appendLogToNative(priority, tag, msg);
            }
        }
        catch (Throwable e)
        {
            if (!w.a(e))
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    public synchronized static void a(Context context)
    {
        if (l || context == null || !a_4)
            return;
        try
        {
            e = new StringBuilder(0);
            d = new StringBuilder(0);
            j = context;
            com.tencent.bugly.imsdk.crashreport.common.info.a userInfo = com.tencent.bugly.imsdk.crashreport.common.info.a.a(j);
            h = userInfo.d;
            i = "";
            k = j.getFilesDir().getPath() + "/buglylog_" + h + "_" + i + ".txt";
            m = Process.myPid();
        }
        catch (Throwable e)
        {
        }
        l = true;
    }

    public static void a(int size)
    {
        synchronized (n)
        {
            c = size;
            if (c < 0)
                c = 0;
            else if (c > 10 * 1024)
                c = 10 * 1024;
        }
    }

    public static void a(String priority, String tag, Throwable throwableToWrite)
    {
        if (throwableToWrite == null)
            return;
        String message = throwableToWrite.getMessage();
        if (message == null)
            message = "";

        a(priority, tag, message + "\n" + y.b(throwableToWrite));
    }

    public synchronized static void a(String priority, String tag, String msg)
    {
        if (!l || !a_4)
            return;
        b(priority, tag, msg);
        long tid = Process.myTid();

        // Line format: MM-dd HH:mm:ss pid tid priority tag: message, terminated by 0x01 CR LF
        d.setLength(0);
        if (msg.length() > 30 * 1024)
        {
            // keep only the tail of an overly long message
            msg = msg.substring(msg.length() - 30 * 1024);
        }

        String timeStamp = null;
        Date currentTime = new Date();
        if (b != null)
            timeStamp = b.format(currentTime);
        else
            timeStamp = currentTime.toString();

        d.append(timeStamp);
        d.append(" ");
        d.append(m).append(" ").append(tid);
        d.append(" ").append(priority).append(" ").append(tag).append(": ").append(msg);
        d.append("\u0001\r\n");
        final String line = d.toString();
        synchronized (n)
        {
            {
                e.append(line);
                if (e.length() <= c || f)
                    return;
                f = true;
            }
            v.a().a(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (n)
                    {
                        try
                        {
                            if (g == null)
                                g = new a(k);
                            else if (g.b == null || g.b.length() + e.length() > g.e)
                                g.a();

                            if (g.a)
                            {
                                g.a(e.toString());
                                e.setLength(0);
                            }
                            else
                            {
                                e.setLength(0);
                                e.append(line);
                            }

                            f = false;
                        }
                        catch (Throwable e)
                        {
                        }
                    }
                }
            });
        }
    }

    public static byte[] a(boolean dumpFileIfExist)
    {
        if (!a_4)
            return null;
        byte[] byteData = null;
        synchronized (n)
        {
            try
            {
                File logFileToRead = (dumpFileIfExist && g != null && g.a) ? g.b : null;
                if (e.length() != 0 || logFileToRead != null)
                {
                    byteData = y.a(logFileToRead, e.toString());
                }
            }
            catch (Throwable e)
            {
            }
        }
        return byteData;
    }

    public final static class a
    {

        private File b;
        private String c;
        private long e = 10 * 1024 * 3;
        private boolean a;
        private long d;

        public a(String filePath)
        {
            if (filePath == null || filePath.equals(""))
                return;
            this.c = filePath;
            a = a();
        }

        private synchronized boolean a()
        {
            try
            {
                b = new File(c);

                if (b.exists() && !b.delete()) // clear old file
                {
                    a = false;
                    return false;
                }

                if (!b.createNewFile())
                {
                    a = false;
                    return false;
                }
            }
            catch (Throwable e)
            {
                a = false;
                return false;
            }

            return true;
        }

        public synchronized boolean a(String message)
        {
            if (!a)
                return false;

            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(b, true);
                byte[] toWrite = message.getBytes("UTF-8");
                fos.write(toWrite);
                fos.flush();
                fos.close();
                d += toWrite.length;
                return true;
            }
            catch (Throwable e)
            {
                a = false;
                return false;
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
    }
}
