package json2;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * String adapter that GsonHelper registers: a JSON object or array met where a String is expected
 * is kept as its JSON text (e.g. a message's content object read into a String field); strings,
 * numbers and booleans read as their text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // A null value is written as JSON null.
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                // The null must be consumed, or the reader stays on it.
                in.nextNull();
                return null;
            case BOOLEAN:
                // nextString rejects a boolean, so it is read and turned into "true" or "false"
                // here.
                return Boolean.toString(in.nextBoolean());
            case BEGIN_OBJECT:
            case BEGIN_ARRAY:
                // Reads exactly this one value and gives it as compact JSON text.
                return JsonParser.parseReader(in).toString();
            default:
                // A number keeps its written text, so 1.0 stays "1.0".
                return in.nextString();
        }
    }
}
