/*
 * Encodes and decodes a binary audio frame. Four header bytes pack the version, header size,
 * message type, flags, serialization and compression as 4-bit fields, followed by optional
 * big-endian fields. marshal writes an event code, then a length-prefixed session id, connect id
 * and payload, each only when set. unmarshal reads the event and one id only when flag bit 0x04 is
 * set, and stores that id as connectId for CONNECTION_STARTED events.
 */
package com.briralin.library.audio;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Message {
    public byte version = 0x01;
    public byte headerSize = 0x01;
    public byte flags = 0x04;
    public byte serialization = 0x01;
    public byte compression = 0x00;

    public MsgType type;
    public EventType event;
    public String sessionId;
    public String connectId;
    public byte[] payload;

    public Message(MsgType type) {
        this.type = type;
    }

    public byte[] marshal() throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // Each header byte holds two 4-bit fields with the high nibble first, and values above 15
        // are cut by the mask; version 1 and headerSize 1 give 0x11.
        buffer.write(((version & 0x0F) << 4) | (headerSize & 0x0F));

        buffer.write(((type.value & 0x0F) << 4) | (flags & 0x0F));

        buffer.write(((serialization & 0x0F) << 4) | (compression & 0x0F));

        // Reserved fourth header byte, which unmarshal skips together with the serialization byte.
        buffer.write(0x00);

        // Unset fields are left out with no marker, so a reader must tell from the flags and event
        // which ones follow.
        if (event != null) {
            ByteBuffer eventBuf = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
            eventBuf.putInt(event.value);
            buffer.write(eventBuf.array());
        }

        if (sessionId != null) {
            byte[] sessionIdBytes = sessionId.getBytes(StandardCharsets.UTF_8);
            ByteBuffer sizeBuf = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
            sizeBuf.putInt(sessionIdBytes.length);
            buffer.write(sizeBuf.array());
            buffer.write(sessionIdBytes);
        }

        if (connectId != null) {
            byte[] connectIdBytes = connectId.getBytes(StandardCharsets.UTF_8);
            ByteBuffer sizeBuf = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
            sizeBuf.putInt(connectIdBytes.length);
            buffer.write(sizeBuf.array());
            buffer.write(connectIdBytes);
        }

        // An empty payload writes no length prefix, the same as a null one.
        if (payload != null && payload.length > 0) {
            ByteBuffer sizeBuf = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
            sizeBuf.putInt(payload.length);
            buffer.write(sizeBuf.array());
            buffer.write(payload);
        }

        return buffer.toByteArray();
    }

    public static Message unmarshal(byte[] data) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);

        byte b0 = buffer.get();
        byte b1 = buffer.get();

        // The type comes from the high nibble of the second byte and the flags from the low
        // nibble; 0x94 gives type value 9 and flags 4.
        MsgType type = MsgType.fromValue((b1 >> 4) & 0x0F);
        byte flags = (byte) (b1 & 0x0F);

        // Skips the serialization/compression byte and the reserved byte
        buffer.getShort();

        Message msg = new Message(type);
        msg.version = (byte) ((b0 >> 4) & 0x0F);
        msg.headerSize = (byte) (b0 & 0x0F);
        msg.flags = flags;

        // Each read first checks the remaining bytes, so a short frame leaves event or id null
        // instead of throwing. A size of zero or one larger than what is left still consumes its
        // four bytes but sets no id.
        if ((flags & 0x04) != 0) {
            if (buffer.remaining() >= 4) {
                msg.event = EventType.fromValue(buffer.getInt());
            }
            if (buffer.remaining() >= 4) {
                int sessionIdSize = buffer.getInt();
                if (sessionIdSize > 0 && buffer.remaining() >= sessionIdSize) {
                    byte[] sessionIdBytes = new byte[sessionIdSize];
                    buffer.get(sessionIdBytes);
                    
                    // The one length-prefixed id slot becomes connectId or sessionId depending on
                    // the event just read.
                    if (msg.event == EventType.CONNECTION_STARTED) {
                        msg.connectId = new String(sessionIdBytes, StandardCharsets.UTF_8);
                    } else {
                        msg.sessionId = new String(sessionIdBytes, StandardCharsets.UTF_8);
                    }
                }
            }
        }

        // The next four bytes are taken as the payload length; a bad length leaves payload null.
        if (buffer.remaining() >= 4) {
            int payloadSize = buffer.getInt();
            if (payloadSize > 0 && buffer.remaining() >= payloadSize) {
                msg.payload = new byte[payloadSize];
                buffer.get(msg.payload);
            }
        }

        return msg;
    }
}
