package callback;

import functions.Action;
import functions.ResultFunction;

/**
 * What a consume ends in: onSuccess, or onFailure with the Throwable.
 */
public final class ConsumeCallbacks {
    /**
     * Both stay null until the caller's function fills them in, and invoking one before that
     * throws.
     */
    public Action onSuccess;
    public ResultFunction onFailure;
}
