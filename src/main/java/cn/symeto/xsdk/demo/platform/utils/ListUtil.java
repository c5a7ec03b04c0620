/*
 * Shows the items as a list in an alert dialog and passes the text of the picked item to
 * onItemsListener.
 */
package cn.symeto.xsdk.demo.platform.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list dialog: picking an item hands its text to the listener.
 */
public class ListUtil {

    public static void show(Activity activity, String title, List<String> items, final onItemsListener listener) {
        // The list is copied into an array, so the clicked index maps to the text the dialog shows
        // even if the list changes later.
        final String[] texts = items.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's position in the array passed to setItems.
                        listener.onClick(texts[which]);
                    }
                })
                .create().show();
    }

    public interface onItemsListener {
        void onClick(String content);
    }
}
