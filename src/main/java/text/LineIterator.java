/*
 * Splits a string into lines lazily, treating \n, \r\n and a lone \r as separators and leaving
 * them out of the returned lines. hasNext finds where the next line ends and caches the result in
 * state, so repeated calls do no extra scanning. next returns that line and moves lineStart past
 * its separator. An empty string gives one empty line, and text ending in a separator gives a
 * final empty line.
 */
package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

import internal.Preconditions;

public final class LineIterator implements Iterator {

    // 0: not computed yet, 1: a line is ready, 2: no more lines
    public int state;
    public int lineStart;
    public int lineEnd;
    // length of the separator after the current line, -1 once the text end is reached
    public int nextLineEnd;
    public final CharSequence text;

    public LineIterator(String string) {
        Preconditions.checkNotNullParameter(string, "string");
        this.text = string;
    }

    @Override
    public final boolean hasNext() {
        int currentState = state;
        if (currentState != 0) {
            return currentState == 1;
        }
        // nextLineEnd starts at 0, so the first call always scans. A value of -1 means the last
        // line has already been returned.
        int separatorLength = this.nextLineEnd;
        int newSeparatorLength = 2;
        if (separatorLength < 0) {
            state = 2;
            return false;
        }
        CharSequence text = this.text;
        int end = text.length();
        int index = this.lineStart;
        int textLength = text.length();
        while (true) {
            if (index >= textLength) {
                newSeparatorLength = -1;
                break;
            }
            char ch = text.charAt(index);
            if (ch != '\n' && ch != '\r') {
                index++;
                continue;
            }
            // newSeparatorLength stays 2 only for a \r followed by \n. Example: for a\r\nb the
            // first line is a with separator 2, so lineStart moves to 3 and the next line is b.
            if (ch != '\r' || index + 1 >= text.length() || text.charAt(index + 1) != '\n') {
                newSeparatorLength = 1;
            }
            end = index;
            break;
        }
        state = 1;
        this.nextLineEnd = newSeparatorLength;
        lineEnd = end;
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            state = 0;
            String result = text.subSequence(lineStart, lineEnd).toString();
            lineStart = lineEnd + nextLineEnd;
            return result;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
