// Stand-in for the crash-report SDK's analytics files manager: keeps the parts it is made of.
package unnamed;

import android.content.Context;

class AnswersFilesManager {
    final Context context;
    final SessionMetadataCollector metadataCollector;
    final CompositeEventTransform transform;
    final SessionFileStorage fileStorage;

    AnswersFilesManager(Context context, SessionMetadataCollector metadataCollector,
            CompositeEventTransform transform, SessionFileStorage fileStorage) {
        this.context = context;
        this.metadataCollector = metadataCollector;
        this.transform = transform;
        this.fileStorage = fileStorage;
    }
}
