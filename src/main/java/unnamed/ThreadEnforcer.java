package unnamed;

import android.os.Looper;

public interface ThreadEnforcer {
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void handle(EventBus p_bus) {

        }
    };
    ThreadEnforcer MAIN = new ThreadEnforcer() {
        @Override
        public void handle(EventBus p_bus) {
            if(Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + p_bus + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };

    void handle(EventBus p_bus);
}
