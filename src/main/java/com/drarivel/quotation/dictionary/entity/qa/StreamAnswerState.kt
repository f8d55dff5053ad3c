/*
 * Models each event of a streamed answer as one immutable case of a sealed type, so a `when` over
 * it can cover every case without an else branch. All subclasses narrow the nullable base
 * `tRecordId` to a non-null String, so it reads as null only through the base type.
 */
package com.drarivel.quotation.dictionary.entity.qa

/**
 * 类描述: 流式回答状态
 */
sealed class StreamAnswerState(open val sessionId: String, open val tRecordId: String?)  {
    /**
     * Carries a new `chunk` together with `thinkStr`, letting a handler react either to the piece
     * or to the full text.
     */
    data class DataThink(override val sessionId: String, override val tRecordId: String, val thinkStr: String, val chunk: String) : StreamAnswerState(sessionId, tRecordId)
    data class DataUpdate(override val sessionId: String, override val tRecordId: String, val content: String, val chunk: String) : StreamAnswerState(sessionId, tRecordId)
    data class DataCompleted(override val sessionId: String, override val tRecordId: String, val ansStr: String, val thinkStr: String, val xyqa: Int) : StreamAnswerState(sessionId, tRecordId)
    data class DataError(override val sessionId: String, override val tRecordId: String, val msg: String) : StreamAnswerState(sessionId, tRecordId)
    /**
     * Holds several `ask` strings, where `DataFollowQuery` holds one `ask` paired with its `ans`.
     */
    data class DataFollowList(override val sessionId: String, override val tRecordId: String, val ask: List<String>) : StreamAnswerState(sessionId, tRecordId)
    data class DataFollowQuery(override val sessionId: String, override val tRecordId: String, val ask: String, val ans: String) : StreamAnswerState(sessionId, tRecordId)
    /**
     * Carries `recordId` as a separate field beside the inherited `tRecordId`.
     */
    data class DataStart(override val sessionId: String, override val tRecordId: String, val recordId: String) : StreamAnswerState(sessionId, tRecordId)
    data class DataDocs(override val sessionId: String, override val tRecordId: String, val docs: String) : StreamAnswerState(sessionId, tRecordId)
}
