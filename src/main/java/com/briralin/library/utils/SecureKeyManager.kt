/*
 * Encrypts and decrypts byte arrays with an AES-256 key kept in the Android Keystore under a fixed
 * alias, creating the key on first use. Encrypt draws a fresh 12-byte random IV and returns it
 * placed in front of the GCM output, which is the ciphertext followed by a 128-bit tag. Decrypt
 * splits that layout apart again with the same key. Neither method throws: any failure is printed
 * and returned as null.
 */
package com.briralin.library.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * 使用 Android Keystore 管理加密密钥
 */
object SecureKeyManager {
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "app_secure_storage_key"
    private const val GCM_IV_LENGTH = 12
    private const val GCM_TAG_LENGTH = 128
    
    // 延迟初始化 KeyStore 实例
    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance(ANDROID_KEY_STORE).apply {
            // The AndroidKeyStore instance must be loaded before use, and load(null) takes no
            // stream or password.
            load(null)
        }
    }
    
    /**
     * 获取或创建加密密钥
     */
    private fun getOrCreateSecretKey(): SecretKey {
        val existingKey = keyStore.getKey(KEY_ALIAS, null)
        
        // A new key is generated only when the alias holds no secret key; replacing the key under
        // this alias would leave all earlier ciphertexts undecryptable.
        if (existingKey is SecretKey) {
            return existingKey
        }
        
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }
    
    /**
     * 加密数据
     */
    fun encrypt(data: ByteArray): ByteArray? {
        return try {
            val secretKey = getOrCreateSecretKey()
            val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/GCM/NoPadding")
            
            // 生成随机 IV
            val iv = ByteArray(GCM_IV_LENGTH)
            SecureRandom().nextBytes(iv)
            
            val spec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec)
            
            val encryptedData = cipher.doFinal(data)
            
            // 将 IV 和加密数据组合
            iv + encryptedData
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 解密数据
     */
    fun decrypt(encryptedData: ByteArray): ByteArray? {
        return try {
            // 检查数据长度是否有效
            if (encryptedData.size < GCM_IV_LENGTH) {
                return null
            }

            val secretKey = getOrCreateSecretKey()
            val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/GCM/NoPadding")
            
            // 提取 IV
            val iv = encryptedData.copyOfRange(0, GCM_IV_LENGTH)
            // 提取加密数据
            val data = encryptedData.copyOfRange(GCM_IV_LENGTH, encryptedData.size)
            
            val spec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
            
            // doFinal verifies the GCM tag, so altered bytes, a different IV or a regenerated key
            // make it throw, and the catch turns that into null.
            cipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
