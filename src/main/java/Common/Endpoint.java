/*
 * Holds one endpoint record (protocol, host, port, zipSize, params) and converts it to and from
 * the binary and text forms of IputStream and OputStream. Binary read and write must visit the
 * fields in the same order, with params handled by StrStrMap. The text forms tag each field with
 * its name instead. Holder is a mutable box around one value.
 */
package Common;

public final class Endpoint
{
    public static Endpoint read(Common.IputStream is) throws Exception
    {
        Endpoint s = new Endpoint();
        s._protocol = is.readString();
        s._host = is.readString();
        s._port = is.readInt();
        s._zipSize = is.readInt();
        s._params = Common.StrStrMap.read(is);
        return s;
    }

    public static Endpoint textRead(Common.IputStream is, String name, int tag)
    {
       if(!is.textStart(name, tag))
       {
           return null;
       }
       Endpoint s = new Endpoint();
       s._protocol = is.textReadString("_protocol", 0, "");
       s._host = is.textReadString("_host", 0, "");
       s._port = is.textReadInt("_port", 0, 0);
       // A missing _zipSize falls back to -1, matching the no-argument constructor, while _port
       // falls back to 0 and the strings to empty.
       s._zipSize = is.textReadInt("_zipSize", 0, -1);
       s._params = Common.StrStrMap.textRead(is, "_params", 0);
       is.textEnd();
       return s;
    }

    public static void write(Common.OputStream os, Endpoint p)
    {
        // A null endpoint is written as a default one (empty strings, port 0, zipSize -1), so the
        // binary reader still finds a full record and stays aligned.
        if(p == null)
        {
            p = new Endpoint();
        }
        os.write(p._protocol);
        os.write(p._host);
        os.write(p._port);
        os.write(p._zipSize);
        Common.StrStrMap.write(os, p._params);
    }

    public static void textWrite(Common.OputStream os, String name, Endpoint p)
    {
        // Unlike the binary write, a null endpoint here produces no text at all.
        if(p == null)
        {
            return;
        }
        os.textStart(name);
        os.textWrite("_protocol", p._protocol);
        os.textWrite("_host", p._host);
        os.textWrite("_port", p._port);
        os.textWrite("_zipSize", p._zipSize);
        Common.StrStrMap.textWrite(os, "_params", p._params);
        os.textEnd();
    }

    public String _protocol;
    public String _host;
    public int _port;
    public int _zipSize;
    public java.util.Map<String, String> _params;

    public Endpoint()
    {
        _protocol = "";
        _host = "";
        _port = 0;
        _zipSize = -1;
        _params = null;
    }

    public Endpoint(String protocol, String host, int port, int zipSize, java.util.Map<String, String> params)
    {
        _protocol = protocol;
        _host = host;
        _port = port;
        _zipSize = zipSize;
        _params = params;
    }

    public static final class Holder
    {
        public Endpoint value;

        public Holder()
        {
        }

        public Holder(Endpoint value)
        {
            this.value = value;
        }

    }

}
