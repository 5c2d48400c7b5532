package app.csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes comma-separated rows, quoting a field that holds a comma, a quote or a line break.
 */
public class CsvFileWriter {
    public final Writer writer;

    public CsvFileWriter(Writer writer) {
        this.writer = writer;
    }

    public void writeNext(String[] fields) throws IOException {
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i] == null ? "" : fields[i];
            if (i > 0) {
                writer.write(',');
            }
            if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
                field = '"' + field.replace("\"", "\"\"") + '"';
            }
            writer.write(field);
        }
        writer.write('\n');
    }

    public void close() throws IOException {
        writer.close();
    }
}
