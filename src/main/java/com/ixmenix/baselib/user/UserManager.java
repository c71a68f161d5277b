/*
 * Keeps the logged-in user's session and profile fields as key/value pairs in the default MMKV
 * store, behind one shared instance. Each edit method writes one key, and each getter reads it
 * back with a fixed default when the key is absent. logout clears the whole store.
 */
package com.ixmenix.baselib.user;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class UserManager {
    /**
     * These key strings identify each stored value; renaming one makes values stored earlier
     * unreachable.
     */
    private static final String USER_TOKEN = "user_token";



    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_REAL_NAME = "user_real_name";
    private static final String USER_UPDATE_NAME = "user_update";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_HEAD = "user_HEAD";
    private static final String USER_LOGIN = "user_login";
    private static final String USER_DESPOUSE = "user_despouse";
    private static final String USER_COMPANY = "user_company";
    private static final String USER_IDENTITY = "user_identity";
    /**
     * These two keys are public, so other code can read or write the same entries directly.
     */
    public static final String USER_ADDRESS = "user_Address";
    public static final String USER_COMPANYID = "user_companyId";
    /**
     * Static but assigned in the constructor, so it is only usable after getInstance has created
     * the single instance.
     */
    private static MMKV mmkv;

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, once and
     * thread-safely, and that creates the instance and opens the store.
     */
    private static class UserManagerInstance {
        private static UserManager instance = new UserManager();
    }

    private UserManager() {
        mmkv = MMKV.defaultMMKV();
    }

    public static UserManager getInstance() {
        return UserManagerInstance.instance;
    }



    /**
     * 修改手机号
     *
     * @param phone
     */
    public void editPhone(String phone) {
        mmkv.putString(USER_PHONE, phone);
    }

    /**
     * 查询手机号
     */
    public String getPhone() {
        return mmkv.getString(USER_PHONE, "");
    }

    public int getUserAddress(){
        // Returns -1 when unset, the same as getUserId, whereas getCompanyId and getDespouse
        // default to 0.
        return mmkv.getInt(USER_ADDRESS, -1);
    }

    public void editUserAddress(int address){
        mmkv.putInt(USER_ADDRESS, address);
    }



    /**
     * 修改用户id
     */
    public void editUserId(int id) {
        mmkv.putInt(USER_ID, id);
    }

    /**
     * 查询id
     */
    public int getUserId() {
        return mmkv.getInt(USER_ID, -1);
    }

    /**
     * 修改用户名称
     *
     * @param name
     */
    public void editUserName(String name) {
        mmkv.putString(USER_NAME, name);
    }

    /**
     * 查询用户名
     */
    public String getUserName() {
        return mmkv.getString(USER_NAME, "");
    }

    public void editRealName(String name){
        mmkv.putString(USER_REAL_NAME, name);
    }

    public String getRealName(){
        return mmkv.getString(USER_REAL_NAME, "");
    }

    /**
     * Prefers the real name: with an empty real name and user name "abc" it returns "abc"; if both
     * are empty it returns an empty string.
     */
    public String getName(){
        String name = mmkv.getString(USER_REAL_NAME, "");
        return TextUtils.isEmpty(name) ? getUserName() : name;
    }

    /**
     * 用户是否修改名称
     * @param isUpdate
     */
    public void editUpdateName(boolean isUpdate){
        mmkv.putBoolean(USER_UPDATE_NAME, isUpdate);
    }

    public boolean isUpdateName(){
        return mmkv.getBoolean(USER_UPDATE_NAME, false);
    }

    /**
     * 修改token
     */
    public void editToken(String token) {
        mmkv.putString(USER_TOKEN, token);
    }

    /**
     * 查询token
     */
    public String getUserToken() {
        // Empty when no token is stored.
        return mmkv.getString(USER_TOKEN, "");
    }

    /**
     * 修改头像
     */
    public void editUserHead(String head) {
        mmkv.putString(USER_HEAD, head);
    }

    /**
     * 查询头像
     */
    public String getUserHead() {
        return mmkv.getString(USER_HEAD, "");
    }

    /**
     * 修改企业信息
     *
     * @param company
     */
    public void editCompany(String company) {
        mmkv.putString(USER_COMPANY, company);
    }

    /**
     * 查询企业信息
     */
    public String getCompany() {
        return mmkv.getString(USER_COMPANY, "");
    }

    /**
     * 修改登录状态
     *
     */
    public void editLogin(boolean isLogin) {
        // Independent of the token; changing the login state here does not touch USER_TOKEN.
        mmkv.putBoolean(USER_LOGIN, isLogin);
    }

    /**
     * 查询登录状态
     */
    public boolean getLogin() {
        return mmkv.getBoolean(USER_LOGIN, false);
    }

    /**
     * 修改隐私状态
     *
     * @param despose
     */
    public void editDespose(int despose) {
        mmkv.putInt(USER_DESPOUSE, despose);
    }

    /**
     * 查询隐私状态
     */
    public int getDespouse() {
        return mmkv.getInt(USER_DESPOUSE, 0);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears every key in the default store, not only the ones above, so any other data kept
        // in that store is lost too.
        mmkv.clearAll();
    }

    /**
     * 修改身份
     */
    public void editIdentity(String identity) {
        mmkv.putString(USER_IDENTITY, identity);
    }

    /**
     * 查询身份
     */
    public String getUserIdentity() {
        return mmkv.getString(USER_IDENTITY, "");
    }

    /**
     * 修改企业id
     */
    public void editCompanyId(int id) {
        mmkv.putInt(USER_COMPANYID, id);
    }

    /**
     * 查询企业id
     */
    public int getCompanyId() {
        return mmkv.getInt(USER_COMPANYID, 0);
    }
}
