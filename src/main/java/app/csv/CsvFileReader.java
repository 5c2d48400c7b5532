package app.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma-separated rows; a field in double quotes may hold commas, line breaks and doubled
 * quotes.
 */
public class CsvFileReader {
    public final BufferedReader reader;

    public CsvFileReader(Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    /** The next row's fields, or null at the end of the file. */
    public String[] readNext() throws IOException {
        int c = reader.read();
        if (c == -1) {
            return null;
        }
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (; c != -1; c = reader.read()) {
            if (quoted) {
                if (c != '"') {
                    field.append((char) c);
                    continue;
                }
                reader.mark(1);
                if (reader.read() == '"') {
                    field.append('"');
                } else {
                    reader.reset();
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n') {
                break;
            } else if (c != '\r') {
                field.append((char) c);
            }
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }
}
