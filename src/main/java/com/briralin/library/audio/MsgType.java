package com.briralin.library.audio;

/**
 * Message type of a TTS socket frame: the high 4 bits of the second header byte.
 */
public enum MsgType {
    FULL_CLIENT_REQUEST(0b0001),
    AUDIO_ONLY_CLIENT(0b0010),
    FULL_SERVER_RESPONSE(0b1001),
    AUDIO_ONLY_SERVER(0b1011),
    FRONT_END_RESULT_SERVER(0b1100),
    ERROR(0b1111);

    public final int value;

    MsgType(int value) {
        this.value = value;
    }

    /**
     * @return the type with this code, or null for an unknown code
     */
    public static MsgType fromValue(int value) {
        for (MsgType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
