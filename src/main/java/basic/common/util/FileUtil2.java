package basic.common.util;

import basic.common.widget.application.LXApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * File helpers: copying, downloading, sizes and serialized objects.
 */
public class FileUtil2 {

    /**
     * The app's folder on external storage.
     */
    public static String getRootPath() {
        return LXApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * An existing target is kept unless overwrite is set.
     */
    public static void copyFile(File from, File to, boolean overwrite) throws IOException {
        if (to.exists() && !overwrite) {
            return;
        }
        InputStream in = new FileInputStream(from);
        try {
            copy(in, new FileOutputStream(to));
        } finally {
            in.close();
        }
    }

    /**
     * Downloads url (a server path is resolved first) to path. Returns 1 on success, -1 on failure.
     */
    public static int downloadFile(String url, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ImageUrlUtils.resolveUrl(url)).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            InputStream in = conn.getInputStream();
            try {
                copy(in, new FileOutputStream(path));
            } finally {
                in.close();
            }
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Total size in bytes of the files under folder; a missing folder counts 0.
     */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.isFile() ? folder.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024);
    }

    /**
     * Returns null when the file is missing or can't be read back.
     */
    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serializes obj to dir + name, creating dir when needed. A null obj deletes the file.
     */
    public static void writeObject(String dir, String name, Object obj) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        if (obj == null) {
            file.delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveObject(String dir, String name, Object obj) {
        writeObject(dir, name, obj);
    }
}
