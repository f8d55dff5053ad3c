/*
 * Returns a new zero-capacity heap ByteBuffer on each call.
 */
package com.elsavia.tjapp.websocket.buffer;

import java.nio.ByteBuffer;

public class EmptyBuffer{

	public static ByteBuffer allocateEmpty(){
		final ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
		return emptyBuffer;
	}
}
