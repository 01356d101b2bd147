// Stand-in for a Firebase Storage reference; it reads files under the folder named by storage.bucket.dir.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /**
     * Reads the file now; the task's listeners still run later on the main thread. Fails when the
     * bucket folder is unset, the file is missing, or it holds more than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        try {
            source.setResult(read(maxDownloadSizeBytes));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private byte[] read(long max) throws IOException {
        String dir = System.getProperty(FirebaseStorage.BUCKET_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException(FirebaseStorage.BUCKET_DIR_PROPERTY + " is not set");
        }
        File file = new File(dir, path);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (file.length() > max) {
            throw new IOException(file.getPath() + " is larger than " + max + " bytes");
        }
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }
}
