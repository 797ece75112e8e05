/*
 * Turns an employee name and device ID into an encrypted string for a QR code. The two fields and
 * a Unix-seconds timestamp are serialized to short-keyed JSON and encrypted with AES-GCM under the
 * object's constant key and a fresh 12-byte IV. The IV is then prepended and the result
 * Base64-encoded. Only the shared Gson and SecureRandom instances persist between calls.
 */
package com.fenvovel.managementassistant.user.local.utils

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 二维码生成工具
 *
 * 加密方案：AES-128-GCM
 * 数据格式：JSON → AES-GCM加密 → IV + 密文 → Base64编码（不换行）
 */
object QrCodeGenerator {

    // 硬编码的AES加密密钥（16字节）
    private const val SECRET_KEY = "PLACEHOLDER_KEY_"

    private val gson = Gson()
    private val secureRandom = SecureRandom()

    /**
     * 生成加密的二维码字符串
     * @param employeeName 员工名称
     * @param deviceId 设备ID
     * @return Base64编码的加密字符串
     */
    fun generate(employeeName: String, deviceId: String): String {
        // 1. 构建JSON
        val timestamp = System.currentTimeMillis() / 1000
        val data = QrData(
            employeeName = employeeName,
            deviceId = deviceId,
            timestamp = timestamp
        )
        val json = gson.toJson(data)

        // 2. 生成随机IV（12字节）
        val iv = ByteArray(12)
        // A new random IV on every call matters because GCM must not reuse an IV with the same
        // key.
        secureRandom.nextBytes(iv)

        // 3. AES-GCM加密
        val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128 is the authentication tag length in bits.
        val gcmParameterSpec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec)

        val plaintext = json.toByteArray(Charsets.UTF_8)
        // doFinal appends the 16-byte tag, so N bytes of JSON give N+16 bytes here and 12+N+16
        // bytes after the IV is prepended.
        val ciphertext = cipher.doFinal(plaintext)

        // 4. 拼接IV + Ciphertext
        val combined = iv + ciphertext

        // 5. Base64编码
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    /**
     * 二维码数据结构
     */
    data class QrData(
        @SerializedName("n") val employeeName: String,
        @SerializedName("d") val deviceId: String,
        @SerializedName("t") val timestamp: Long
    )
}
