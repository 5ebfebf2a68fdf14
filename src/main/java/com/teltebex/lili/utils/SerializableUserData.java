package com.teltebex.lili.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object per file name in the app's private files directory.
 */
public class SerializableUserData {

    public static void save(Context context, String name, Object data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            out.writeObject(data);
        } catch (IOException e) {
            LogUtil.printLogW("save " + name + " failed: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * The object saved under name, or null if there is none or it cannot be read back (e.g. a
     * file written by an incompatible version of its class).
     */
    public static Object load(Context context, String name) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(name));
            return in.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.printLogW("load " + name + " failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
