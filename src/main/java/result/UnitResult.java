package result;

/**
 * The one value returned by callbacks that have nothing to return.
 */
public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();

    /**
     * Private, so INSTANCE stays the only value of this type.
     */
    private UnitResult() {
    }
}
