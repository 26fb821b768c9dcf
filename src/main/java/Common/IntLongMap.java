/*
 * Serializes Map<Integer, Long>, in binary form as a count followed by int keys and long values
 * and in text form as a named array of entries with k and v fields; reads build a HashMap.
 */
package Common;

public final class IntLongMap
{
    public static java.util.Map<Integer, Long> read(Common.IputStream is) throws Exception
    {
        java.util.Map<Integer, Long> map = new java.util.HashMap<Integer, Long>();
        int size = is.readInt();
        for(int i = 0; i < size; ++i)
        {
            int key = is.readInt();
            long value = is.readLong();
            // A duplicate key overwrites the earlier value, so the map can hold fewer than size
            // entries.
            map.put(key, value);
        }
        return map;
    }

    public static java.util.Map<Integer, Long> textRead(Common.IputStream is, String name, int tag)
    {
       java.util.Map<Integer, Long> map = new java.util.HashMap<Integer, Long>();
       int size = is.textCount(name);
       // The loop ends at the first entry textStart cannot open, and only opened entries get a
       // textEnd.
       for(int i = 0; i < size && is.textStart(name, i); ++i)
       {
           Integer key = is.textReadInt("k", 0, null);
           // Entries missing k or v are skipped; for example, k=8 alone adds nothing.
           if(key != null)
           {
                Long val = is.textReadLong("v", 0, null);
                if(val != null)
                {
                    map.put(key, val);
                }
           }
           is.textEnd();
       }
       return map;
    }

    public static void write(Common.OputStream os, java.util.Map<Integer, Long> p)
    {
        if(p == null)
        {
            // A null map writes count 0 and reads back as an empty map.
            os.write(0);
        }
        else
        {
            os.write(p.size());
            java.util.Set<java.util.Map.Entry<Integer, Long> > entries = p.entrySet();
            for(java.util.Map.Entry<Integer, Long> entry : entries)
            {
                os.write(entry.getKey());
                // Each key is written as an int and each value as a long, matching readInt and
                // readLong in read.
                os.write(entry.getValue());
            }
        }
    }

    public static void textWrite(Common.OputStream os, String name, java.util.Map<Integer, Long> p)
    {
        if(p == null)
        {
            return;
        }
        os.textArray(name);
        java.util.Set<java.util.Map.Entry<Integer, Long> > entries = p.entrySet();
        for(java.util.Map.Entry<Integer, Long> entry : entries)
        {
            os.textStart(name);
            os.textWrite("k", entry.getKey());
            os.textWrite("v", entry.getValue());
            os.textEnd();
        }
    }

    public static final class Holder
    {
        public java.util.Map<Integer, Long> value;

        public Holder()
        {
        }

        public Holder(java.util.Map<Integer, Long> value)
        {
            this.value = value;
        }

    }

}
