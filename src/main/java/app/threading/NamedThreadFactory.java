package app.threading;

import java.util.concurrent.ThreadFactory;

/**
 * A simple {@link ThreadFactory} implementation that creates threads with a predefined name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Every thread from this factory shares this name.
     */
    public final String name;
    /**
     * Daemon threads do not keep the process alive once all non-daemon threads have finished.
     */
    public final boolean daemon;

    /**
     * Creates a factory.
     *
     * @param name the name of the thread.
     * @param daemon whether to create the thread as a daemon thread or not.
     */
    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
