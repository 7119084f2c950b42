/*
 * Thin wrappers that open a named asset through the given AssetManager, either as a stream or as a
 * file descriptor, passing any IOException to the caller.
 */
package com.iflytek.common.util.system;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils
{
    
    public static InputStream openAsset(AssetManager am, String fileName) throws IOException
    {
        InputStream inputStream = null;
        inputStream = am.open(fileName);
        return inputStream;
    }
    
    /**
     * openFd throws for assets that are stored compressed, so a stream is the option for those.
     */
    public static AssetFileDescriptor openAssetFd(AssetManager am, String fileName) throws IOException
    {
        AssetFileDescriptor afd = null;
        afd = am.openFd(fileName);
        return afd;
    }
}
