package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

public final class FileUtils
{

    private FileUtils()
    {
    }
    
    /**
     * The extension is appended verbatim, so it must include its dot. For example, ("/a", "b",
     * ".txt") gives "/a/b.txt". A null path returns name + ext, and name must be non-null.
     */
    public static String joinPath(String path, String name, String ext)
    {
        String fullPathName = name;
        if (null != ext)
        {
            fullPathName = name.concat(ext);
        }
        if (null != path)
        {
            if (!path.endsWith(File.separator))
            {
                path = path.concat(File.separator);
            }
            fullPathName = path.concat(fullPathName); 
        }
        return fullPathName;
    }
    
    /**
     * 
     * Get unique file path name based on base name and extension.
     * @param baseName
     * @param ext1
     * @param ext2
     * @return
     */
    public static String getUniqueFilePath(String baseName, String ext1, String ext2)
    {
        String uniqueBaseName = baseName;
        String file1 = baseName + ext1;
        String file2 = baseName + ext2;
        File file = new File(file1);
        File file3 = new File(file2);
        if (file.exists() || file3.exists())
        {
            int base = 1;
            String prefix = baseName + "-";
            int num = base;
            Random random = new Random(SystemClock.uptimeMillis());
            boolean found = false;
            
            for (int b = 1; b < 1000000000; b *= 10) {
                for (int i = 0; i < 9 ; i++) {
                    uniqueBaseName = prefix + num;
                    file1 = uniqueBaseName + ext1;
                    file2 = uniqueBaseName + ext2;
                    file = new File(file1);
                    file3 = new File(file2);
                    
                    if (file.exists() || file3.exists()) {
                        num += (random.nextInt(b) + 1);
                    } else {
                        found = true;
                        break;
                    }
                }
                
                if (found) {
                    break;
                }
            }
            
            if (!found) {
                uniqueBaseName = null;
            }
        }
        return uniqueBaseName;
    }
    
    /**
     * Get file extension from file path name.
     * 
     * @param pathName
     * @return
     */
    public static String getFileExtension(String pathName)
    {
        String fileExt = null;
        // Null when there is no dot or the dot is last. A dot in a directory counts too: "/a.b/c"
        // gives "b/c".
        int index = pathName.lastIndexOf('.');
        if (-1 != index && (index + 1) != pathName.length())
        {
            fileExt = pathName.substring(index + 1);
        }
        return fileExt;
    }
    
    /**
     * Get file name from file path name.
     * 
     * @param pathName
     * @return
     */
    public static String getFileName(String pathName)
    {
        String fileName = null;
        // Null when there is no separator or the path ends with one. For example, "name.txt" gives
        // null.
        int index = pathName.lastIndexOf(File.separator);
        if (-1 != index && (index + 1) != pathName.length())
        {
            fileName = pathName.substring(index + 1);
        }
        return fileName;
    }
    
    /**
     * Remove extension from file path name.
     * 
     * @param pathName
     * @return
     */
    public static String removeExtension(String pathName)
    {
        String fileName = null;
        // Returns null, not the input, when there is no extension.
        int index = pathName.lastIndexOf('.');
        if (-1 != index && (index + 1) != pathName.length())
        {
            fileName = pathName.substring(0, index);
        }
        return fileName;
    }
    
    /**
     * Always returns an empty string.
     * 
     * @param pathName
     * @return
     */
    public String getEmptyName(String pathName)
    {
        return "";
    }
    
    /**
     * Split file path name into file name and file extension
     * without separator.
     * 
     * @param pathName
     * @return
     */
    public static String[] splitExtension(String pathName)
    {
        // Splits at the last dot, so "b.tar.gz" gives ["b.tar", "gz"]. Null when there is no
        // extension.
        String[] extNames = null;
        int index = pathName.lastIndexOf('.');
        if (-1 != index && (index + 1) != pathName.length())
        {
            extNames = new String[2];
            extNames[0] = pathName.substring(0, index);
            extNames[1] = pathName.substring(index + 1);
        }
        return extNames;
    }
    
    /**
     * Get the absolute path of this application's files directory.
     * 
     * @param context
     * @return the absolute path of the files directory.
     */
    public static String getFilesDirPath(Context context)
    {
        String path = null;
        File file = context.getFilesDir();
        if (null != file)
        {
            path = file.getAbsolutePath();
        }
        else
        {
            // Hard-coded fallback for when getFilesDir() returns null.
            path = "/data/data/" + context.getPackageName()
                    + "/files";
        }
        return path;
    }
    
    /**
     * Get "databases" directory path.
     * 
     * @param context
     * @return
     */
    public static String getDatabasesDirPath(Context context)
    {
        // getDataDirPath already ends with "/", so the name is appended directly.
        String path = getDataDirPath(context) + "databases" + File.separator;
        return path;
    }

    /**
     * Get the absolute path of this application's data directory.
     * 
     * @param context
     * @return the absolute path of the data directory, or null if context is null.
     */
    public static String getDataDirPath(Context context)
    {
        String path = null;
        if (null == context)
        {
            path = null;
        }
        else
        {
            File file = context.getFilesDir();
            if (null != file)
            {
                // Parent of the files directory, with a trailing "/".
                path = file.getParent() + "/";
            }
            else
            {
                path = "/data/data/" + context.getPackageName()
                        + "/";
            }
        }
        return path;
    }
    
    /**
     * Get the root directory path.
     * 
     * @return
     */
    public static String getRootDirectoryPath()
    {
        return Environment.getRootDirectory().getAbsolutePath();
    }
    
    /**
     * Get the external storage directory path.
     * 
     * @return
     */
    public static String getExternalStoragePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * List files end with special extension name.
     * 
     * @param basePath
     * @param suffix
     * @return file names list
     */
    public static String[] listFilesWithSuffix(String basePath, final String suffix)
    {
        // Null when the path does not exist or cannot be listed. An empty suffix matches every
        // file, and the match is case-sensitive.
        String[] names = null;
        File file = new File(basePath);
        if (file.exists())
        {
            names = file.list(new FilenameFilter() {
                
                @Override
                public boolean accept(File dir, String filename)
                {
                    return TextUtils.isEmpty(suffix) || filename.endsWith(suffix); 
                }
            });
        }
        return names;
    }
    
    
}
