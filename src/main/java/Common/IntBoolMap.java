/*
 * Serializes Map<Integer, Boolean>. In binary form it writes a count followed by key/value pairs.
 * In text form it writes a named array of entries, each with k and v fields. Reads build a
 * HashMap.
 */
package Common;

public final class IntBoolMap
{
    public static java.util.Map<Integer, Boolean> read(Common.IputStream is) throws Exception
    {
        java.util.Map<Integer, Boolean> map = new java.util.HashMap<Integer, Boolean>();
        int size = is.readInt();
        for(int i = 0; i < size; ++i)
        {
            int key = is.readInt();
            boolean value = is.readBool();
            // A repeated key overwrites the earlier value, so the map can end up smaller than
            // size.
            map.put(key, value);
        }
        return map;
    }

    public static java.util.Map<Integer, Boolean> textRead(Common.IputStream is, String name, int tag)
    {
       java.util.Map<Integer, Boolean> map = new java.util.HashMap<Integer, Boolean>();
       int size = is.textCount(name);
       // The loop stops at the first index whose entry textStart cannot open, and textEnd runs
       // only for entries that were opened.
       for(int i = 0; i < size && is.textStart(name, i); ++i)
       {
           Integer key = is.textReadInt("k", 0, null);
           // Entries missing k or v are skipped; for example, an entry with only k=3 adds nothing.
           if(key != null)
           {
                Boolean val = is.textReadBool("v", 0, null);
                if(val != null)
                {
                    map.put(key, val);
                }
           }
           is.textEnd();
       }
       return map;
    }

    public static void write(Common.OputStream os, java.util.Map<Integer, Boolean> p)
    {
        if(p == null)
        {
            // A null map writes a count of 0 and reads back as an empty map.
            os.write(0);
        }
        else
        {
            os.write(p.size());
            java.util.Set<java.util.Map.Entry<Integer, Boolean> > entries = p.entrySet();
            for(java.util.Map.Entry<Integer, Boolean> entry : entries)
            {
                os.write(entry.getKey());
                // For the map {7: true}, the stream holds 1, 7, true.
                os.write(entry.getValue());
            }
        }
    }

    public static void textWrite(Common.OputStream os, String name, java.util.Map<Integer, Boolean> p)
    {
        if(p == null)
        {
            return;
        }
        os.textArray(name);
        java.util.Set<java.util.Map.Entry<Integer, Boolean> > entries = p.entrySet();
        for(java.util.Map.Entry<Integer, Boolean> entry : entries)
        {
            os.textStart(name);
            os.textWrite("k", entry.getKey());
            os.textWrite("v", entry.getValue());
            os.textEnd();
        }
    }

    public static final class Holder
    {
        public java.util.Map<Integer, Boolean> value;

        public Holder()
        {
        }

        public Holder(java.util.Map<Integer, Boolean> value)
        {
            this.value = value;
        }

    }

}
