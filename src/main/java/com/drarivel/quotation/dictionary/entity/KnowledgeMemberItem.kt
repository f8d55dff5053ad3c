/*
 * Holds one member's profile fields and is Serializable for Java object serialization.
 */
package com.drarivel.quotation.dictionary.entity

import java.io.Serializable

data class KnowledgeMemberItem(
    var isSelect: Boolean ?= false,
    val avatarUrl: String?,
    val createdRepoCount: Any,
    val hasRepoAdminRole: Boolean?,
    val phone: String?,
    val userId: String?,
    val userName: String?,
    val userSeqId: String?,
    val trueName: String?,
    val maskMobile: String?,
    val profilePicture: String?
): Serializable
