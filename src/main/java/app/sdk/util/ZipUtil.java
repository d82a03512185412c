/*
 * Writes a list of files or directories into a single zip, recursing into directories. Each entry
 * is named by its path relative to the list item it came from.
 */
package app.sdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZipUtil用于压缩文件夹
 */
public class ZipUtil {

	private static void addToZip(File srcFile, ZipOutputStream out,
			String relativePath) throws FileNotFoundException, IOException {
		// An empty relativePath adds no separator: a top-level file "a.log" becomes "a.log", and
		// "x.log" inside directory "d" becomes "d/x.log".
		String tempPath = relativePath
				+ ((relativePath.trim().length() == 0) ? "" : File.separator)
				+ srcFile.getName();
		tempPath = new String(tempPath.getBytes("8859_1"), "GB2312");
		// Directories produce no entry of their own; only their files are written.
		if (srcFile.isDirectory()) {
			File dir[] = srcFile.listFiles();
			for (File file : dir) {
				addToZip(file, out, tempPath);
			}
		} else {
			byte[] buf = new byte[1024 * 1024];
			int len;
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(srcFile), buf.length);
			try {
				out.putNextEntry(new ZipEntry(tempPath));
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			out.flush();
			// Each file gets its own entry, closed before the next one starts.
			out.closeEntry();
		}
	}

	/**
	 * 将文件压缩为zip
	 * @param srcFileArrayList
	 * @param zipFile
	 * @throws IOException
	 */
	public static void zipFiles(ArrayList<File> srcFileArrayList, File zipFile)
			throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile), 1024 * 1024));
		
		try {
			for (File file :srcFileArrayList) {
				addToZip(file, out, "");
			}
		} finally {
			// Closing in finally releases the file even when a read fails; the zip written up to
			// that point is left on disk.
			out.close();
		}
	}
}
