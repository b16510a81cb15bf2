// Stand-in for the crash-report SDK's session metadata collector: collects nothing.
package unnamed;

class SessionMetadataCollector {
}
