/*
 * Builds an AnswersFilesManager whose session events are stored under the file store's files
 * directory, using a new metadata collector and a new composite event transform on each call.
 * getAnswersFilesManager throws IllegalStateException when called on the main looper's thread, so
 * callers must run it on a background thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

class AnswersFilesManagerProvider {
    final Context context;
    final FileStore fileStore;

    public AnswersFilesManagerProvider(Context context, FileStore fileStore) {
        this.context = context;
        this.fileStore = fileStore;
    }

    public AnswersFilesManager getAnswersFilesManager() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }

        final SessionMetadataCollector sessionMetadataCollector = new SessionMetadataCollector();
        final CompositeEventTransform eventTransform = new CompositeEventTransform();
        final File filesDir = fileStore.getFilesDir();

        // The storage is given two names inside filesDir: one for the file being written and one
        // for the files waiting to be sent.
        final SessionFileStorage fileManager = new SessionFileStorage(
                context,
                filesDir,
                "session_analytics.tap",
                "session_analytics_to_send");

        return new AnswersFilesManager(
                context,
                sessionMetadataCollector,
                eventTransform,
                fileManager);
    }
}
