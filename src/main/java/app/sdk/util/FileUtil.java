/*
 * Supplies the file operations that UploadHelper chains: create the log directories, list files
 * recursively, filter them by extension, name the zip and test for directories. Directory creation
 * is routed by comparing the path with the exact PathConfig log directory strings. Failures are
 * mostly logged, not thrown.
 */
package app.sdk.util;

import android.content.Context;

import app.sdk.config.PathConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

/**
 * FileUtil用于文件相关的操作
 *
 */
public class FileUtil {
    /**
     * 重命名指定文件
     */
    public static void rename(String sourceFile, String destFile) {
        File f = new File(sourceFile);
        f.renameTo(new File(destFile));
    }

    /**
     * 创建存储路径
     *
     * @return 如果创建成功，则返回true，否则false
     */
    public static boolean createMemoryDir(String path) {
        boolean result = false;
        File file = new File(path);
        // mkdirs is tried a second time only if the first call returns false.
        if (!file.isDirectory()) {
            result = file.mkdirs();
            if (!result) { // 若上次创建失败则再创建一次
                result = file.mkdirs();
            }

            if (result) {
                Logger.logInfo("createMemoryDir success:" + path);
            } else {
                Logger.logInfo("createMemoryDir failure:" + path);
            }
        } else {
            // A directory that already exists also yields false, so false means either failure or
            // already present.
            result = false;
            Logger.logInfo(path + " are already there");
        }
        return result;
    }

    /**
     * 根据路径在内存或者外存创建存储路径
     */
    public static void createDir(Context context, String path) {
        // Only the two exact log directory strings are handled; any other path is ignored.
        if (PathConfig.Paths.logDir.equals(path)) {
            createMemoryDir(path);
        } else if (PathConfig.Paths.externalLogDir.equals(path)) {
            createSdCardDir(context, path);
        }

    }

    /**
     * 创建存储路径
     */
    public static boolean createSdCardDir(Context context, String path) {
        boolean result = false;
        // When the directory already exists, result stays false and the failure message is logged.
        if (PermissionUtil.isSdCardAvailable(context)) {
            File file = new File(path);
            if (!file.isDirectory()) {
                result = file.mkdirs();
                if (!result) { // 若上次创建失败则再创建一次
                    result = file.mkdirs();
                }
            }
            if (result) {
                Logger.logInfo("createSDCardDir success:" + path);
            } else {
                Logger.logInfo("createSDCardDir failure:" + path);
            }

        } else {
            Logger.logInfo(path + " are already there");
        }
        return result;
    }

    /**
     * 筛选指定文件目录下特定的文件
     *
     * @return ArrayList<File>
     */
    public static ArrayList<File> filterByExtension(ArrayList<File> oldList, String extentsion) {
        ArrayList<File> result = new ArrayList<>(); // 创建新的列表，用于存储筛选结果

        for (int i = 0; i < oldList.size(); i++) {
            // Only the file name is lower-cased, so the extension must be given in lower case:
            // ".log" matches "A.LOG", but ".LOG" matches nothing.
            if (oldList.get(i).getName().toLowerCase().endsWith(extentsion)) {
                result.add(oldList.get(i));
            }
        }

        return result;
    }

    /**
     * 返回上传文件名称
     */
    public static String buildZipName(Context context) {

        String formatDate = "yyyyMMddHHmm";
        // Gives names like MBI001_-1_<yyyyMMddHHmm>_<tag>.zip. With minute resolution, calls
        // within the same minute return the same name, and callers skip zipping when that file
        // already exists.
        String time = DateFormatter.format(new Date(), formatDate);
        StringBuffer sb = new StringBuffer();
        sb.append("MBI001").append("_").append(PathConfig.invalidId).append("_")
                .append(time).append("_").append("v1.85").append(".zip");
        return sb.toString();
    }

    /**
     * 检查目录是否存在
     */
    public static boolean isDirExists(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * 遍历目录，如果是文件直接把该文件存到ArrayList，如果是文件夹就递归调用并加入列表中
     *
     * @param path 指定要遍历的文件夹目录
     * @return ArrayList<File>
     */
    public static ArrayList<File> listFilesRecursive(String path) {
        ArrayList<File> list = new ArrayList<>();
        File[] allFiles = new File(path).listFiles();

        // listFiles returns null for a missing or unreadable directory. Only the top call passes
        // that null back; for subdirectories it is skipped.
        if (allFiles == null) {
            return null;
        }

        // Directories themselves are never added; only the regular files beneath them are.
        for (int i = 0; i < allFiles.length; i++) {
            if (allFiles[i].isDirectory()) {
                ArrayList<File> subList = listFilesRecursive(allFiles[i].getAbsolutePath());
                if (subList != null) {
                    list.addAll(subList);
                }
            } else {
                list.add(allFiles[i]);
            }
        }
        return list;
    }

    /**
     * 读取文件内容，读不到时返回空串
     */
    public static String read(String path) {
        try {
            // Decodes as UTF-8. On IOException the empty string is returned, so a failed read
            // looks the same as an empty file.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.logException(e);
            return "";
        }
    }
}
