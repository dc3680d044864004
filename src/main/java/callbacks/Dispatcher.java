package callbacks;

import functions.Action;

/**
 * One of the holder's reports: kind 0 runs when the connection is made, kind 1 when it ends.
 */
public final class Dispatcher implements Action {
    public final Action action;

    public Dispatcher(CallbackHolder holder, Action action, int kind) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Runs the action on the caller's thread and hands back its result.
        return this.action.invoke();
    }
}
