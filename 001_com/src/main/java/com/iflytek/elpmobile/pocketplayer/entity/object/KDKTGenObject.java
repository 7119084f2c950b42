/*
 * Response body shared by the login-info and room-key requests. The join screen reads the error
 * code inherited from KDKTResultObject, then takes userSig from the first response and
 * privMapEncrypt from the second, so each response fills only part of the result object.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTGenObject extends KDKTResultObject {
    private result result;

    /**
     * Payload read after a zero error code. The join screen reads only userSig and privMapEncrypt;
     * sdkAppid and accountType are not used there.
     */
    public class result{
        private String userSig;                 //用户签名
        private String sdkAppid;
        private String accountType;
        private String privMapEncrypt;          //房间密钥

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public String getSdkAppid() {
            return sdkAppid;
        }

        public void setSdkAppid(String sdkAppid) {
            this.sdkAppid = sdkAppid;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getPrivMapEncrypt() {
            return privMapEncrypt;
        }

        public void setPrivMapEncrypt(String privMapEncrypt) {
            this.privMapEncrypt = privMapEncrypt;
        }
    }

    public result getResult() {
        return result;
    }

    public void setResult(result result) {
        this.result = result;
    }
}
