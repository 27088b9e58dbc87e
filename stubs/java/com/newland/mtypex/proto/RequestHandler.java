// Stand-in for the Newland ME device SDK (not served by any registry): handler a request hands to the device controller.
package com.newland.mtypex.proto;

public interface RequestHandler {
}
