/*
 * Writable request view combining header writing with descriptor setting.
 */
package com.elsavia.tjapp.websocket.handshake;

public interface ResourceDescriptorWriter extends ResourceDescriptorReader, HeaderWriter {
	public void setResourceDescriptor( String resourceDescriptor );
}
