/*
 * Serializes lists of Endpoint, in binary form as a count followed by each element and in text
 * form as a named array of Endpoint entries, with each element's handling left to Endpoint.
 */
package Common;

public final class EndpointVec
{
    public static java.util.List<Endpoint> read(Common.IputStream is) throws Exception
    {
        java.util.List<Endpoint> list = new java.util.ArrayList<Endpoint>();
        int size = is.readInt();
        for(int i = 0; i <  size; i++)
        {
            list.add(Endpoint.read(is));
        }
        return list;
    }

    public static java.util.List<Endpoint> textRead(Common.IputStream is, String name, int tag)
    {
       java.util.List<Endpoint> list = new java.util.ArrayList<Endpoint>();
       int size = is.textCount(name);
       for(int i = 0; i < size; i++)
       {
           // Elements for which Endpoint.textRead returns null are skipped, so the list can hold
           // fewer than size entries.
           Endpoint elem = Endpoint.textRead(is, name, i);
           if(elem != null)
           {
                list.add(elem);
           }
       }
       return list;
    }

    public static void write(Common.OputStream os, java.util.List<Endpoint> fseq)
    {
        if(fseq == null)
        {
            // A null list writes a count of 0, so it reads back as an empty list rather than null.
            os.write(0);
        }
        else
        {
            os.write(fseq.size());
            for(Endpoint elem : fseq)
            {
                Endpoint.write(os, elem);
            }
        }
    }

    public static void textWrite(Common.OputStream os, String name, java.util.List<Endpoint> fseq)
    {
        if(fseq == null)
        {
            return;
        }
        os.textArray(name);
        for(Endpoint elem : fseq)
        {
            // Every element is written under the array's name, and a null element writes nothing.
            Endpoint.textWrite(os, name, elem);
        }
    }

    public static final class Holder
    {
        public java.util.List<Endpoint> value;

        public Holder()
        {
        }

        public Holder(java.util.List<Endpoint> value)
        {
            this.value = value;
        }

    }

}
