package lanvarex.preproc.exif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

/**
 * Splits a text into pieces at the separator, after dropping comments and the lines that
 * conditional blocks leave out. A directive is a line starting with the comment prefix and '#':
 * <pre>
 * --#if postgres
 * ...
 * --#else
 * ...
 * --#endif
 * </pre>
 * The if branch is taken when its one symbol is defined (compared ignoring case); blocks nest.
 * Each piece is passed on trimmed and without the separator; empty pieces are not passed on.
 */
public class Preprocessor {

    public Preprocessor(String commentPrefix, String separator, String... symbols) {
        _commentPrefix = commentPrefix;
        _separator = separator;
        _symbols = symbols;
    }

    /**
     * Reads UTF-8 text from in to its end and closes it.
     */
    public void process(InputStream in, Consumer<String> out) throws IOException, XParsing {
        // One entry per open block: whether its current branch is taken.
        Deque<Boolean> taken = new ArrayDeque<>();
        Deque<Boolean> elseSeen = new ArrayDeque<>();
        StringBuilder text = new StringBuilder();
        int lineNo = 0;
        // Closing the reader closes in as well.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                String trimmed = line.trim();
                // The line is trimmed first, so indented directives work. The '#' must follow the
                // prefix directly.
                if (trimmed.startsWith(_commentPrefix + "#")) {
                    // For example, "--#if postgres" gives ["if", "postgres"]; a bare "--#" gives
                    // [""] and is reported as an illegal directive.
                    String[] words = trimmed.substring(_commentPrefix.length() + 1).trim().split("\\s+");
                    // Directive words are compared with case, unlike symbols.
                    String directive = words[0];
                    if (directive.equals("if") && words.length == 2) {
                        // Each if pushes one level, so blocks nest.
                        taken.push(isDefined(words[1]));
                        elseSeen.push(false);
                    } else if (directive.equals("else") && words.length == 1) {
                        // elseSeen on top means this block has had its else already, so a second
                        // else is an error.
                        if (taken.isEmpty() || elseSeen.peek()) {
                            throw new XParsing("Line " + lineNo + ": else without if.");
                        }
                        // Flips only the innermost block; outer blocks keep their state.
                        taken.push(!taken.pop());
                        elseSeen.pop();
                        elseSeen.push(true);
                    } else if (directive.equals("endif") && words.length == 1) {
                        if (taken.isEmpty()) {
                            throw new XParsing("Line " + lineNo + ": endif without if.");
                        }
                        taken.pop();
                        elseSeen.pop();
                    } else {
                        throw new XParsing("Line " + lineNo + ": illegal directive: " + trimmed);
                    }
                } else if (!taken.contains(false)) {
                    // Everything from the first comment prefix to the line end is dropped, even a
                    // prefix inside quotes.
                    int comment = line.indexOf(_commentPrefix);
                    // readLine strips the newline, so one is added back and pieces spanning lines
                    // keep their line breaks.
                    text.append(comment < 0 ? line : line.substring(0, comment)).append('\n');
                    int end;
                    // One line may hold several separators, each ending a piece.
                    while ((end = text.indexOf(_separator)) >= 0) {
                        emit(text.substring(0, end), out);
                        // Only the piece and its separator are removed; the rest waits for the
                        // following lines.
                        text.delete(0, end + _separator.length());
                    }
                }
            }
        }
        // An unclosed block is found only after all input is read, so the message names the last
        // line.
        if (!taken.isEmpty()) {
            throw new XParsing("Line " + lineNo + ": missing endif.");
        }
        // Text after the last separator still forms a piece.
        emit(text.toString(), out);
    }

    private void emit(String piece, Consumer<String> out) {
        String s = piece.trim();
        if (!s.isEmpty()) {
            out.accept(s);
        }
    }

    private boolean isDefined(String symbol) {
        for (String s : _symbols) {
            if (s.equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }

    private final String _commentPrefix;
    private final String _separator;
    private final String[] _symbols;
}
