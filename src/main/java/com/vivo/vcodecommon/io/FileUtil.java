package com.vivo.vcodecommon.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File helpers of the reporting SDK.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The lines of a text file that contain the keyword; null when the file can't be read. */
    public static ArrayList<String> getMatchedLines(File file, String keyword) {
        // null means unreadable, while an empty list means read with no match.
        if (file == null || keyword == null || !file.canRead()) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // FileReader uses the default charset, which is UTF-8 on Android.
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain case-sensitive substring test. The whole file is read, and every
                // matching line is kept in memory.
                if (line.contains(keyword)) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(reader);
        }
    }
}
