/*
 * Serializable holder for a user's account fields, made of getters and setters with no checks,
 * plus a toString that masks password and accesstoken. Nested objects such as pokergame,
 * loginbean, purse and currentRolInfo are held by reference. Java serialization writes them too,
 * so each non-null one must itself be Serializable or writeObject throws NotSerializableException.
 * pokergame and loginbean are also public fields and can be assigned directly.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * Declared final, so no subclass can override the masking in toString.
 */
public final class TYUserInfo implements Serializable {

    private String username;
    private int uid;
    private int sex;
    /**
     * real and realstatus are separate ints with no link in this class; setting one leaves the
     * other unchanged.
     */
    private int real;
    private String identity;
    private String name;
    private String nickname;
    /**
     * Not transient, so Java serialization writes it along with the other fields; only toString
     * masks it.
     */
    private String password;
    private String phone;
    private String avatar;
    private int isspeak;
    private String qq;
    /**
     * frozen and balance are floats, so decimal amounts are stored approximately; for example,
     * 0.1f is held as about 0.100000001.
     */
    private float frozen;
    /**
     * Public and also reachable through getPokergame and setPokergame; toString is the only member
     * here that null-checks it.
     */
    public LoginOtherParam pokergame;

    /**
     * Public, so it can be replaced without calling setLoginbean.
     */
    public Loginbean loginbean;


    private float balance;
    private int type;
    private int typestatus;
    private int agent_id;

    private String huanxiniduuid;
    private String sdkuserid;
    private int groups;
    /**
     * Not transient, like password; toString is the only member that hides it.
     */
    private String accesstoken;
    private String identifier;
    private int realstatus;
    private int expaire_time;
    /**
     * A String, unlike the int uid; toString prints it without the quotes the other string fields
     * get.
     */
    private String mem_id;
    private int weixin_open_id;
    private int huanxin;
    private String email;
    /**
     * hassetpassword and hassetpaypassword are ints, not booleans, and nothing here limits them to
     * 0 or 1.
     */
    private int hassetpassword;
    private int hassetpaypassword;

    private int share_user_id;

    private LoginPurse purse;
    private int tastmessage;
    private int gamecirclemessage;
    private int app_sharenewuser;
    private CurrentRolInfo currentRolInfo;

    //登录到的游戏id
    private String login_game_id;

    public int getApp_sharenewuser() {
        return app_sharenewuser;
    }

    public void setApp_sharenewuser(int app_sharenewuser) {
        this.app_sharenewuser = app_sharenewuser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getHassetpaypassword() {
        return hassetpaypassword;
    }

    public void setHassetpaypassword(int hassetpaypassword) {
        this.hassetpaypassword = hassetpaypassword;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHuanxin() {
        return huanxin;
    }

    public void setHuanxin(int huanxin) {
        this.huanxin = huanxin;
    }

    public String getHuanxiniduuid() {
        return huanxiniduuid;
    }

    public void setHuanxiniduuid(String huanxiniduuid) {
        this.huanxiniduuid = huanxiniduuid;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getSdkuserid() {
        return sdkuserid;
    }

    public void setSdkuserid(String sdkuserid) {
        this.sdkuserid = sdkuserid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(int realstatus) {
        this.realstatus = realstatus;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsspeak() {
        return isspeak;
    }

    public void setIsspeak(int isspeak) {
        this.isspeak = isspeak;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public float getFrozen() {
        return frozen;
    }

    public void setFrozen(float frozen) {
        this.frozen = frozen;
    }

    public LoginOtherParam getPokergame() {
        return pokergame;
    }

    public void setPokergame(LoginOtherParam pokergame) {
        this.pokergame = pokergame;
    }

    public LoginPurse getPurse() {
        return purse;
    }

    public void setPurse(LoginPurse purse) {
        this.purse = purse;
    }

    public int getExpaire_time() {
        return expaire_time;
    }

    public void setExpaire_time(int expaire_time) {
        this.expaire_time = expaire_time;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getWeixin_open_id() {
        return weixin_open_id;
    }

    public void setWeixin_open_id(int weixin_open_id) {
        this.weixin_open_id = weixin_open_id;
    }

    public int getHassetpassword() {
        return hassetpassword;
    }

    public void setHassetpassword(int hassetpassword) {
        this.hassetpassword = hassetpassword;
    }

    public int getShare_user_id() {
        return share_user_id;
    }

    public void setShare_user_id(int share_user_id) {
        this.share_user_id = share_user_id;
    }

    public Loginbean getLoginbean() {
        return loginbean;
    }

    public void setLoginbean(Loginbean loginbean) {
        this.loginbean = loginbean;
    }

    public int getTastmessage() {
        return tastmessage;
    }

    public void setTastmessage(int tastmessage) {
        this.tastmessage = tastmessage;
    }

    public int getTypestatus() {
        return typestatus;
    }

    public void setTypestatus(int typestatus) {
        this.typestatus = typestatus;
    }

    public int getGamecirclemessage() {
        return gamecirclemessage;
    }

    public void setGamecirclemessage(int gamecirclemessage) {
        this.gamecirclemessage = gamecirclemessage;
    }

    public CurrentRolInfo getCurrentRolInfo() {
        return currentRolInfo;
    }

    public void setCurrentRolInfo(CurrentRolInfo currentRolInfo) {
        this.currentRolInfo = currentRolInfo;
    }

    public String getLogin_game_id() {
        return login_game_id;
    }

    public void setLogin_game_id(String login_game_id) {
        this.login_game_id = login_game_id;
    }

    /**
     * Builds a single-line dump of the fields. pokergame is null-checked to print an empty text
     * instead of "null", while purse prints "null" when absent. password and accesstoken print
     * only "***" when set, so logs and reports never hold them. currentRolInfo, loginbean,
     * login_game_id, sex-independent flags realstatus, typestatus, hassetpassword, share_user_id,
     * isspeak and app_sharenewuser are not included.
     */
    @Override
    public String toString() {
        String pokergameStr = "";
        if (pokergame != null) {
            pokergameStr = pokergame.toString();
        }
        // A null password or accesstoken still prints as null, because the conditional yields a
        // null String that concatenation renders as "null"; any non-null value prints as ***.
        // purse is concatenated directly, so its own toString decides what appears.
        return "TYUserInfo{" +
                "username='" + username + '\'' +
                ", uid=" + uid +
                ", sex=" + sex +
                ", real=" + real +
                ", identity='" + identity + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", qq='" + qq + '\'' +
                ", frozen=" + frozen +
                ", pokergame=" + pokergameStr +
                ", balance=" + balance +
                ", type=" + type +
                ", agent_id=" + agent_id +
                ", huanxiniduuid='" + huanxiniduuid + '\'' +
                ", sdkuserid='" + sdkuserid + '\'' +
                ", groups=" + groups +
                ", accesstoken='" + (accesstoken == null ? null : "***") + '\'' +
                ", identifier='" + identifier + '\'' +
                ", expaire_time=" + expaire_time +
                ", mem_id=" + mem_id +
                ", weixin_open_id=" + weixin_open_id +
                ", huanxin=" + huanxin +
                ", email='" + email + '\'' +
                ", hassetpaypassword=" + hassetpaypassword +
                ", purse=" + purse +
                ", tastmessage=" + tastmessage +
                ", gamecirclemessage=" + gamecirclemessage +
                '}';
    }

}
