/*
 * Mutable description of a file: its path, name, size, checksum, MIME type, a string metadata map
 * and a cached flag. Fields start as null, zero or false. Only the metadata setter does more than
 * a plain assignment.
 */
package auth;

import java.util.HashMap;
import java.util.Map;

public class FileInfo {

    private String path;
    private String name;
    private long size;
    private String checksum;
    private String mimeType;
    private Map<String, String> metadata;
    private boolean cached;

    public FileInfo() {
    	super();
    	this.path = null;
        this.name = null;
        this.size = 0;
        this.checksum = null;
        this.mimeType = null;
	    this.metadata = null;
	    this.cached = false;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCached() {
        return cached;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
    	return path;
    }

    /**
     * Returns the stored map itself, so changes made through the result alter this object. It is
     * null until setMetadata has run.
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

	public void setSize(long size) {
		this.size = size; 
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMetadata(Map<String, String> metadata) {
		// Entries are copied into a fresh map, so later edits to the caller's map do not show
		// here. A null argument yields an empty map rather than null.
		this.metadata = new HashMap<String, String>( );
		if ( metadata != null ) {
			for ( Map.Entry<String, String> entry : metadata.entrySet( ) ) {
				this.metadata.put( entry.getKey( ), entry.getValue( ) );
			}
		}
	}
}
