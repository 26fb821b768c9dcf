/*
 * Value type pairing an identity string with a list of categories, with binary and keyed-text
 * serialisation through IputStream and OputStream. read must consume fields in the order write
 * produces them: _identity, then _categorys.
 */
package Common;

import java.util.List;

public final class ServerId 
{
    public String _identity;
    public List<String> _categorys;

    public ServerId()
    {
        _identity = "";
        _categorys = null;
    }

    public ServerId(String identity, List<String> categorys)
    {
        _identity = identity;
        _categorys = categorys;
    }

    public static final class Holder
    {
        public Holder()
        {
            value = null;
        }

        public Holder(ServerId value)
        {
            this.value = value;
        }

        public ServerId value;
    }

    /**
     * Returns null when textStart reports that key is absent. vopt goes only to that outer
     * textStart; the inner fields are read with 0, and a missing _identity defaults to empty.
     */
    public static ServerId textRead(IputStream is, String key, int vopt)
    {
        boolean flag = is.textStart(key, vopt);
        if (flag == false)
        {
            return null;
        }
        ServerId value = new ServerId();
        value._identity = is.textReadString("_identity", 0, "");
        value._categorys = StrVec.textRead(is, "_categorys", 0);
        is.textEnd();
        return value;
    }

    public static void textWrite(OputStream os, String key, ServerId value)
    {
        if (value == null)
        {
            return;
        }
        os.textStart(key);
        os.textWrite("_identity", value._identity);
        StrVec.textWrite(os, "_categorys", value._categorys);
        os.textEnd();
    }

    public static ServerId read(IputStream is)
    throws Exception
    {     
        ServerId value = new ServerId();
        value._identity = is.readString();
        value._categorys = StrVec.read(is);
        return value;
    }

    public static void write(OputStream os, ServerId value)
    {      
        // A null value is written as a default ServerId (empty identity, null category list), so
        // the binary form always carries both fields. textWrite instead omits the key.
        if (value == null)
        {
            value = new ServerId();
        }
        os.write(value._identity);
        StrVec.write(os, value._categorys);
    }
}
