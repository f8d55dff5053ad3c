/*
 * Each constant carries an integer code that differs from its ordinal.
 */
package com.drarivel.quotation.dictionary.entity

enum class Type(val code:Int){
    ALL(0), PERSONAL(3), PLATFORM(1), ORGANIZATION(2)
}
