/*
 * Stateless static helpers used by the question screens. They collect views from a layout tree by
 * depth-first search, build titled dialogs, read a serialised object back from bytes, and turn a
 * picked image Uri into a file path. They also detect repeated strings and write debug logs.
 */
package com.torraro.retail.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torraro.retail.R;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small helpers of the question screens: toasts, dialogs with a title, views by tag, URIs.
 */
public class GeneralHelper {

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every view under root, at any depth, whose plain tag equals the given text, in layout
     * order.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> getViewsByTag(ViewGroup root, String tag) {
        List<T> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A group's descendants are searched before the group itself is tested, so a matching
            // nested view is listed ahead of a matching parent.
            if (child instanceof ViewGroup) {
                views.addAll(GeneralHelper.<T>getViewsByTag((ViewGroup) child, tag));
            }
            // Calling equals on the argument makes untagged views, whose getTag() is null, simply
            // not match. Tags set with a key are not examined.
            if (tag.equals(child.getTag())) {
                // The cast is unchecked: a matching view of another type is only caught where the
                // caller uses it as T.
                views.add((T) child);
            }
        }
        return views;
    }

    /**
     * A titled message with an OK button that closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.key_ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A titled question with Yes and No buttons.
     */
    public static void showConfirmAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener listenerYes,
                                              DialogInterface.OnClickListener listenerNo) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.key_yes), listenerYes)
                .setNegativeButton(context.getString(R.string.key_no), listenerNo)
                .show();
    }

    /**
     * The object that was serialised into the bytes, or null if they cannot be read back.
     */
    public static Object bytes2Object(byte[] bytes) {
        // try-with-resources closes the stream. Any failure, whether unreadable bytes or an
        // unknown class, returns null, the same result as a serialised null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path behind a picked or captured image: the path of a file Uri, the media file of
     * a document or content Uri.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already carries the path, so it is returned without any lookup.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris, such as those from the system picker, go to the API 19 resolver; every
        // other Uri, such as a plain content Uri, goes to the older resolver.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return RealPathUtil.getRealPathFromURI_API19(context, uri);
        }
        return RealPathUtil.getRealPathFromURI_API11to18(context, uri);
    }

    public static boolean hasDuplicate(List<String> values) {
        Set<String> seen = new HashSet<>();
        for (String value : values) {
            // Set.add returns false for a value already seen, so the loop stops at the first
            // repeat. For example, ["a","b","a"] returns true at the third item, an empty list
            // returns false, and two nulls count as a repeat.
            if (!seen.add(value)) {
                return true;
            }
        }
        return false;
    }

    public static void showLogcat(String tag, String message) {
        // Written at debug level under the caller's tag.
        Log.d(tag, message);
    }
}
