// Stand-in for the Newland ME device SDK (not served by any registry): the default request handler.
package com.newland.me.base;

import com.newland.mtypex.proto.RequestHandler;

public class DefaultRequestHandler implements RequestHandler {
	public DefaultRequestHandler() {
	}
}
