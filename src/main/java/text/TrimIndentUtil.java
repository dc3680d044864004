/*
 * Removes the common leading indent from a multi-line string, as Kotlin's trimIndent does; the
 * JavaScript snippets are tidied with it before they run. It splits the text with LineIterator,
 * measures the leading whitespace of each non-blank line, and takes the smallest value as the
 * indent to remove. Each kept line loses up to that many characters, and blank first and last
 * lines are dropped. The rest are joined with \n, so \r\n and \r separators come out as \n.
 * Whitespace-only lines in the middle are kept, shortened the same way.
 */
package text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import collections.EmptyList;
import internal.Preconditions;

public abstract class TrimIndentUtil {
    public static String trimIndent(String receiver) {
        Preconditions.checkNotNullParameter(receiver, "<this>");
        // The line list is built as an empty list, a singleton or an ArrayList, depending on how
        // many lines the iterator yields. All three are only read afterwards.
        LineIterator lineIterator = new LineIterator(receiver);
        List lines;
        if (!lineIterator.hasNext()) {
            lines = EmptyList.INSTANCE;
        } else {
            Object firstLine = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = Collections.singletonList(firstLine);
                Preconditions.checkNotNullExpressionValue(lines, "singletonList(...)");
            } else {
                ArrayList allLines = new ArrayList<>();
                allLines.add(firstLine);
                while (lineIterator.hasNext()) {
                    allLines.add(lineIterator.next());
                }
                lines = allLines;
            }
        }

        // Blank lines are left out of the indent measurement, so an empty line between indented
        // ones does not pull the minimum down to 0.
        ArrayList nonBlankLines = new ArrayList<>();
        Iterator lineIter = lines.iterator();
        while (lineIter.hasNext()) {
            Object line = lineIter.next();
            if (!StringsKt.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }

        // indent width of every non-blank line
        ArrayList indents = new ArrayList<>(nonBlankLines.size());
        int size = nonBlankLines.size();
        int lineIndex = 0;
        while (lineIndex < size) {
            String line = (String) nonBlankLines.get(lineIndex);
            lineIndex++;
            // The indent counts leading chars that are whitespace or space chars, so a tab counts
            // as one char, the same as a space.
            int length = line.length();
            int firstNonWhitespaceIndex = 0;
            while (true) {
                if (firstNonWhitespaceIndex >= length) {
                    firstNonWhitespaceIndex = -1;
                    break;
                }
                char ch = line.charAt(firstNonWhitespaceIndex);
                if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                    break;
                }
                firstNonWhitespaceIndex++;
            }
            if (firstNonWhitespaceIndex == -1) {
                firstNonWhitespaceIndex = line.length();
            }
            indents.add(Integer.valueOf(firstNonWhitespaceIndex));
        }

        Iterator indentIterator = indents.iterator();
        Comparable minIndent;
        if (!indentIterator.hasNext()) {
            minIndent = null;
        } else {
            minIndent = (Comparable) indentIterator.next();
            while (indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (minIndent.compareTo(candidate) > 0) {
                    minIndent = candidate;
                }
            }
        }

        Integer minIndentValue = (Integer) minIndent;
        int minCommonIndent;
        // With no non-blank lines the minimum is null and nothing is trimmed. Example: a single
        // line of spaces is both first and last, so it is dropped and the result is empty.
        if (minIndentValue != null) {
            minCommonIndent = minIndentValue;
        } else {
            minCommonIndent = 0;
        }
        int capacity = receiver.length();
        lines.size();
        // lastIndex marks the final line, so a trailing blank line, such as the spaces before a
        // closing quote, is dropped.
        int lastIndex = lines.size() - 1;
        ArrayList trimmedLines = new ArrayList<>();
        int index = 0;
        for (Object item : lines) {
            int nextIndex = index + 1;
            // index goes negative only after int overflow past Integer.MAX_VALUE lines, and that
            // is reported instead of wrapping silently.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String line = (String) item;
            String trimmed;
            // blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
                Preconditions.checkNotNullParameter(line, "<this>");
                if (minCommonIndent < 0) {
                    String errorMessage = "Requested character count " + minCommonIndent + " is less than zero.";
                    throw new IllegalArgumentException(errorMessage.toString());
                }
                // A line shorter than the indent can only be a blank middle line, and it is cut to
                // empty rather than failing.
                int dropCount = line.length();
                if (minCommonIndent <= dropCount) {
                    dropCount = minCommonIndent;
                }
                trimmed = line.substring(dropCount);
                Preconditions.checkNotNullExpressionValue(trimmed, "substring(...)");
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }

        // Joining writes \n before every element except the first, with an empty prefix and
        // suffix. The capacity starts at the input length, an upper bound, since trimming and
        // joining never lengthen the text.
        StringBuilder builder = new StringBuilder(capacity);
        builder.append((CharSequence) "");
        Iterator joinIterator = trimmedLines.iterator();
        int count = 0;
        while (joinIterator.hasNext()) {
            Object element = joinIterator.next();
            boolean isText = true;
            if (++count > 1) {
                builder.append((CharSequence) "\n");
            }
            if (element != null) {
                isText = element instanceof CharSequence;
            }
            if (isText) {
                builder.append((CharSequence) element);
                continue;
            }
            if (element instanceof Character) {
                builder.append(((Character) element).charValue());
                continue;
            }
            builder.append((CharSequence) element.toString());
        }
        builder.append((CharSequence) "");
        return builder.toString();
    }
}
