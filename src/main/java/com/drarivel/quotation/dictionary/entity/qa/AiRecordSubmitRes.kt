/*
 * Wraps one AiRecordSubmit under a non-null data property.
 */
package com.drarivel.quotation.dictionary.entity.qa

data class AiRecordSubmitRes(val data:AiRecordSubmit)
