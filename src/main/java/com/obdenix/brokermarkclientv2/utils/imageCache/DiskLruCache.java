/*
 * A disk cache that stores each key's bytes in its own file inside one directory. get touches the
 * file's modification time, and trimToSize uses that time as the last-use order. put writes a
 * temporary file, renames it into place, then deletes the oldest files until the total fits
 * maxSize. close only sets a flag: afterwards get returns null and put does nothing, while remove
 * still deletes. All public operations synchronize on the instance.
 */
package com.obdenix.brokermarkclientv2.utils.imageCache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存：每个 key 一个文件（文件名为 key 的散列），总大小超过 maxSize 时删去最久未用的文件
 */
public class DiskLruCache implements Closeable {
    private final File directory;
    private final long maxSize;
    private boolean closed;

    /**
     * Private so that instances come only from open, which first makes sure the directory exists.
     */
    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** 打开 directory 下的缓存，目录建不成时为 null */
    public static DiskLruCache open(File directory, long maxSize) {
        // An existing directory is accepted as it is. Any other files in it count toward the size
        // and can be deleted by trimToSize.
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return new DiskLruCache(directory, maxSize);
    }

    private File fileOf(String key) {
        // For example, key "abc" has hashCode 96354, hex "17862", and length 3, giving the file
        // "17862_3". Different keys with equal hashCode and length map to the same file.
        return new File(directory, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** 缓存的数据，没有时为 null */
    public synchronized byte[] get(String key) throws IOException {
        File file = fileOf(key);
        if (closed || !file.exists()) {
            return null;
        }
        // Touching the file before reading marks the entry as most recently used for trimToSize.
        file.setLastModified(System.currentTimeMillis());
        InputStream in = new FileInputStream(file);
        try {
            // The loop is needed because read may return fewer bytes than asked. If the file
            // shrinks meanwhile, the loop stops at -1 and the remaining bytes stay 0.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** 写入 key 的数据（先写临时文件再改名），然后按 maxSize 清理 */
    public synchronized void put(String key, byte[] data) throws IOException {
        if (closed || data == null) {
            return;
        }
        // Writing goes to "<name>.tmp" first, so a failed write leaves any existing entry
        // unchanged.
        File tmp = new File(directory, fileOf(key).getName() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        File file = fileOf(key);
        // The old file is deleted before the rename. If the delete or the rename fails, the temp
        // file is removed and an IOException is thrown, and after a failed rename the old entry is
        // already gone.
        if ((file.exists() && !file.delete()) || !tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot write " + file);
        }
        trimToSize();
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // The total covers every file in the directory, including any leftover .tmp files.
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Ascending modification time puts the least recently used files first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // For example, with maxSize 100 and files of 60 (oldest), 50 and 30 bytes, the total of
        // 140 drops to 80 after deleting the 60-byte file, and the loop stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    @Override
    public synchronized void close() {
        // No file handles stay open between calls, so closing only sets the flag that get and put
        // check.
        closed = true;
    }
}
