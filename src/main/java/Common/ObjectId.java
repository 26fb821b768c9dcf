/*
 * Plain value holder for a server id, adapter id, cloud id and endpoint list, with binary and
 * keyed text serialization. write and read must handle the four fields in the same order, and they
 * delegate the nested types to ServerId and EndpointVec. The text forms enclose the fields between
 * textStart and textEnd under the given key.
 */
package Common;

import java.util.List;

/// \class 对象ID
/// \ingroup ObjectId
///
public final class ObjectId {
    public static final class Holder { public ObjectId value; public Holder() { } public Holder(ObjectId q) { value = q; }  }
    public ServerId _serverId = null;
    public String _adapterId = "";
    public String _cloudId = "";
    public List<Endpoint> _endpoints = null;
    public ObjectId() {  }
    public ObjectId(ServerId serverId_p, String adapterId_p, String cloudId_p, List<Endpoint> endpoints_p) { _serverId = serverId_p; _adapterId = adapterId_p; _cloudId = cloudId_p; _endpoints = endpoints_p; }
    public static void write(OputStream oops, ObjectId aop) {
        // A null object is written as a default one, so read on the other side still finds all
        // four fields.
        if (aop == null) aop = new ObjectId();
        ServerId.write(oops, aop._serverId);
        oops.write(aop._adapterId);
        oops.write(aop._cloudId);
        EndpointVec.write(oops, aop._endpoints);
    }
    public static ObjectId read(IputStream oiop) throws Exception {
        ObjectId xop = new ObjectId();
        xop._serverId = ServerId.read(oiop);
        xop._adapterId = oiop.readString();
        xop._cloudId = oiop.readString();
        xop._endpoints = EndpointVec.read(oiop);
        return xop;
    }
    public static ObjectId textRead(IputStream oiop, String key, int base) {
        // If textStart returns false, null is returned without reading any field.
        if (!oiop.textStart(key, base))
            return null;

        ObjectId xop = new ObjectId();
        xop._serverId = ServerId.textRead(oiop, "_serverId", 0);
        xop._adapterId = oiop.textReadString("_adapterId", 0, "");
        xop._cloudId = oiop.textReadString("_cloudId", 0, "");
        xop._endpoints = EndpointVec.textRead(oiop, "_endpoints", 0);
        oiop.textEnd();
        return xop;
    }
    public static void textWrite(OputStream oops, String key, ObjectId aop) {
        // Unlike write, a null object writes nothing at all, not even the key.
        if (aop == null) return;
        oops.textStart(key);
        ServerId.textWrite(oops, "_serverId", aop._serverId);
        oops.textWrite("_adapterId", aop._adapterId);
        oops.textWrite("_cloudId", aop._cloudId);
        EndpointVec.textWrite(oops, "_endpoints", aop._endpoints);
        oops.textEnd();
    }
}
