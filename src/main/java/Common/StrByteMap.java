/*
 * Serialisation helpers for Map<String, Byte>. The text form nests one field per entry under key.
 * The binary form is an int count followed by key string and byte pairs; for example, {"a": 5}
 * becomes 1, "a", 5.
 */
package Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StrByteMap
{
    public static final class Holder
    {
        public Holder()
        {
        }

        public Holder(Map<String, Byte> value)
        {
            this.value = value;
        }

        public Map<String, Byte> value;
    }

    /**
     * The result is never null; an absent key gives an empty map. Each field listed by textList is
     * read at index 0, and fields that read as null are skipped.
     */
    public static Map<String, Byte> textRead(IputStream is, String key, int vopt)
    {
        Map<String, Byte> value = new HashMap<String, Byte>();
        boolean flag = is.textStart(key, vopt);
        if (flag)
        {
            String[] keys = is.textList();
            for (String str : keys)
            {
                Byte item = is.textReadByte(str, 0, null);
                if (item != null)
                {
                    value.put(str, item.byteValue());
                }
            }
            is.textEnd();
        }
        return value;
    }

    public static void textWrite(OputStream os, String key, Map<String, Byte> value)
    {
        if (value == null)
        {
            return;
        }
        os.textStart(key);
        for (Map.Entry<String, Byte> item : value.entrySet())
        {
            os.textWrite(item.getKey(), item.getValue().byteValue());
        }
        os.textEnd();
    }

    public static Map<String, Byte> read(IputStream is)
    throws Exception
    {
        Map<String, Byte> value = new HashMap<String, Byte>();
        int len = is.readInt();
        for (int i = 0; i < len; i ++)
        {
            String key = is.readString();
            Byte val = is.readByte();
            value.put(key, val);
        }
        return value;
    }

    public static void write(OputStream os, Map<String, Byte> value)
    {
        // A null map is written as count 0, so it reads back as an empty map rather than null.
        if (value == null)
        {
            os.write(0);
        }
        else
        {
            os.write(value.size());
            for (Map.Entry<String, Byte> item : value.entrySet())
            {
                os.write(item.getKey());
                os.write(item.getValue().byteValue());
            }
        }
    }
}
