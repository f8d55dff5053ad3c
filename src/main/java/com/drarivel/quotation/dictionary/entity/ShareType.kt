/*
 * String keys naming each kind of content that can be shared.
 */
package com.drarivel.quotation.dictionary.entity

object ShareType {
    const val CURRENT_AFFAIRS = "currentAffairs"
    const val AI_BRIEFING = "aiBriefing"
    const val INTEREST_CARD = "interestCard"
    const val QA_DIALOG = "qaDialog"
}
