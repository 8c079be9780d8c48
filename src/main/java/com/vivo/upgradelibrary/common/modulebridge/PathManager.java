/*
 * Resolves and caches the directory that upgrade APKs are downloaded to, choosing between shared
 * external storage and the app's private files directory. The choice depends on the system UID,
 * the install-packages permission, the overseas flag and the storage mount state. Path helpers
 * build APK names from the ProductConfig APK name and a version under that directory, and file
 * checks add a mount test when the directory is external. A separate "downloadopt" folder holds
 * purgeable files named from URL hashes. initContext must run before getDownloadPath can resolve
 * anything, and SHA-256 checks are delegated to Sha256Task.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;


public final class PathManager {
   private Context context;
   /**
    * Cached download directory; an empty value means it is not resolved yet, so getDownloadPath
    * keeps retrying until a non-empty path is stored or setDownloadPath overrides it.
    */
   private String downloadPath;

   private PathManager() {
      this.downloadPath = "";
   }

   public static final class PathManagerHolder {
      private static PathManager instance = new PathManager();

      public static PathManager getInstance() {
         return PathManager.PathManagerHolder.instance;
      }
   }

   /**
    * Keeps the application context when there is one, so the process-wide singleton does not hold
    * on to the short-lived component passed in.
    */
   public void initContext(Context context) {
      if (context.getApplicationContext() != null) {
         this.context = context.getApplicationContext();
      } else {
         this.context = context;
      }

   }

   /**
    * Empty or null paths are rejected, and only an existing regular file passes, so a directory
    * path returns false. When downloads go to external storage, an unmounted volume also makes the
    * file invalid.
    */
   public boolean isFileValid(String path) {
      if (TextUtils.isEmpty(path)) {
         return false;
      } else {
         File temfile = new File(path);
         if (this.isDownloadPathExternal()) {
            return PathManager.isExternalStorageMounted() && temfile.isFile() && temfile.exists();
         } else {
            return temfile.isFile() && temfile.exists();
         }
      }
   }

   /**
    * Both branches end in isFileValid, which already checks the mount state for external paths.
    * Missing files and directories are left alone, and the result of delete is not checked.
    */
   public void deleteFile(String path) {
      if (this.isDownloadPathExternal()) {
         if (PathManager.isExternalStorageMounted()) {
            if (this.isFileValid(path)) {
               File file = new File(path);
               file.delete();
               UpgradeLog.debug("PathManager", "deleteFile: " + path);
            }
         }
      } else if (this.isFileValid(path)) {
         File file = new File(path);
         file.delete();
         UpgradeLog.debug("PathManager", "deleteFile: " + path);
      }

   }

   public boolean isApkDownloaded(String version) {
      String path = this.getApkPath(version);
      return this.isFileValid(path);
   }

   /**
    * Example: with APK name "App", version "2.1" gives getDownloadPath() + "App_2.1.apk", while a
    * version equal to "App" gives "App.apk". The download path ends in a separator, so plain
    * concatenation is enough.
    */
   public String getApkPath(String version) {
      StringBuilder apkPath = new StringBuilder(60);
      apkPath.append(this.getDownloadPath());
      if (ProductConfig.ProductConfigHolder.getInstance().getApkName().equals(version)) {
         apkPath.append(ProductConfig.ProductConfigHolder.getInstance().getApkName());
      } else {
         apkPath.append(ProductConfig.ProductConfigHolder.getInstance().getApkName());
         apkPath.append("_");
         apkPath.append(version);
      }

      apkPath.append(".apk");
      return apkPath.toString();
   }

   public void setDownloadPath(String path) {
      UpgradeLog.debug("PathManager", "=============setDownloadPath :" + path + "=============");
      this.downloadPath = path;
   }

   /**
    * Resolution happens only while the cache is empty and a context exists. If it returns early
    * because storage is unmounted, nothing is cached, so the next call tries again.
    */
   public String getDownloadPath() {
      if (TextUtils.isEmpty(this.downloadPath) && this.context != null) {
         boolean isSystemUid = SystemUtils.isSystemUid(this.context);
         boolean hasPermission = ExtendUtils.canInstallPackages(this.context);
         boolean isExternalOK = false;
         // Overseas builds use external storage only for a system-UID app that lacks the
         // install-packages permission.
         if (ExtendUtils.isOverseas()) {
            isExternalOK = !hasPermission && isSystemUid;
         } else if (isSystemUid) {
            // For other builds, a system-UID app needs mounted storage and a readable, writable
            // external root. Any non-system app falls through to internal storage.
            if (!isExternalStorageMounted()) {
               UpgradeLog.info("PathManager", "initpath , isExternalStorageOK is false");
               return this.downloadPath;
            }
            isExternalOK = isExternalDirWritable();
         }
         if (isExternalOK) {
            if (!PathManager.isExternalStorageMounted()) {
               UpgradeLog.info("PathManager", "initpath , isExternalStorageOK is false");
               return this.downloadPath;
            }
            this.downloadPath = getUpgradePath();
         } else {
            this.downloadPath = this.getInternalDownloadPath();
         }

         UpgradeLog.info("PathManager", "initpath : " + this.downloadPath + " , systemUID is " + isSystemUid + " , hasSilentPermission is " + hasPermission);
      }

      return this.downloadPath;
   }

   /**
    * Throws if initContext has not supplied a context. Yields e.g. "<filesDir>/Download/upgrade/",
    * ending in a separator.
    */
   public String getInternalDownloadPath() {
      return this.context.getFilesDir() + "/Download/upgrade/";
   }

   /**
    * The result is the external storage root joined with "/Download/upgrade/", in the same form as
    * the internal path.
    */
   public static String getUpgradePath() {
      StringBuilder upgradePath = new StringBuilder();
      return getExternalStoragePath() + "/Download/upgrade/" + upgradePath;
   }

   /**
    * If the Environment call throws, the error is logged and a fixed primary-storage path is
    * returned, so callers always get a non-empty prefix.
    */
   private static String getExternalStoragePath() {
      String filterUpgradePath = "";

      try {
         filterUpgradePath = Environment.getExternalStorageDirectory().getPath();
      } catch (Exception e) {
         UpgradeLog.error("PathManager", "getExternalStorageDirectoryPath error!!!");
         filterUpgradePath = "/storage/emulated/0";
      }

      return filterUpgradePath;
   }

   /**
    * "mounted" is the value of Environment.MEDIA_MOUNTED. Any exception is logged and treated as
    * not mounted.
    */
   public static boolean isExternalStorageMounted() {
      try {
         String storageState = Environment.getExternalStorageState();
         UpgradeLog.debug("PathManager", "ExternalStorageState: " + storageState);
         return "mounted".equals(storageState);
      } catch (Exception e) {
         CommonCalls.logErrorWithCause(e, "Exception:", "PathManager", e);
         return false;
      }
   }

   /**
    * Tests the storage root itself, not the upgrade subdirectory, which may not exist yet.
    */
   public static boolean isExternalDirWritable() {
      String filterUpgradePath = getExternalStoragePath();
      File dir = new File(filterUpgradePath);
      return dir.canRead() && dir.canWrite();
   }

   public static PathManager getInstance() {
      return PathManager.PathManagerHolder.getInstance();
   }

   public String getLightPushPath() {
      return this.getInternalDownloadPath() + "LightUpgradePush/";
   }

   /**
    * Calling getDownloadPath here may trigger the lazy resolution above. The path counts as
    * external when it starts with the external root prefix.
    */
   public boolean isDownloadPathExternal() {
      return !TextUtils.isEmpty(this.getDownloadPath()) && this.getDownloadPath().startsWith(getExternalStoragePath());
   }

   /**
    * Deletes recursively, files through deleteFile, so files are skipped while external storage is
    * unmounted. Returns only whether the top directory itself was removed, which fails if any
    * child remained.
    */
   public boolean deleteDirectory(String sPath) {
      if (TextUtils.isEmpty(sPath)) {
         return false;
      } else {
         if (!sPath.endsWith(File.separator)) {
            sPath = kotlin.collections.unsigned.DumpText.concat(sPath, File.separator);
         }

         File dirFile = new File(sPath);
         if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
               for (int i = 0; i < files.length; ++i) {
                  if (files[i].isFile()) {
                     this.deleteFile(files[i].getAbsolutePath());
                  } else {
                     this.deleteDirectory(files[i].getAbsolutePath());
                  }
               }
            }

            return dirFile.delete();
         } else {
            return false;
         }
      }
   }

   /**
    * Cleanup runs as a CleanupTask on the shared ThreadPool executor, so the caller does not wait
    * for it.
    */
   public void startCleanupAsync() {
      ThreadPool.getExecutor().execute(new CleanupTask(this));
   }

   public File getDownloadFile(String fileName) {
      return new File(this.getDownloadPath() + fileName);
   }

   public static boolean isExternalPath(String path) {
      return !TextUtils.isEmpty(path) && path.startsWith(getExternalStoragePath());
   }

   /**
    * Deletes every "uppre-" file in downloadopt except the one whose name matches the given file.
    * Other names are kept, and nothing happens without a context or a file.
    */
   public void cleanPurgeableFiles(File file) {
      if (this.context != null && file != null) {
         File optDir = new File(this.context.getFilesDir(), "downloadopt");
         if (optDir.exists() && optDir.isDirectory() && optDir.listFiles() != null) {
            File[] fileList = optDir.listFiles();

            for (File f : fileList) {
               if (f != null) {
                  String name = f.getName();
                  String currentFileName = file.getName();
                  if (name.startsWith("uppre-") && !name.equals(currentFileName)) {
                     f.delete();
                     UpgradeLog.debug("PathManager", "cleanPurgeableFiles " + name);
                  }
               }
            }

         }
      }
   }

   /**
    * The same URL always maps to the same file name, "uppre-" plus the absolute hash. Different
    * URLs can share a hash and so share the file.
    */
   public File getPurgeableFile(String url) {
      if (this.context != null && !TextUtils.isEmpty(url)) {
         File dir = new File(this.context.getFilesDir(), "downloadopt");
         return new File(dir, "uppre-" + Math.abs(url.hashCode()));
      } else {
         return null;
      }
   }

   /**
    * Creates missing parent directories, then an empty file. The mkdirs result is ignored, so a
    * failure surfaces as an IOException from createNewFile.
    */
   public static void ensureFileExists(File file) throws IOException {
      if (file != null) {
         if (!file.exists()) {
            if (file.getParentFile() != null) {
               file.getParentFile().mkdirs();
            }

            file.createNewFile();
         }
      }
   }

   /**
    * Returns an empty string before initContext has run.
    */
   public String getDownloadInfoPath() {
      return this.context == null ? "" : this.context.getFilesDir() + "/downloadinfo";
   }

   /**
    * filePath is used as the version for getApkPath. Verification runs asynchronously on the
    * AsyncTask thread pool, and its result reaches the listener. The arguments are, in order: the
    * path, the expected SHA-256, null, and the verify tag. With a null appInfo, no task is started
    * and the listener is never called.
    */
   public static void checkDownload(final String filePath, AppUpdateInfo appInfo, Sha256Task.OnMd5TaskListener listener) {
      String path = getInstance().getApkPath(filePath);
      UpgradeLog.debug("PathManager", "checkDownload file");
      if (appInfo != null) {
         if (TextUtils.isEmpty(path)) {
            path = getInstance().getApkPath(filePath);
         }

         Sha256Task.Mode mode = Sha256Task.Mode.CHECK_MD5;
         Sha256Task checkTask = new Sha256Task(mode);
         checkTask.setOnMd5TaskListener(listener);
         checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path, appInfo.getSha256(), null, ProductConfig.ProductConfigHolder.getInstance().getVerifyTag()});
      }

   }

   /**
    * Synchronous counterpart of checkDownload that returns Sha256Task.checkMd5's result directly.
    * Returns null when appInfo is null or the path is empty.
    */
   public static String computeSha256(AppUpdateInfo appInfo, String filePath) {
      if (appInfo != null && !TextUtils.isEmpty(filePath)) {
         Sha256Task.Mode mode = Sha256Task.Mode.CHECK_MD5;
         new Sha256Task(mode);
         return Sha256Task.checkMd5(filePath, appInfo.getSha256(), null, ProductConfig.ProductConfigHolder.getInstance().getVerifyTag());
      } else {
         return null;
      }
   }

   private static void closeChannel(FileChannel channel) {
      if (channel != null) {
         try {
            channel.close();
         } catch (IOException e) {
            UpgradeLog.error("PathManager", "Exception:" + e, e);
         }
      }

   }

   /**
    * Creates the destination first, then transfers the source from offset 0 for its full size. Any
    * exception is logged, not thrown, and both channels are closed in finally, even if opening one
    * of them failed.
    */
   public static void copyFile(File srcFile, File destFile) {
      FileChannel srcChannel = null;
      FileChannel dstChannel = null;

      try {
         getInstance();
         ensureFileExists(destFile);
         srcChannel = (new FileInputStream(srcFile)).getChannel();
         dstChannel = (new FileOutputStream(destFile)).getChannel();
         srcChannel.transferTo(0L, srcChannel.size(), dstChannel);
      } catch (Exception e) {
         UpgradeLog.error("PathManager", "Exception:" + e);
      } finally {
         closeChannel(srcChannel);
         closeChannel(dstChannel);
      }

   }
}
