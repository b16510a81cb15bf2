// Stand-in for the crash-report SDK's session file storage: keeps where its working file and send folder would be.
package unnamed;

import android.content.Context;

import java.io.File;

class SessionFileStorage {
    final Context context;
    final File workingDirectory;
    final String workingFileName;
    final String targetDirectoryName;

    SessionFileStorage(Context context, File workingDirectory, String workingFileName, String targetDirectoryName) {
        this.context = context;
        this.workingDirectory = workingDirectory;
        this.workingFileName = workingFileName;
        this.targetDirectoryName = targetDirectoryName;
    }
}
