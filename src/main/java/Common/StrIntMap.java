/*
 * Serialisation helpers for Map<String, Integer>. The text form nests one field per entry under
 * key. The binary form is an int count followed by key string and int pairs; for example, {"x": 1,
 * "y": 2} becomes 2, then each key and value in the map's iteration order.
 */
package Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StrIntMap
{
    public static final class Holder
    {
        public Holder()
        {
        }

        public Holder(Map<String, Integer> value)
        {
            this.value = value;
        }

        public Map<String, Integer> value;
    }

    /**
     * Returns an empty map, not null, when key is absent. Keys come from textList and each is read
     * at index 0; fields that read as null are dropped.
     */
    public static Map<String, Integer> textRead(IputStream is, String key, int vopt)
    {
        Map<String, Integer> value = new HashMap<String, Integer>();
        boolean flag = is.textStart(key, vopt);
        if (flag)
        {
            String[] keys = is.textList();
            for (String str : keys)
            {
                Integer item = is.textReadInt(str, 0, null);
                if (item != null)
                {
                    value.put(str, item.intValue());
                }
            }
            is.textEnd();
        }
        return value;
    }

    public static void textWrite(OputStream os, String key, Map<String, Integer> value)
    {
        if (value == null)
        {
            return;
        }
        os.textStart(key);
        for (Map.Entry<String, Integer> item : value.entrySet())
        {
            os.textWrite(item.getKey(), item.getValue().intValue());
        }
        os.textEnd();
    }

    public static Map<String, Integer> read(IputStream is)
    throws Exception
    {
        Map<String, Integer> value = new HashMap<String, Integer>();
        int len = is.readInt();
        for (int i = 0; i < len; i ++)
        {
            String key = is.readString();
            Integer val = is.readInt();
            value.put(key, val);
        }
        return value;
    }

    public static void write(OputStream os, Map<String, Integer> value)
    {
        // A null map is written as count 0, which read turns into an empty map.
        if (value == null)
        {
            os.write(0);
        }
        else
        {
            os.write(value.size());
            for (Map.Entry<String, Integer> item : value.entrySet())
            {
                os.write(item.getKey());
                os.write(item.getValue().intValue());
            }
        }
    }
}
