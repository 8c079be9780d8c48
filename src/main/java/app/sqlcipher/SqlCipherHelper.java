/*
 * Opens encrypted databases with a passphrase built from a key held in the Android keystore.
 * initKey builds the passphrase and caches it in the static key; each open method calls it while
 * key is null and returns null if it stays null. The passphrase material is a random AES-256 key
 * that is encrypted with itself under AES-GCM. It is stored Base64 in prefs with its IV and
 * decrypted again at each build. Failed opens are counted per database name, and from the third
 * failure of one name onward that database is deleted.
 */
package app.sqlcipher;

import android.content.Context;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.support.Log;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHandle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.collect.FileCleaner;

import net.sqlcipher.database.SQLiteOpenHelper;

import vcode.prefs.VcodePrefs;

public abstract class SqlCipherHelper {

    /**
     * Counts initKey retries after a failure. The catch block retries only while it is below 3,
     * and initKey returns at once when it reaches 10.
     */
    public static final AtomicInteger keyInitCount = new AtomicInteger(0);

    public static final String tag = RuleUtil.genTag("SqlCipherUtils");

    /**
     * Open failures per database name, incremented by openDatabase and handleOpenError and never
     * reset in this class. After the third failure, each later failure of that name deletes the
     * database again.
     */
    public static final AtomicInteger singleEventErrorCount = new AtomicInteger();
    public static final AtomicInteger traceEventErrorCount = new AtomicInteger();
    public static final AtomicInteger fileEventErrorCount = new AtomicInteger();

    /**
     * Gates only getReadableDatabase2 and getWritableDatabase2, which return null without building
     * a key while it is false; openDatabase ignores it.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Cached passphrase shared by the open methods. Null means it was never built, and the open
     * methods try to build it while it is null.
     */
    public static String key = null;

    /**
     * Opens or creates the file through WCDB with the cached passphrase. Returns null when context
     * is null, no key can be built, or the open throws. The row argument is used only for failure
     * counting; a name other than the three known ones is logged and nothing more.
     */
    public static SQLiteDatabase openDatabase(Context context, File dbNameFile, String row) {

        if (null == context) {
            return null;
        }

        SQLiteDatabase database = null;
        if (key == null) {
            initKey(context);
        }

        if (key == null) {
            return null;
        }
        try {
            // Page size 1024 and cipher version 3 have to match the settings the file was written
            // with, or the open fails.
            database = SQLiteDatabase.openOrCreateDatabase(dbNameFile, key.getBytes(), (new SQLiteCipherSpec())
                    .setPageSize(1024)
                    .setSQLCipherVersion(3)
                    , null, null);
            if (!TestUtil.isInnerTestMode())
                Log.setLogger(0);
        } catch (Exception ex) {
            LogUtil.e(tag, " get database error", ex);
            // The value -1 matches no case below, so unknown names are neither counted nor
            // deleted.
            byte dbType = -1;
            switch (row) {
                case "VCodeSingleEvent.db":
                    dbType = 0;
                    break;
                case "VCodeFileEvent.db":
                    dbType = 1;
                    break;
                case "VCodeTraceEvent.db":
                    dbType = 2;
                    break;
            }
            switch (dbType) {
                case 0:
                    // The first two failures only return null. E.g. the third makes the counter 3,
                    // fails the < 3 test and deletes the file.
                    if (singleEventErrorCount.incrementAndGet() < 3) {
                        break;
                    }

                    LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                    if (dbNameFile != null) {
                        try {
                            if (dbNameFile.exists()) {
                                dbNameFile.delete();
                            }
                        } catch (Exception ignored) {
                            ;
                        }
                    }
                    break;
                case 1:
                    if (fileEventErrorCount.incrementAndGet() < 3) {
                        break;
                    }
                    LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                    try {
                        if (dbNameFile != null && dbNameFile.exists()) {
                            dbNameFile.delete();
                        }
                    } catch (Exception ignored) {
                        ;
                    }
                    break;
                case 2:
                    if (traceEventErrorCount.incrementAndGet() < 3) {
                        break;
                    }

                    LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                    try {
                        if (dbNameFile != null && dbNameFile.exists()) {
                            dbNameFile.delete();
                        }

                    } catch (Exception ignored) {
                        ;
                    }
                    break;
            }
        }
        return database;
    }

    /**
     * Opens through a SQLCipher helper with the passphrase. An IllegalStateException is only
     * logged. Any other throwable, including a failed cast when helper is not a SQLiteOpenHelper,
     * is counted through handleOpenError. Every failure returns null.
     */
    public static net.sqlcipher.database.SQLiteDatabase getReadableDatabase2(Context context, SqlCipherDbHandle helper) {
        if (!enabled.get()) {
            return null;
        }
        net.sqlcipher.database.SQLiteDatabase database = null;
        if (key == null) {
            initKey(context);
        }

        if (key == null) {
            return null;
        }

        try {
            database = ((SQLiteOpenHelper) helper).getReadableDatabase(key);
        } catch (IllegalStateException ex) {
            LogUtil.e(tag, "getReadableDatabase error  ", ex);
        } catch (Throwable t) {
            LogUtil.e(tag, "getReadableDatabase Unexpected error  ", t);
            handleOpenError(helper);
        }

        return database;
    }

    /**
     * Counts the same way as openDatabase, but takes the name from helper.getDBName() and deletes
     * through the helper. Case 2 needs no break because it is last.
     */
    public static void handleOpenError(SqlCipherDbHandle helper) {
        byte dbType = -1;
        String dbName = helper.getDBName();
        switch (dbName) {
            case "VCodeSingleEvent.db":
                dbType = 0;
                break;
            case "VCodeFileEvent.db":
                dbType = 1;
                break;
            case "VCodeTraceEvent.db":
                dbType = 2;
                break;
        }
        switch (dbType) {
            case 0:
                if (singleEventErrorCount.incrementAndGet() < 3) {
                    break;
                }

                LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                helper.deleteDatabase();
                break;
            case 1:
                if (fileEventErrorCount.incrementAndGet() < 3) {
                    break;
                }
                LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                helper.deleteDatabase();
                break;
            case 2:
                if (traceEventErrorCount.incrementAndGet() < 3) {
                    break;
                }

                LogUtil.i(tag, "getWritableDatabase Unexpected error count is max , delete db");
                helper.deleteDatabase();
        }
    }

    /**
     * Writable twin of getReadableDatabase2, with the same gating, key handling and error
     * handling.
     */
    public static net.sqlcipher.database.SQLiteDatabase getWritableDatabase2(Context context, SqlCipherDbHandle helper) {
        if (!enabled.get()) {
            return null;
        }
        net.sqlcipher.database.SQLiteDatabase database = null;
        if (key == null) {
            initKey(context);
        }

        if (key == null) {
            return null;
        }

        try {
            database = ((SQLiteOpenHelper) helper).getWritableDatabase(key);
        } catch (IllegalStateException ex) {
            LogUtil.e(tag, "getWritableDatabase error  ", ex);
        } catch (Throwable t) {
            LogUtil.e(tag, "getWritableDatabase Unexpected error  ", t);
            handleOpenError(helper);
        }

        return database;
    }

    /**
     * initKey calls this when the keystore key and the saved key data disagree, because the old
     * passphrase cannot be rebuilt. It deletes the three databases under their plain names, then
     * under the per-process names from SystemUtil, then each entry directly inside the module file
     * directory.
     */
    public static void deleteAllDatabases(Context context) {
        LogUtil.i(tag, "sqlCipher key not match delete db");
        File singleEventDbFile = context.getDatabasePath("VCodeSingleEvent.db");
        File traceEventDbFile = context.getDatabasePath("VCodeTraceEvent.db");
        File fileEventDbFile = context.getDatabasePath("VCodeFileEvent.db");
        // An exception inside this block skips the remaining deletes of this group, but the next
        // group still runs.
        try {
            singleEventDbFile.delete();
            traceEventDbFile.delete();
            fileEventDbFile.delete();
        } catch (Exception e) {
            LogUtil.i(tag, "delete db error" + e);
        }

        File singleEventDbFile2 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeSingleEvent.db"));
        File traceEventDbFile2 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeTraceEvent.db"));
        File fileEventDbFile2 = context.getDatabasePath(SystemUtil.getProcessDBName(context, "VCodeFileEvent.db"));
        try {
            singleEventDbFile2.delete();
            traceEventDbFile2.delete();
            fileEventDbFile2.delete();
        } catch (Exception e) {
            LogUtil.i(tag, "delete db error" + e);
        }
        String locationPath = FileCleaner.getModuleFileDir();
        File locationDir = new File(locationPath);
        if (locationDir.exists()) {
            File[] files = locationDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 初始化数据库密钥
     *
     * @param context 上下文
     */
    public synchronized static void initKey(Context context) {
        // The method is synchronized, so concurrent builds run one at a time. It does not check
        // key itself, so a caller that waited on the lock builds it again. This check stops all
        // work once the counter reaches 10.
        if (keyInitCount.get() >= 10) {
            return;
        }

        // Locale.ROOT keeps the uppercased alias the same under every device locale.
        String alias = "sqlCipher-" + context.getPackageName().toUpperCase(Locale.ROOT);
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(alias, null);
            // An entry made earlier under the default locale's case rules keeps its alias.
            if (secretKey == null) {
                String localeAlias = "sqlCipher-" + context.getPackageName().toUpperCase();
                secretKey = (SecretKey) keyStore.getKey(localeAlias, null);
                if (secretKey != null) {
                    alias = localeAlias;
                }
            }
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            String savedKey;
            String savedIv;
            savedKey = VcodePrefs.prefs.getString("sql_cipher_key", "");
            savedIv = VcodePrefs.prefs.getString("sql_cipher_iv", "");
            boolean keysExist = secretKey != null;
            boolean dataExist = !TextUtils.isEmpty(savedKey) && !TextUtils.isEmpty(savedIv);
            // If exactly one of the two is present, the passphrase cannot be rebuilt, so all
            // databases are dropped and a new key is made. With neither present, as on first run,
            // a key is made without deleting anything. With both present, the saved key is
            // decrypted.
            if (keysExist ^ dataExist) {
                deleteAllDatabases(context);

                keysExist = false;
            }
            if (keysExist) {
                // Decrypts with the IV saved at creation and a 128-bit GCM tag.
                final byte[] iv = Base64.decode(savedIv, Base64.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            } else {
                LogUtil.d(tag, "create key");
                // Creates a random 256-bit AES key and stores it in the keystore under alias. It
                // then encrypts the key's own raw bytes with it and saves the ciphertext and IV
                // Base64 in prefs.
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
                keyGenerator.init(256);
                SecretKey keys = keyGenerator.generateKey();
                keyStore.setEntry(
                        alias,
                        new KeyStore.SecretKeyEntry(keys),
                        new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .build());
                cipher.init(Cipher.ENCRYPT_MODE, keys);
                AlgorithmParameters params = cipher.getParameters();
                "GCM".equalsIgnoreCase(params.getAlgorithm());
                savedIv = Base64.encodeToString(params.getParameterSpec(GCMParameterSpec.class).getIV(), Base64.DEFAULT);
                savedKey = Base64.encodeToString(cipher.doFinal(keys.getEncoded()), Base64.DEFAULT);

                VcodePrefs.prefs.edit().putString("sql_cipher_key", savedKey).apply();
                VcodePrefs.prefs.edit().putString("sql_cipher_iv", savedIv).apply();
                // Switches the cipher to decryption with the same IV, so both branches reach the
                // final doFinal in decrypt mode.
                cipher.init(Cipher.DECRYPT_MODE, keys, cipher.getParameters());
            }

            // Decrypting yields the 32 raw key bytes. Their Base64 form is 44 characters plus the
            // newline that Base64.DEFAULT appends, and that string becomes the passphrase.
            final byte[] encryptBytes = cipher.doFinal(Base64.decode(savedKey, Base64.DEFAULT));
            byte[] str = Base64.encode(encryptBytes, Base64.DEFAULT);
            key = new String(str, StandardCharsets.UTF_8);
            //本身就会换行显为了安全手动加上
            key = key.replaceAll("\n", "");
            //防止意外前后有空格
            key = key.trim();

        } catch (Exception e) {
            // When the keystore entry exists, clearing the saved data makes the next attempt see a
            // key without data. That attempt then deletes the databases and makes a fresh key.
            // Retries recurse on the same lock while the counter is below 3, and a failed build
            // leaves key unchanged.
            LogUtil.e(tag, "initKey error ", e);
            VcodePrefs.prefs.edit().putString("sql_cipher_iv", "").apply();
            VcodePrefs.prefs.edit().putString("sql_cipher_key", "").apply();
            if (keyInitCount.get() < 3) {
                keyInitCount.getAndIncrement();
                initKey(context);
            }
        }

    }

    /**
     * Loads the SQLCipher native libraries. An UnsatisfiedLinkError saying the library is already
     * opened by a ClassLoader is logged as already loaded, any other is logged as an error, and
     * neither is rethrown.
     */
    public static void loadLibs(Context context) {
        LogUtil.i(tag, "load sqlCipher so ");
        try {
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
        } catch (UnsatisfiedLinkError e) {
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("already opened by ClassLoader")) {
                LogUtil.i(tag, "load sqlCipher so already loaded", e);
            } else {
                LogUtil.e(tag, "load sqlCipher so error", e);
            }
        }

    }
}
