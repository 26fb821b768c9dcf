/*
 * Serialisation helpers for Map<String, Boolean>. The text form is a nested object under key with
 * one field per entry. The binary form is an int count followed by key string and boolean pairs;
 * for example, {"on": true} becomes 1, "on", true.
 */
package Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StrBoolMap
{
    public static final class Holder
    {
        public Holder()
        {
        }

        public Holder(Map<String, Boolean> value)
        {
            this.value = value;
        }

        public Map<String, Boolean> value;
    }

    /**
     * Always returns a map, which is empty when key is absent. Field names come from textList and
     * each is read at index 0. Fields read as null are left out.
     */
    public static Map<String, Boolean> textRead(IputStream is, String key, int vopt)
    {
        Map<String, Boolean> value = new HashMap<String, Boolean>();
        boolean flag = is.textStart(key, vopt);
        if (flag)
        {
            String[] keys = is.textList();
            for (String str : keys)
            {
                Boolean item = is.textReadBool(str, 0, null);
                if (item != null)
                {
                    value.put(str, item.booleanValue());
                }
            }
            is.textEnd();
        }
        return value;
    }

    public static void textWrite(OputStream os, String key, Map<String, Boolean> value)
    {
        if (value == null)
        {
            return;
        }
        os.textStart(key);
        for (Map.Entry<String, Boolean> item : value.entrySet())
        {
            os.textWrite(item.getKey(), item.getValue().booleanValue());
        }
        os.textEnd();
    }

    public static Map<String, Boolean> read(IputStream is)
    throws Exception
    {
        Map<String, Boolean> value = new HashMap<String, Boolean>();
        int len = is.readInt();
        for (int i = 0; i < len; i ++)
        {
            String key = is.readString();
            Boolean val = is.readBool();
            value.put(key, val);
        }
        return value;
    }

    public static void write(OputStream os, Map<String, Boolean> value)
    {
        // A null map is written as count 0, which read turns into an empty map.
        if (value == null)
        {
            os.write(0);
        }
        else
        {
            os.write(value.size());
            for (Map.Entry<String, Boolean> item : value.entrySet())
            {
                os.write(item.getKey());
                os.write(item.getValue().booleanValue());
            }
        }
    }
}
