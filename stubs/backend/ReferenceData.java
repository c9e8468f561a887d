// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: the fixed reference data such a server holds (agreement versions and URLs, cities,
// supported device series and models, the high-risk policy, Find articles), read from
// backend/reference.json on the class path. Every read hands out a copy, so no answer can change it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

final class ReferenceData {
    static final String RESOURCE = "/backend/reference.json";

    private final JsonObject root;

    private ReferenceData(JsonObject root) {
        this.root = root;
    }

    static ReferenceData load() {
        try (InputStream in = ReferenceData.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ReferenceData(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    /** A copy of one top-level section, or null when the file has none. */
    JsonElement section(String name) {
        JsonElement element = root.get(name);
        return element == null ? null : element.deepCopy();
    }
}
