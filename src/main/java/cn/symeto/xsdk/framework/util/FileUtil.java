package cn.symeto.xsdk.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** The asset as a drawable, or null when it is missing or not an image. */
    public static Drawable getDrawableFromAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            XSDKLog.e("FileUtil", "getDrawableFromAsset: " + name + " " + e);
            return null;
        }
    }
}
