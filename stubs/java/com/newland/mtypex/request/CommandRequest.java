// Stand-in for the Newland ME device SDK (not served by any registry): base class of a device command.
package com.newland.mtypex.request;

import com.newland.mtypex.proto.RequestHandler;

public abstract class CommandRequest {
	public abstract RequestHandler createRequestHandler();
}
