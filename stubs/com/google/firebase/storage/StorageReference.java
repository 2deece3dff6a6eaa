/*
 * Stand-in for Cloud Storage's StorageReference (see FirebaseStorage): a path under the storage
 * folder.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final Context mContext;
    private final File mFile;

    StorageReference(final Context context, final File file) {
        mContext = context;
        mFile = file;
    }

    public StorageReference child(final String path) {
        return new StorageReference(mContext, new File(mFile, path));
    }

    /** Stores the bytes that the content: or file: uri names, through the app's ContentResolver. */
    public Task<UploadTask.TaskSnapshot> putFile(final Uri uri) {
        // Completes before returning, whereas Firebase returns an UploadTask that uploads in the
        // background.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            mFile.getParentFile().mkdirs();
            Files.copy(in, mFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(this)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        // Fails with IllegalStateException, where Firebase fails with a StorageException.
        return mFile.exists()
                ? Tasks.forResult(Uri.fromFile(mFile))
                : Tasks.forException(new IllegalStateException("Object does not exist: " + mFile));
    }
}
