// Stand-in for the crash-report SDK's session lifecycle: the activity events a session records.
package unnamed;

class SessionLifecycle {

    enum LifecycleEvent {
        START, RESUME, PAUSE, STOP
    }
}
