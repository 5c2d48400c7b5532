package app.history;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads the history that older versions kept as JSON in the file "historyNew".
 */
public final class LegacyHistoryFile {

    /**
     * The stored entries, or null when there is no such file.
     */
    public static ArrayList<HistoryEntry> read(Context context) throws IOException {
        File file = new File(context.getFilesDir(), "historyNew");
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<HistoryEntry>>() { }.getType());
        }
    }
}
