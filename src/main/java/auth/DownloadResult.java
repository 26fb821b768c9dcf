/*
 * Mutable carrier for a name, an input stream and a FileInfo. Nothing here opens, reads or closes
 * the stream; it only holds the reference it is given.
 */
package auth;

import java.io.InputStream;

public class DownloadResult {

	private String name;
	private InputStream stream;
	private FileInfo info;

	public DownloadResult() {
		super();
	}

	public InputStream getStream() {
		return stream;
	}

	public FileInfo getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setInfo(FileInfo info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
