/*
 * Serializes Set<Integer>, in binary form as a count followed by the values and in text form as a
 * named array of plain ints; reads build a HashSet.
 */
package Common;

public final class IntSet
{
    public static java.util.Set<Integer> read(Common.IputStream is) throws Exception
    {
        java.util.Set<Integer> list = new java.util.HashSet<Integer>();
        int size = is.readInt();
        for(int i = 0; i <  size; i++)
        {
            // Duplicate values collapse, so reading size 2 with values 5 and 5 yields a
            // one-element set.
            list.add(is.readInt());
        }
        return list;
    }

    public static java.util.Set<Integer> textRead(Common.IputStream is, String name, int tag)
    {
       java.util.Set<Integer> list = new java.util.HashSet<Integer>();
       int size = is.textCount(name);
       for(int i = 0; i < size; i++)
       {
           // Each element is read by the array's name and its index, and missing elements are
           // skipped.
           Integer elem = is.textReadInt(name, i, null);
           if(elem != null)
           {
                list.add(elem);
           }
       }
       return list;
    }

    public static void write(Common.OputStream os, java.util.Set<Integer> fseq)
    {
        if(fseq == null)
        {
            // A null set writes count 0 and reads back as an empty set.
            os.write(0);
        }
        else
        {
            os.write(fseq.size());
            for(Integer elem : fseq)
            {
                os.write(elem);
            }
        }
    }

    public static void textWrite(Common.OputStream os, String name, java.util.Set<Integer> fseq)
    {
        if(fseq == null)
        {
            return;
        }
        os.textArray(name);
        for(Integer elem : fseq)
        {
            // Elements are written bare under the array's name, with no k/v entry wrapping as the
            // map writers use.
            os.textWrite(name, elem);
        }
    }

    public static final class Holder
    {
        public java.util.Set<Integer> value;

        public Holder()
        {
        }

        public Holder(java.util.Set<Integer> value)
        {
            this.value = value;
        }

    }

}
