package installer;

/**
 * Told by a profile installer what its work came to.
 */
public interface ResultCallback {
    void logDiagnostic();

    /**
     * code and data together describe one outcome.
     */
    void onResult(int code, Object data);
}
