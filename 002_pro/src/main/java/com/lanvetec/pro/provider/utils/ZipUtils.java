/*
 * Unpacks a zip file into a folder, and deletes single files or whole directory trees. extractZip
 * reads the entries in order and skips any whose canonical path falls outside the target folder.
 * Before writing, it clears whatever is at the output path through deleteFileOrDirectory, which
 * hands regular files to deleteSingleFile and directories to the recursive deleteDirectory. The
 * delete methods report success as a boolean and log each removal they make.
 */
package com.lanvetec.pro.provider.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks archives and deletes files or directory trees; results are logged under "LanveTec_ZIP".
 */
public class ZipUtils {
    /**
     * 解压缩功能.
     * 将zipFile文件解压到folderPath目录下.
     *
     * @throws IOException
     */
    public static void extractZip(String zipFilePath, String folderPath) throws IOException {
        // The archive stream is closed in the outer finally, even when an entry fails partway
        // through.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
        // 目标目录的规范路径,用于拦截越出目录的条目
        String canonicalFolder = new File(folderPath).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        String szName;
        // getNextEntry moves the stream to the start of that entry's data, so the read loop below
        // stops at the end of the current entry.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {//资料夹,去除最后一个"/"
                //获取部署路径
                szName = szName.substring(0, szName.length() - 1);
                String outputDocumentPath = folderPath + File.separator + szName;
                File folder = new File(outputDocumentPath);
                // canonicalFolder ends with a separator, so a sibling such as "out2" does not pass
                // a prefix check against "out/", and an entry like "../x/" that resolves outside
                // is skipped.
                if (!folder.getCanonicalPath().startsWith(canonicalFolder)) {
                    continue;
                }
                //检测是否存在同名文件,存在就删除,避免影响到正常功能
                if (folder.exists() && !folder.isDirectory()) {
                    // A file in the way is deleted first. A folder already there stays, with what
                    // earlier entries of the archive put in it.
                    deleteFileOrDirectory(outputDocumentPath);
                }
                //新建目录
                folder.mkdirs();
            } else {
                //输出文件路径信息
                Log.e("LanveTec_ZIP", folderPath + File.separator + szName);
                String outputDocumentPath = folderPath + File.separator + szName;
                File file = new File(outputDocumentPath);
                // Same containment test for files, e.g. "../../a.txt" resolves above the target
                // folder and is skipped without being written.
                if (!file.getCanonicalPath().startsWith(canonicalFolder)) {
                    continue;
                }
                //检测是否存在,去除覆盖
                if (file.exists()) {
                    // Any file or directory already at the path is removed, so createNewFile
                    // starts from an empty file.
                    deleteFileOrDirectory(outputDocumentPath);
                }
                //创建新文件
                Log.e("LanveTec_ZIP", "Create the file:" + folderPath + File.separator + szName);
                // Parent folders are created here because an archive may list a file before, or
                // without, its directory entry.
                file.getParentFile().mkdirs();
                file.createNewFile();
                //写出文件内容
                FileOutputStream out = new FileOutputStream(file);
                try {
                byte[] buffer = new byte[1024];
                int len;
                // Data is copied in 1024-byte chunks until read returns -1 at the end of the
                // entry, with a flush after each chunk.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    // Each output file is closed even if a write throws, before the outer loop
                    // moves on.
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param directory 被删除目录的文件路径
     * @return 目录删除成功返回true, 否则返回false
     */
    public static boolean deleteDirectory(String directory) {
        // 如果directory不以文件分隔符(文件夹分隔符)结尾，自动添加文件分隔符
        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }
        File dirFile = new File(directory);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // Returns false both for a missing path and for a regular file.
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // The walk is depth-first: files are deleted directly and subdirectories through
        // recursion, and the first failure stops the loop and leaves the remaining entries in
        // place.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) break;
            }
            //删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            Log.e("LanveTec_ZIP", "Copy_Delete.deleteDirectory: 删除目录" + directory + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径存在且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("LanveTec_ZIP", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 删除文件或目录
     *
     * @param filePath filePath 要删除的目录或文件
     * @return 删除目录或文件成功返回true，否则返回false
     */
    public static boolean deleteFileOrDirectory(String filePath) {
        File file = new File(filePath);
        // A missing path returns false, so callers get the same result for "nothing to delete" as
        // for a failed delete.
        if (!file.exists()) {
            return false;
        } else {// 判断是否为文件
            if (file.isFile()) {
                return deleteSingleFile(filePath);// 为文件时调用删除文件方法
            } else {// 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }
}
