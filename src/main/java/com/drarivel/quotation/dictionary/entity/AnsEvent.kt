/*
 * Mutable event holder with an integer source type and a flag that defaults to false.
 */
package com.drarivel.quotation.dictionary.entity

class AnsEvent(
    var fromType: Int,
    var cusBoolean: Boolean = false
)
