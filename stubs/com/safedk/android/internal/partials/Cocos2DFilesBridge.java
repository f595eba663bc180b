// Stand-in for SafeDK's file hook (an ad-review tool, not served): the streams are the real ones.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Cocos2DFilesBridge {
    public static FileInputStream fileInputStreamCtor(String name) throws FileNotFoundException {
        return new FileInputStream(name);
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
