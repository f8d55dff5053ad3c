/*
 * Keeps the signed-in user's session and profile fields in memory, backed by key-value storage
 * reached through Kv. Login responses enter through insertUserData, profile responses through
 * updateUserInfo, and token refreshes through refreshToken. Each setter updates its private field
 * and writes storage straight away. Getters return the field and reload it from storage only when
 * it is null, or, for strings and lists, empty, so values survive a process restart. clearUserInfo
 * has to null the fields, because a non-empty field is never re-read from storage.
 */
package com.drarivel.quotation.dictionary.utils

import android.text.TextUtils
import com.brilavo.otbox.ext.getGson
import com.brilavo.otbox.ext.putObj
import com.briralin.library.ext.Kv
import com.briralin.library.ext.tryCatch
import com.briralin.library.ext.xlogd
import com.briralin.library.utils.sa.SA
import com.drarivel.quotation.dictionary.entity.LoginRes
import com.drarivel.quotation.dictionary.entity.RefreshTokenRes
import com.drarivel.quotation.dictionary.entity.UserInfoBean

object UserCache {
    const val KEY_GROUP_ID = "KEY_GROUP_ID"
    const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
    const val KEY_PERMISSION = "KEY_PERMISSION"
    const val KEY_IS_GROUP_MANAGER = "KEY_IS_GROUP_MANAGER"

    const val KEY_SEX = "KEY_SEX"
    const val KEY_ROLES = "KEY_ROLES"
    const val KEY_INTERESTS = "KEY_INTERESTS"
    const val KEY_STATUS = "KEY_STATUS"
    const val KEY_EDUCATION = "KEY_EDUCATION"
    const val KEY_BIRTHDAY = "KEY_BIRTHDAY"
    const val KEY_OCCUPATION = "KEY_OCCUPATION"
    const val KEY_TRUE_NAME = "KEY_TRUE_NAME"

    const val KEY_PROFILE_PICTURE = "KEY_PROFILE_PICTURE"

    /**
     * These two keys are private, so other code reaches those entries only through the accessors
     * below.
     */
    private const val KEY_NICKNAME = "KEY_NICKNAME"
    private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
    const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"

    const val KEY_MASK_TEL = "KEY_MASK_TEL"
    const val KEY_TEL = "KEY_TEL"


    /**
     * Kv.initUserStorage(res.userId) runs before every userNormal() and userSecure() write that
     * follows. The masked phone number is written through global() instead.
     */
    fun insertUserData(res: LoginRes) {
        SA.login(res.userId)

        Kv.initUserStorage(res.userId)
        setUserId(res.userId)
        setMaskTel(res.mobileMask)
        setNickname(res.nickname)

        setAccessToken(res.accessToken)
        setRefreshToken(res.refreshToken)
    }

    /**
     * Only profile fields are touched here; userId, both phone values and both tokens keep their
     * login values. A null field in the response is not skipped: it overwrites the cache with that
     * setter's default.
     */
    fun updateUserInfo(info: UserInfoBean) {
        setNickname(info.nickName)
        setTrueName(info.trueName)
        setEducation(info.education)
        setGroupId(info.groupId)
        setGroupName(info.groupName)
        setIsGroupManager(info.isGroupManager)
        setSex(info.sex)
        setProfilePicture(info.profilePicture)
        setStatus(info.status)
        setInterests(info.interests)
        setBirthday(info.birthday)
        setOccupation(info.occupation)
        setRoles(info.roles)
    }


    /**
     * If storing the access token throws, tryCatch swallows the error and the refresh token is not
     * written.
     */
    fun refreshToken(res: RefreshTokenRes) {
        tryCatch {
            setAccessToken(res.accessToken)
            setRefreshToken(res.refreshToken)
        }
    }

    /**
     * Both phone values are written through global() rather than userNormal(), unlike the other
     * fields here.
     */
    fun setTel(tel: String) {
        mTel = tel
        Kv.global().putString(KEY_TEL, mTel)
    }

    fun setMaskTel(maskTel: String) {
        mMaskTel = maskTel
        Kv.global().putString(KEY_MASK_TEL, mMaskTel)
    }

    /**
     * An empty value counts as a miss, so the getter re-reads storage on every call until
     * something non-empty is set.
     */
    fun getTel(): String {
        if (mTel.isNullOrEmpty()) mTel = Kv.global().getString(KEY_TEL, "")
        return mTel ?: ""
    }

    fun getMaskTel(): String {
        if (mMaskTel.isNullOrEmpty()) mMaskTel = Kv.global().getString(KEY_MASK_TEL, "")
        return mMaskTel ?: ""
    }

    fun setUserId(userId: String) {
        mUserId = userId
        Kv.userNormal().putString("KEY_USERID", mUserId)
    }

    /**
     * True exactly when getUserId() yields a non-empty id, whether it comes from memory or from
     * storage.
     */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(getUserId())
    }

    fun getUserId(): String {
        if (mUserId.isNullOrEmpty()) mUserId =
            Kv.userNormal().getString("KEY_USERID", "")
        return mUserId ?: ""
    }

    fun setProfilePicture(url: String?) {
        mProfilePicture = url
        Kv.userNormal().putString(KEY_PROFILE_PICTURE, mProfilePicture)
    }

    fun getProfilePicture(): String {
        if (mProfilePicture.isNullOrEmpty()) mProfilePicture =
            Kv.userNormal().getString(
                KEY_PROFILE_PICTURE,
                ""
            )
        return mProfilePicture ?: ""
    }

    fun setAccessToken(accessToken: String) {
        mAccessToken = accessToken
        Kv.userNormal().putString(KEY_ACCESS_TOKEN, accessToken)
    }

    fun getAccessToken(): String {
        if (mAccessToken.isNullOrEmpty()) mAccessToken =
            Kv.userNormal().getString(KEY_ACCESS_TOKEN, "")
        return mAccessToken ?: ""
    }

    /**
     * No in-memory copy is kept, so getRefreshToken reads userSecure() on every call.
     */
    fun setRefreshToken(refreshToken: String) {
        Kv.userSecure().putString(KEY_REFRESH_TOKEN, refreshToken)
    }

    fun getRefreshToken(): String {
        return Kv.userSecure().getString(KEY_REFRESH_TOKEN, "")
    }

    /**
     * For a null nickname, memory keeps "", while the argument itself, null included, is what gets
     * written to storage.
     */
    fun setNickname(nickname: String?) {
        mNickname = nickname ?: ""
        Kv.userNormal().putString(KEY_NICKNAME, nickname)
    }

    fun getNickname(): String {
        if (mNickname.isNullOrEmpty()) mNickname = Kv.userNormal().getString(KEY_NICKNAME, "")
        return mNickname ?: ""
    }

    fun setTrueName(trueName: String?) {
        mTrueName = trueName ?: ""
        Kv.userNormal().putString(KEY_TRUE_NAME, mTrueName ?: "")
    }

    fun getTrueName(): String {
        if (mTrueName.isNullOrEmpty()) mTrueName =
            Kv.userNormal().getString(KEY_TRUE_NAME, "")
        return mTrueName ?: ""
    }
    fun setGroupName(groupName: String?) {
        mGroupName = groupName ?: ""
        Kv.userNormal().putString(KEY_GROUP_NAME, mGroupName ?: "")
    }

    fun getGroupName(): String {
        if (mGroupName.isNullOrEmpty()) mGroupName =
            Kv.userNormal().getString(KEY_GROUP_NAME, "")
        return mGroupName ?: ""
    }

    /**
     * The getter reloads only while the field is null, so a stored false is cached after the first
     * read. A null argument is saved as false.
     */
    fun setIsGroupManager(isGroupManager: Boolean?) {
        mIsGroupManager = isGroupManager ?: false
        Kv.userNormal().putBoolean(KEY_IS_GROUP_MANAGER, mIsGroupManager ?: false)
    }

    fun getIsGroupManager(): Boolean {
        if (mIsGroupManager == null)
            mIsGroupManager = Kv.userNormal().getBoolean(KEY_IS_GROUP_MANAGER, false)
        return mIsGroupManager ?: false
    }
    /**
     * Compares the group name with a fixed literal; an empty or different name gives false.
     */
    fun isPersonalUser(): Boolean {
        return getGroupName() == "个人账号"
    }

    fun setBirthday(birthday: String?) {
        // Example: "1990-05-01 00:00:00" loses the time text and the trailing space, leaving
        // "1990-05-01". Every occurrence of the time text is removed, wherever it sits.
        mBirthday = birthday?.replace("00:00:00", "")?.trim() ?: ""
        Kv.userNormal().putString(KEY_BIRTHDAY, mBirthday ?: "")
    }

    fun getBirthday(): String {
        if (mBirthday.isNullOrEmpty()) mBirthday =
            Kv.userNormal().getString(KEY_BIRTHDAY, "")
        return mBirthday ?: ""
    }

    /**
     * Null becomes 0 in both memory and storage, which matches the getter's fallback.
     */
    fun setEducation(education: Int?) {
        mEducation = education ?: 0
        Kv.userNormal().putInt(KEY_EDUCATION, mEducation ?: 0)
    }

    fun getEducation(): Int {
        if (mEducation == null) mEducation = Kv.userNormal().getInt(KEY_EDUCATION, 0)
        return mEducation ?: 0
    }

    /**
     * A null id is saved as "0", but getGroupId falls back to "" when no entry exists. So after
     * setGroupId(null) the getter returns "0", while on storage with no entry it returns "".
     */
    fun setGroupId(groupId: String?) {
        mGroupId = groupId ?: "0"
        Kv.userNormal().putString(KEY_GROUP_ID, mGroupId ?: "0")
    }

    fun getGroupId(): String {
        if (mGroupId.isNullOrEmpty()) mGroupId = Kv.userNormal().getString(KEY_GROUP_ID, "")
        return mGroupId ?: ""
    }

    /**
     * The default is 1, not 0, both here and in getSex.
     */
    fun setSex(sex: Int?) {
        mSex = sex ?: 1
        Kv.userNormal().putInt(KEY_SEX, mSex ?: 1)
    }

    fun getSex(): Int {
        if (mSex == null) mSex = Kv.userNormal().getInt(KEY_SEX, 1)
        return mSex ?: 1
    }

    fun setOccupation(occupation: Int?) {
        mOccupation = occupation ?: 0
        Kv.userNormal().putInt(KEY_OCCUPATION, mOccupation ?: 0)
    }

    fun getOccupation(): Int {
        if (mOccupation == null) mOccupation =
            Kv.userNormal().getInt(KEY_OCCUPATION, 0)
        return mOccupation ?: 0
    }

    fun setStatus(status: Int?) {
        mStatus = status ?: 0
        Kv.userNormal().putInt(KEY_STATUS, mStatus ?: 0)
    }

    fun getStatus(): Int {
        if (mStatus == null) mStatus = Kv.userNormal().getInt(KEY_STATUS, 0)
        return mStatus ?: 0
    }

    /**
     * A null or empty list is cached as emptyList(), which getInterests treats as a miss and
     * re-parses from storage.
     */
    fun setInterests(interests: List<String>?) {
        mInterests = interests ?: emptyList()
        Kv.userNormal().putObj(KEY_INTERESTS, mInterests)
    }

    fun getInterests(): List<String> {
        // Because the check uses isNullOrEmpty, a user with no interests triggers a storage read
        // and a JSON parse on every call.
        if (mInterests.isNullOrEmpty()) {
            // Stored as JSON; a missing or malformed value yields null
            val json = Kv.userNormal().decodeString(KEY_INTERESTS)
            mInterests = if (!TextUtils.isEmpty(json)) {
                try {
                    getGson().fromJson<List<String>>(json, GetInterestsTypeToken().type)
                } catch (e: Exception) {
                    // Parse failures are only logged, and the caller receives an empty list.
                    xlogd("fromjson: json is error " + e.message)
                    null
                }
            } else {
                null
            }
        }
        return mInterests ?: emptyList()
    }

    fun setRoles(roles: List<String>?) {
        mRoles = roles ?: emptyList()
        Kv.userNormal().putObj(KEY_ROLES, mRoles)
    }

    fun getRoles(): List<String> {
        // Same reload-and-parse path as getInterests, using the roles key and GetRolesTypeToken.
        if (mRoles.isNullOrEmpty()) {
            val json = Kv.userNormal().decodeString(KEY_ROLES)
            mRoles = if (!TextUtils.isEmpty(json)) {
                try {
                    getGson().fromJson<List<String>>(json, GetRolesTypeToken().type)
                } catch (e: Exception) {
                    xlogd("fromjson: json is error " + e.message)
                    null
                }
            } else {
                null
            }
        }
        return mRoles ?: emptyList()
    }

    /**
     * True name wins over nickname, and the winning getter is called twice. Example: trueName ""
     * with nickname "Ann" returns "Ann"; if both are empty, a fixed literal is returned.
     */
    fun getName(): String {
        if (getTrueName() != "") return getTrueName()
        if (getNickname() != "") return getNickname()
        return "用户"
    }

    /**
     * Reads storage on every call with default true and overwrites the field, so the field never
     * serves as a cache.
     */
    fun getPersonalPermission(): Boolean {
        mPersonalPermission = Kv.userNormal().getBoolean(KEY_PERMISSION, true)
        return mPersonalPermission
    }

    fun setPersonalPermission(isOpen: Boolean) {
        mPersonalPermission = isOpen
        Kv.userNormal().putBoolean(KEY_PERMISSION, mPersonalPermission)
    }

    /**
     * Every cached field except mPersonalPermission is nulled before Kv.logoutAndClearUserData().
     * Without this, getters would keep returning the previous user's in-memory values.
     */
    fun clearUserInfo() {
        SA.logout()
        mTel = null
        mUserId = null
        mProfilePicture = null
        mAccessToken = null
        mNickname = null
        mTrueName = null
        mMaskTel = null
        mGroupId = null
        mGroupName = null
        mIsGroupManager = null
        mRoles = null
        mInterests = null
        mSex = null
        mStatus = null
        mEducation = null
        mBirthday = null
        mOccupation = null
        Kv.logoutAndClearUserData()
    }

    /**
     * Null means not yet loaded; getters fill these from storage on demand.
     */
    private var mTel: String? = null
    private var mUserId: String? = null
    private var mProfilePicture: String? = null
    private var mAccessToken: String? = null
    private var mNickname: String? = null
    private var mTrueName: String? = null
    private var mMaskTel: String? = null
    private var mGroupId: String? = null
    private var mGroupName: String? = null
    private var mIsGroupManager: Boolean? = null
    private var mRoles: List<String>? = null
    private var mInterests: List<String>? = null
    private var mSex: Int? = null
    private var mStatus: Int? = null
    private var mEducation: Int? = null
    private var mBirthday: String? = null
    private var mOccupation: Int? = null
    /**
     * Not reset by clearUserInfo, since getPersonalPermission overwrites it from storage on each
     * call anyway.
     */
    private var mPersonalPermission = true

}
