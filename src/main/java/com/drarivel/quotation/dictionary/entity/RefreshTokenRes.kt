/*
 * Token response carrying new access and refresh tokens; only tokenType may be null.
 */
package com.drarivel.quotation.dictionary.entity

data class RefreshTokenRes(
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String?,
    val nickname: String,
    val expiresIn: Int
)
