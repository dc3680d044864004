/*
 * Small string helpers used by the page callbacks and by trimIndent: a blank test, a replace-all,
 * and a cut after the last dot.
 */
package text;

import internal.Preconditions;

public abstract class StringsKt extends StringsBase {
    /**
     * Empty text counts as blank. isSpaceChar is checked alongside isWhitespace so that no-break
     * spaces, which isWhitespace rejects, also count as blank.
     */
    public static boolean isBlank(CharSequence sequence) {
        Preconditions.checkNotNullParameter(sequence, "<this>");
        for (int index = 0; index < sequence.length(); index++) {
            char ch = sequence.charAt(index);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    public static String replace(
            String receiver,
            String oldValue,
            String newValue
    ) {
        Preconditions.checkNotNullParameter(receiver, "<this>");

        // With no match, the receiver itself is returned and no new string is built.
        int index = receiver.indexOf(oldValue, 0);
        if (index < 0) {
            return receiver;
        }

        int oldLen = oldValue.length();
        int curr = 0;

        // An empty oldValue matches at every position and the search advances one char per step,
        // so replacing "" with - in ab gives -a-b-.
        int step = oldLen >= 1 ? oldLen : 1;
        int maxLen = receiver.length();
        // The capacity is sized for a single replacement; a negative sum means the int arithmetic
        // overflowed.
        int newLen = maxLen - oldLen + newValue.length();
        if (newLen < 0) throw new OutOfMemoryError();

        StringBuilder sb = new StringBuilder(newLen);
        do {
            sb = sb.append(receiver, curr, index).append(newValue);
            curr = index + oldLen;
            // Stops once a match sits at the very end, which only an empty oldValue can reach.
            // Later searches start at index + step, at least 1, so a found index is never 0 and
            // the loop ends only on -1.
            if (index >= receiver.length()) break;
            index = receiver.indexOf(oldValue, index + step);
        } while (index > 0);

        sb.append(receiver, curr, receiver.length());
        String result = sb.toString();
        Preconditions.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Returns the text after the last dot, or the whole string when there is no dot. Example:
     * com.a.B gives B.
     */
    public static String substringAfterLast(String receiver) {
        int lastDotIndex = receiver.lastIndexOf('.', receiver.length() - 1);
        if (lastDotIndex == -1) {
            return receiver;
        }
        lastDotIndex++;
        String result = receiver.substring(lastDotIndex, receiver.length());
        Preconditions.checkNotNullExpressionValue(result, "substring(...)");
        return result;
    }
}
