/*
 * Stages log files and attachments in a cache folder inside sourceDir, zips them, and splits the
 * zip into described slices for upload. The constructor empties that folder and creates cache/name
 * and cache/name/attached. addFiles and addAttachments copy files into those folders. zipReport
 * then writes cache/name.zip and stores it in zipFile. createSlices needs zipFile set; it splits
 * the zip into cache/slice and records each slice's path, MD5, SHA-256 and size. sliceSize and
 * sliceCount start at 200 MB and 10, and createSlices overwrites them with the size used and the
 * number of pieces produced.
 */
package app.logs;

import android.util.Log;

import sdk.upload.model.PatchInfo;
import sdk.upload.util.FileDigest;
import sdk.upload.util.LogSplitUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class LogCollector {
    public static final String TAG = "LogCollector";
    public final static String CACHE_DIR_NAME = "support_sdk_log_reporter_cache";
    public final static String SLICE_DIR_NAME = "slice";
    public final static String ATTACHED_DIR_NAME = "attached";
    /**
     * This is the default upper bound per slice; computeSliceSize raises it when sliceCount slices
     * of this size cannot hold the zip.
     */
    public final static long DEFAULT_MAX_SIZE = 200L * 1024L * 1024L; // 200MB
    public final static int DEFAULT_SLICE_COUNT = 10;

    public long sliceSize;
    public int sliceCount;
    public String name;
    public File sourceDir;
    public File cacheDir;
    public File reportDir;
    public File sliceDir;
    public File attachedDir;
    public File zipFile;

    public LogCollector(File sourceDir, String name) {
        this.sourceDir = sourceDir;
        this.name = name;
        // If sourceDir is not a directory, or the cache folder cannot be made, every directory
        // field stays null. The add methods then copy nothing and zipReport returns null.
        if (sourceDir.exists() && sourceDir.isDirectory()) {
            cacheDir = new File(sourceDir, CACHE_DIR_NAME);
            if (cacheDir.exists() || cacheDir.mkdir()) {
                // Clearing runs before reportDir is made, so leftovers from an earlier collector
                // on the same sourceDir, including an old zip and slices, are removed. This lets
                // reportDir.mkdir succeed on a fresh folder.
                clearCache();
                reportDir = new File(cacheDir, this.name);
                sliceDir = new File(cacheDir, SLICE_DIR_NAME);
                // If reportDir cannot be created, attachedDir stays null and later attachments are
                // skipped.
                if (reportDir.mkdir()) {
                    File attachedDir = new File(reportDir, ATTACHED_DIR_NAME);
                    if (attachedDir.mkdir()) {
                        this.attachedDir = attachedDir;
                    }
                }
            }
        }
        sliceSize = DEFAULT_MAX_SIZE;
        sliceCount = DEFAULT_SLICE_COUNT;
    }

    /**
     * A directory has its contents merged straight into dir, not under a subfolder of its own
     * name, while a plain file keeps its name. Null entries and paths that are neither file nor
     * directory are skipped. The first IOException stops the remaining copies.
     */
    private void copyFilesInto(File dir, List<File> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        try {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (file.isDirectory()) {
                    FileUtils.copyDirectory(file, dir);
                } else if (file.isFile()) {
                    FileUtils.copyFile(file, new File(dir, file.getName()));
                } else {
                    Log.e(TAG, "invalid path " + file.toString());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "archive " + dir.getName() + " dir fail!\n" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public LogCollector addFiles(List<File> paths) {
        copyFilesInto(reportDir, paths);
        return this;
    }

    public LogCollector addAttachments(List<File> paths) {
        copyFilesInto(attachedDir, paths);
        return this;
    }

    public void clearCache() {
        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            for (File file : cacheDir.listFiles()) {
                deleteRecursively(file);
            }
        }
    }

    public long getZipFileSize() {
        if (zipFile != null) {
            return zipFile.length();
        }

        return 0L;
    }

    public int getSliceCount() {
        return sliceCount;
    }

    public long getSliceSize() {
        return sliceSize;
    }

    public File getSliceDir() {
        return sliceDir;
    }

    /**
     * zipReport must have set zipFile first, since its length is read directly. An empty zip, a
     * non-positive sliceSize, or a sliceCount of 1 or less gives one unbounded slice.
     */
    public List<PatchInfo.PatchUploadInfo> createSlices() {
        final File zipFile = this.zipFile;
        final long reportSize = zipFile.length();
        if (!(reportSize > 0L && sliceSize > 0L && sliceCount > 1)) {
            sliceSize = Long.MAX_VALUE;
        } else {
            sliceSize = computeSliceSize(reportSize, sliceSize, sliceCount);
        }

        List<String> slices = LogSplitUtils.splitFile(
                zipFile, sliceSize, getSliceDirPath(zipFile));
        // Overwrites sliceCount with the actual number of pieces, so getSliceCount reports the
        // split rather than the requested limit.
        sliceCount = slices.size();
        return buildFileInfoList(slices);
    }

    /**
     <p>打包压缩日志、附件</p>
     @return 实例自身(链式调用)，缓存目录不可用时为null
     **/
    public LogCollector zipReport() {
        // The zip is written next to reportDir in the cache folder. Its entries start with name/,
        // so unpacking recreates the report folder.
        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            File zipFile = new File(cacheDir, name + ".zip");
            try {
                ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
                addToZip(reportDir, name, zout);
                zout.close();
            } catch (IOException e) {
                Log.e(TAG, "zip fail");
            }

            this.zipFile = zipFile;
            return this;
        }

        return null;
    }

    /**
     * A plain delete is tried first, which succeeds for files and empty folders. Otherwise the
     * folder is emptied recursively and deleted again.
     */
    private void deleteRecursively(File item) {
        boolean deleted = item.delete();
        if (deleted) {
            return;
        }

        File[] files = item.listFiles();
        for (File file : files) {
            deleteRecursively(file);
        }

        item.delete();
    }

    /**
     * If totalSize exceeds sliceCount slices of maxSize, the size is raised to the ceiling of
     * totalSize/sliceCount so that sliceCount slices suffice: 2050 bytes with max 200 and count 10
     * gives 205. Otherwise the slice is capped at maxSize, or at the whole file when it is
     * smaller: 500 bytes gives 200, which means three slices.
     */
    public static long computeSliceSize(long totalSize, long maxSize, int sliceCount) {
        if (totalSize > sliceCount * maxSize) {
            if (totalSize % sliceCount == 0) {
                return totalSize / sliceCount;
            } else {
                return totalSize / sliceCount + 1;
            }
        } else {
            return Math.min(totalSize, maxSize);
        }
    }

    public static String getSliceDirPath(File zipFile) {
        return zipFile.getParent() + File.separator + SLICE_DIR_NAME;
    }

    /**
     * Paths whose file no longer exists are left out, so the list can be shorter than the input. A
     * null input gives an empty list.
     */
    public static ArrayList<PatchInfo.PatchUploadInfo> buildFileInfoList(List<String> filePathList) {
        if (filePathList == null) {
            return new ArrayList<PatchInfo.PatchUploadInfo>();
        }

        ArrayList<PatchInfo.PatchUploadInfo> sliceInfoList
                = new ArrayList<PatchInfo.PatchUploadInfo>(filePathList.size());
        for (String filePath : filePathList) {
            File file = new File(filePath);
            if (file.exists()) {
                String fileMD5 = FileDigest.fileDigest(file, "MD5");
                String fileSha256 = FileDigest.fileDigest(file, "SHA-256");
                PatchInfo.PatchUploadInfo sliceInfo = new PatchInfo.PatchUploadInfo()
                        .withFilePath(file.toString())
                        .withFileMd5(fileMD5)
                        .withFileSha256(fileSha256)
                        .withFileSize(file.length());
                sliceInfoList.add(sliceInfo);
            }
        }
        return sliceInfoList;
    }

    /**
     <p>将文件或目录递归写入zip包</p>
     @param zipFile 待压缩的文件或文件夹
     @param entryName zip包内的目录或文件名
     @param zip 压缩对象
     **/
    private void addToZip(File zipFile, String entryName, ZipOutputStream zip) throws IOException{
        // Hidden files and folders, missing paths and a null reportDir add nothing.
        if (zipFile == null || !zipFile.exists() || zipFile.isHidden()) {
            return;
        }

        // Directories get an entry ending in a slash, which is how the zip format marks folders.
        // Their children get names built on entryName, for example report/attached/a.txt.
        if (zipFile.isDirectory()) {
            // 如果待压缩的是目录
            if (entryName.endsWith("/")) {
                // 在zip压缩包中新建目录
                zip.putNextEntry(new ZipEntry(entryName));
            } else {
                // 在zip压缩包中新建目录
                zip.putNextEntry(new ZipEntry(entryName + "/"));
            }
            zip.closeEntry();

            // 递归压缩目录里面的文件
            for (File childFile : zipFile.listFiles()) {
                addToZip(childFile, entryName + "/" + childFile.getName(), zip);
            }
        } else {
            // 待压缩的是文件
            FileInputStream fis = new FileInputStream(zipFile);
            zip.putNextEntry(new ZipEntry(entryName));
            int b = 0;
            byte[] buf = new byte[1024];
            // read returns -1 at end of file; a zero-byte read writes nothing and the loop
            // continues.
            while ((b = fis.read(buf)) >= 0) { // 读取文件并写入到压缩包里面
                zip.write(buf, 0, b);
            }
            fis.close();
        }
    }
}
