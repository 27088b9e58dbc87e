// Stand-in for ftp4j (not served by any registry): follows a data transfer of FTPClient.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

	void started();

	/** length: 本次传输的字节数 */
	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
