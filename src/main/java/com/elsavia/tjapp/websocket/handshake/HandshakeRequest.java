/*
 * Adds the request target to the header store; it defaults to "*" until set.
 */
package com.elsavia.tjapp.websocket.handshake;

public class HandshakeRequest extends HandshakeData implements ResourceDescriptorWriter {
	private String resourceDescriptor = "*";

	public HandshakeRequest() {
		super();
	}

	@Override
	public void setResourceDescriptor( String resourceDescriptor ) {
		// Null is rejected with IllegalArgumentException, so the getter never returns null.
		if( resourceDescriptor == null )
			throw new IllegalArgumentException( "http resource descriptor must not be null" );
		this.resourceDescriptor = resourceDescriptor;
	}

	@Override
	public String getResourceDescriptor() {
		return resourceDescriptor;
	}
}
