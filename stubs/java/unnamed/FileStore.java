// Stand-in for the crash-report SDK's file store: gives the folder its files go in.
package unnamed;

import java.io.File;

interface FileStore {
    File getFilesDir();
}
