package com.drarivel.quotation.dictionary.voice

/**
 * ASR (Automatic Speech Recognition) configuration
 *
 * @property appId APP ID for the recognition service
 * @property token Access token for the recognition service
 * @property cluster Cluster ID for the recognition service
 */
data class ASRConfig(
    val appId: String = "",
    val token: String = "",
    val cluster: String = ""
) {
    /**
     * Check if configuration is valid
     */
    fun isValid(): Boolean {
        // Empty strings count as missing, so all three fields must be set.
        return appId.isNotEmpty() && token.isNotEmpty() && cluster.isNotEmpty()
    }

    companion object {
        private var instance: ASRConfig? = null

        /**
         * Initialize ASR configuration
         */
        fun init(appId: String, token: String, cluster: String) {
            instance = ASRConfig(appId, token, cluster)
        }

        /**
         * Get configuration instance
         */
        fun getInstance(): ASRConfig {
            // Returns the stored config even if its fields are empty; only a missing init throws.
            return instance ?: throw IllegalStateException("ASRConfig not initialized. Call init() first.")
        }

        /**
         * Check if configuration is initialized
         */
        fun isInitialized(): Boolean {
            // True only after init, and only when no field is empty.
            return instance != null && instance!!.isValid()
        }
    }
}
