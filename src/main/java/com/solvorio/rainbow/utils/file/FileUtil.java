/*
 * Resolves a file inside a directory and reads a file's length.
 */
package com.solvorio.rainbow.utils.file;

import java.io.File;

public class FileUtil {

    //目录不存在时先创建
    public static File getExpectFile(String fileName, String dirPath) {
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Returns a path only; no file is created here.
        return new File(dir, fileName);
    }

    public static long getFileSize(File file) {
        return file.length();
    }
}
