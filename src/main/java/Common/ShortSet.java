/*
 * Serialisation helpers for Set<Short> in binary and keyed-text form. The binary form is an int
 * count followed by that many shorts. A null set is written as count 0, so it reads back as an
 * empty set rather than null.
 */
package Common;

import java.util.HashSet;
import java.util.Set;

public final class ShortSet
{
    public static final class Holder
    {
        public Holder()
        {
        }

        public Holder(Set<Short> value)
        {
            this.value = value;
        }

        public Set<Short> value;
    }

    /**
     * The text form is an array under key. textCount gives its length, each element is read by
     * index, and elements that come back null are skipped.
     */
    public static Set<Short> textRead(IputStream is, String key, int vopt)
    {
        Set<Short> value = new HashSet<Short>();
        int len = is.textCount(key);
        for (int i = 0; i < len; i ++)
        {
            Short item = is.textReadShort(key, i, null);
            if (item != null)
            {
                value.add(item);
            }
        }
        return value;
    }

    public static void textWrite(OputStream os, String key, Set<Short> value)
    {
        if (value == null)
        {
            return;
        }
        os.textArray(key);
        for (Short item : value)
        {
            os.textWrite(key, item.shortValue());
        }
    }

    public static Set<Short> read(IputStream is)
    throws Exception
    {
        Set<Short> value = new HashSet<Short>();
        int len = is.readInt();
        // Duplicates collapse, so the set can end up smaller than len. {3, 7} is written as 2, 3,
        // 7, in the set's iteration order.
        for (int i = 0; i < len; i ++)
        {
            value.add(is.readShort());
        }
        return value;
    }

    public static void write(OputStream os, Set<Short> value)
    {
        if (value == null)
        {
            os.write(0);
        }
        else
        {
            os.write(value.size());
            for (Short item : value)
            {
                os.write(item.shortValue());
            }
        }
    }
}
