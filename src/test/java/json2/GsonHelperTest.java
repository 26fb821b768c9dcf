package json2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;

public class GsonHelperTest {

    static class Msg {
        String msgContent;
        String msgId;
        String note;
    }

    /** A message whose content arrives as a JSON object still fills its String field, as JSON text. */
    @Test
    public void objectInStringFieldIsKeptAsJsonText() {
        // Plain Gson fails when a String field meets a JSON object; the helper's Gson keeps the
        // object as text.
        Gson gson = new GsonHelper().create();
        Msg msg = gson.fromJson("{\"msgContent\":{\"text\":\"hi\",\"url\":\"http://127.0.0.1/a.png\"},"
                + "\"msgId\":42,\"note\":null}", Msg.class);

        assertEquals("hi", JsonParser.parseString(msg.msgContent).getAsJsonObject().get("text").getAsString());
        // A JSON number in a String field is read as its text.
        assertEquals("42", msg.msgId);
        assertNull(msg.note);
    }
}
