package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The server's content: JSON files read from the directory of the system property content.data
 * (default stubs/server/data), else from server/data/ on the class path. Read on every request,
 * so an edited file answers at once.
 */
class Data {

    static Object read(String name) throws IOException {
        Path file = Paths.get(System.getProperty("content.data", "stubs/server/data"), name);
        String text;
        if (Files.exists(file)) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Data.class.getResourceAsStream("data/" + name)) {
                if (in == null) {
                    throw new IOException("no data file " + name);
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return JSON.parse(text, Feature.OrderedField);
    }
}
