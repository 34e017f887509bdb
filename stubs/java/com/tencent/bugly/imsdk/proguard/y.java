// Stand-in for an internal class of the Bugly copy embedded in the Tencent IM SDK
// (com.tencent.bugly.imsdk.*), needed by the in-tree x.java: no served IM SDK build contains
// this package (imsdk 5.1.62 on Central has none of it) and its real body drives native code.
package com.tencent.bugly.imsdk.proguard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Helpers of the embedded crash reporter. */
public class y {

    /** Stack trace text of t. */
    public static String b(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The log file's bytes (if any) followed by the buffered text, as UTF-8. */
    public static byte[] a(File file, String buffered) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (file != null && file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        if (buffered != null) {
            out.write(buffered.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
