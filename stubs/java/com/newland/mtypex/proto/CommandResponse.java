// Stand-in for the Newland ME device SDK (not served by any registry): base class of a device reply.
package com.newland.mtypex.proto;

import java.io.Serializable;

public class CommandResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public CommandResponse() {
	}
}
