package com.prirono.saas.files;

/**
 * The app's directories; the constant name is the folder name (see GlobeContext.getDirectoryPath).
 */
public enum DirType {
    bundle, crash, file, www, image, cache, audio
}
