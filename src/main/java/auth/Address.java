/*
 * Mutable holder for a host, port and path, each null until its setter runs; values are stored and
 * returned as given, with no parsing or checks.
 */
package auth;

public class Address {

    private String host;
    /**
     * Port is kept as text, so no numeric range is enforced.
     */
    private String port;
    private String path;

    public Address() {
    	this.host = null;
	    this.port = null;
	    this.path = null;
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
    
    public void setPath(String path) {
    	this.path = path;   	
    }
    
    public void setHost(String host) {
        this.host = host;	
    }
    
    public void setPort(String port) {
        this.port = port;
    }
}
