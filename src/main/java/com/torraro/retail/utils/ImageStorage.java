/*
 * Maps a file name to a File under AppUtils.storagePath; localImagePath adds the existence check
 * that getImage leaves to the caller.
 */
package com.torraro.retail.utils;

import java.io.File;

/**
 * Downloaded files (images, videos, attachments) kept by name in AppUtils.storagePath.
 */
public class ImageStorage {

    /**
     * The stored file with this name, or "" when there is none.
     */
    public static String localImagePath(String name) {
        File file = getImage(name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static File getImage(String name) {
        return new File(AppUtils.storagePath, name);
    }
}
