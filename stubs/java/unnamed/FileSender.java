// Stand-in for the crash-report SDK's file sender: sends a batch of files, true when it went through.
package unnamed;

import java.io.File;
import java.util.List;

interface FileSender {
    boolean send(List<File> files);
}
