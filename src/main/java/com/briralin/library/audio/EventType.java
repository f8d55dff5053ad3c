package com.briralin.library.audio;

/**
 * Event code carried by a TTS socket frame (4 bytes, big-endian, after the header).
 */
public enum EventType {
    NONE(0),

    // 连接
    START_CONNECTION(1),
    FINISH_CONNECTION(2),
    CONNECTION_STARTED(50),
    CONNECTION_FAILED(51),
    CONNECTION_FINISHED(52),

    // 会话
    START_SESSION(100),
    CANCEL_SESSION(101),
    FINISH_SESSION(102),
    SESSION_STARTED(150),
    SESSION_CANCELED(151),
    SESSION_FINISHED(152),
    SESSION_FAILED(153),

    // 合成
    TASK_REQUEST(200),
    TTS_SENTENCE_START(350),
    TTS_SENTENCE_END(351),
    TTS_RESPONSE(352);

    public final int value;

    EventType(int value) {
        this.value = value;
    }

    /**
     * @return the event with this code, or null for an unknown code
     */
    public static EventType fromValue(int value) {
        for (EventType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
