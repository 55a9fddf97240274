package com.mivorio.dev623845.app692478;

/**
 * User session state held as a single shared instance.
 * <p>
 * Uses the Initialization-on-Demand Holder idiom: the instance is created
 * when the holder class is first loaded, which the JVM does thread-safely.
 */
public final class UserSession {

    /**
     * Only the holder calls this, so SessionHolder.INSTANCE is the sole instance.
     */
    private UserSession() {
        // Private constructor prevents external instantiation
    }

    /**
     * Initialization-on-Demand Holder pattern.
     * The holder class is loaded on first access to INSTANCE,
     * and the JVM guarantees this is done in a thread-safe manner.
     */
    static final class SessionHolder {
        /**
         * The holder is package-private, so only this package can reach the instance.
         */
        public static final UserSession INSTANCE = new UserSession();
    }
}
