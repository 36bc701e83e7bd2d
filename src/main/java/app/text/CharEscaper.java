/*
 * Escapes a string in one left-to-right pass, replacing each listed character in place with a
 * backslash pair.
 */
package app.text;

/**
 * Escapes quotes, backslashes, line breaks and the characters - ; / = with a
 * preceding backslash.
 */
public class CharEscaper implements Escaper {

    @Override
    public String escape( String cnvStr) {
        // A null argument throws NullPointerException here.
        StringBuffer toProc = new StringBuffer(cnvStr);
        int currInd = 0;
        while (currInd < toProc.length()) {
            char ch = toProc.charAt(currInd);
            switch (ch) {
                // Each replacement adds one character, so this extra step and the one at loop end
                // move past both; for a;b, index 1 becomes a backslash pair and the next check
                // lands on b at index 3, so the inserted backslash is never escaped again.
                case '\"': toProc.replace(currInd, currInd + 1, "\\\""); currInd++;   break;
                case '\\':toProc.replace(currInd, currInd + 1, "\\\\"); currInd++;    break;
                case '\n':toProc.replace(currInd, currInd + 1, "\\n");  currInd++;    break;
                case '\r':toProc.replace(currInd, currInd + 1, "\\r");  currInd++;    break;
                case '\'':toProc.replace(currInd, currInd + 1, "\\'");  currInd++;    break;
                case '-': toProc.replace(currInd, currInd + 1, "\\-");  currInd++;    break;
                case ';': toProc.replace(currInd, currInd + 1, "\\;");  currInd++;    break;
                case '/': toProc.replace(currInd, currInd + 1, "\\/");  currInd++;    break;
                case '=': toProc.replace(currInd, currInd + 1, "\\=");  currInd++;    break;
            }
            currInd++;
        }
        return toProc.toString();
    }

    @Override
    public String escapeText(String cnvStr) {
        return escape(cnvStr);
    }
}
