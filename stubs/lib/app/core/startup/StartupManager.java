// Stand-in for the app-core start-up library (lib.app.core), which no registry serves. It starts
// nothing.
package lib.app.core.startup;

public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
