/*
 * Header view that also exposes the request resource descriptor.
 */
package com.elsavia.tjapp.websocket.handshake;

public interface ResourceDescriptorReader extends HeaderReader {
	public String getResourceDescriptor();
}
