/*
 * Holds one user's account, channel, game-role and third-party login details, nearly all as plain
 * strings, and is built mainly by getEntry from a JSON string. getEntry reads each known key with
 * org.json and turns the login flags and the minor-restriction flag into booleans. It returns null
 * on empty or unparsable input. Two derived values are built from the stored strings:
 * getLongExpireTime parses expireTime into a long, and getActionType maps the type string to a
 * numeric code through the nested UserActionType enum. toJson hands the whole object to JsonUtils.
 */
package com.misarel.hei.adapter.entity;

import android.text.TextUtils;

import com.misarel.hei.android.utils.JsonUtils;

import org.json.JSONObject;

public class UserInfo {
    /**
     * getEntry fills this from either the userId key or the userID key; when both are present,
     * userID wins.
     */
    private String userID;//唯一用户ID
    private String userName;//渠道对应的用户名称
    private String phoneNum;//手机号
    private String channelUserName;//渠道用户名
    private String channelUid;//渠道用户Id,用来和游戏内的账号做区分
    private String channelToken;//渠道用户Token
    private String from;//使用哪个渠道的SDK
    /**
     * Starts as the empty string, and getEntry also stores "" when the JSON value is empty, so it
     * is only null if a caller sets null.
     */
    private String subChannelName = "";//使用渠道里的哪个子渠道
    private String level;//等级
    private String age;//年龄
    private String gender;//性别
    private String gameServerId;//游戏服务器Id
    private String gameZoneId;//游戏大区Id
    private String gameZoneName;//游戏大区名称

    //自主登录相关
    private boolean isLogin;//用户是否登录
    private boolean isNewUser;//是否是新用户

    //自主微信登录相关
    private String verified;
    private String partyid;
    private String partyname;
    private String partyroleid;
    private String partyrolename;
    private String power;
    /**
     * Holds the name of a UserActionType constant; getActionType turns it into its numeric code.
     */
    private String type;
    private String roleCTime;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String privilege;
    private String unionid;
    private String refresh_token;
    private String heiToken;
    private String sign;

    private String sdkUid;
    private String originId;
    /**
     * Kept as a string and parsed on demand by getLongExpireTime; getEntry leaves it null when the
     * JSON value is missing or empty.
     */
    private String expireTime;

    public String getHeiToken() {
        return heiToken;
    }

    public void setHeiToken(String heiToken) {
        this.heiToken = heiToken;
    }


    // 是否开启限制 true限制，false不限制 （未成年实名限制）
    private boolean openLimit;


    /**
     * Parses a JSON object string into a new UserInfo, or returns null when the string is null or
     * empty. optString gives "" for missing keys, so most fields end up empty rather than null;
     * expireTime is the exception. For example, {"userId":"a","isLogin":"true"} gives userID "a",
     * isLogin true and isNewUser false.
     */
    public static UserInfo getEntry(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            UserInfo userEntry = null;
            String userId = "";
            String userName = "";
            String phone = "";
            String channelUserName = "";
            String channelUid = "";
            String channelToken = "";
            String from = "";
            String subChannelName = "";
            String level = "";
            String age = "";
            String gender = "";
            String gameServerId = "";
            String gameZoneId = "";
            String gameZoneName = "";
            String isLogin;
            String isNewUser;
            String verified,unionid;
            String partyid;
            String partyname;
            String partyroleid;
            String partyrolename;
            String type = "";
            String roleCTime = "";
            String power = "";
            String province = "";
            String city = "";
            String country = "";
            String headimgurl = "";
            String privilege = "";
            String refresh_token = "";
            String heiToken = "";
            String sign = "";
            String sdkUid = "";
            String originId = "";
            String expireTime = "";
            boolean openLimit;


            // Throws for text that is not a JSON object; the catch below turns that into a null
            // result.
            JSONObject object = new JSONObject(info);

            if (object.has("userId")) {
                userId = object.optString("userId");
            }

            // Checked after userId, so when both keys exist the userID value overwrites it:
            // {"userId":"a","userID":"b"} gives "b". With neither key, the ID stays "".
            if (object.has("userID")) {
                userId = object.optString("userID");
            }
            userName = object.optString("userName");
            phone = object.optString("phoneNum");
            channelUserName = object.optString("channelUserName");
            channelUid = object.optString("channelUid");
            channelToken = object.optString("channelToken");
            from = object.optString("from");
            subChannelName = object.optString("subChannelName");

            level = object.optString("level");
            age = object.optString("age");
            gender = object.optString("gender");

            gameServerId = object.optString("gameServerId");
            gameZoneId = object.optString("gameZoneId");
            gameZoneName = object.optString("gameZoneName");

            isLogin = object.optString("isLogin");
            isNewUser = object.optString("isNewUser");

            verified = object.optString("verified");
            partyid = object.optString("partyid");
            partyname = object.optString("partyname");
            partyroleid = object.optString("partyroleid");
            partyrolename = object.optString("partyrolename");

            power = object.optString("power");
            type = object.optString("type");
            roleCTime = object.optString("roleCTime");
            province = object.optString("province");
            city = object.optString("city");
            country = object.optString("country");
            headimgurl = object.optString("headimgurl");
            privilege = object.optString("privilege");
            unionid = object.optString("unionid");
            refresh_token = object.optString("refresh_token");
            heiToken = object.optString("heiToken");
            sign = object.optString("sign");
            // optBoolean returns false for a missing key, so the limit is off by default.
            openLimit = object.optBoolean("openLimit");
            sdkUid = object.optString("sdkUid");
            originId = object.optString("originId");
            expireTime = object.optString("expireTime");

            userEntry = new UserInfo();
            userEntry.setUserID(userId);
            userEntry.setUserName(userName);
            userEntry.setPhoneNum(phone);
            userEntry.setChannelUserName(channelUserName);
            userEntry.setChannelUid(channelUid);
            userEntry.setChannelToken(channelToken);

            userEntry.setSign(sign);
            userEntry.setOpenLimit(openLimit);

            userEntry.setFrom(from);
            userEntry.setSubChannelName(TextUtils.isEmpty(subChannelName) ? "" : subChannelName);

            userEntry.setLevel(level);
            userEntry.setAge(age);
            userEntry.setGender(gender);
            userEntry.setType(type);
            userEntry.setRoleCTime(roleCTime);

            userEntry.setGameZoneId(gameZoneId);
            userEntry.setGameServerId(gameServerId);
            userEntry.setGameZoneName(gameZoneName);

            userEntry.setProvince(province);
            userEntry.setCity(city);
            userEntry.setCountry(country);

            userEntry.setVerified(verified);
            userEntry.setHeadimgurl(headimgurl);
            userEntry.setPrivilege(privilege);
            userEntry.setUnionid(unionid);

            userEntry.setRefresh_token(refresh_token);
            userEntry.setHeiToken(heiToken);
            userEntry.setPartyname(partyname);
            userEntry.setPartyrolename(partyrolename);
            userEntry.setPower(power);
            userEntry.setPartyid(partyid);
            userEntry.setPartyroleid(partyroleid);
            userEntry.setSdkUid(sdkUid);
            userEntry.setOriginId(originId);

            // Works for both JSON booleans and strings, because optString renders true as "true".
            // Any other text, such as "1" or "TRUE", and a missing key all map to false.
            userEntry.setLogin("true".equals(isLogin));
            userEntry.setNewUser("true".equals(isNewUser));

            // Only a non-empty value is stored, so without an expireTime the field stays null and
            // getLongExpireTime returns 0.
            if(!TextUtils.isEmpty(expireTime)) {
                userEntry.setExpireTime(expireTime);
            }

            return userEntry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSubChannelName() {
        return subChannelName;
    }

    public void setSubChannelName(String subChannelName) {
        this.subChannelName = subChannelName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public String getGameZoneName() {
        return gameZoneName;
    }

    public void setGameZoneName(String gameZoneName) {
        this.gameZoneName = gameZoneName;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isOpenLimit() {
        return openLimit;
    }

    public void setOpenLimit(boolean openLimit) {
        this.openLimit = openLimit;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the numeric expiry, or 0 when expireTime is null, empty, not a whole number, or too
     * large for a long. For example, "12345" gives 12345 but "12.5" gives 0.
     */
    public Long getLongExpireTime() {
        try {
            return Long.parseLong(expireTime);
        } catch (Exception e) {
            return 0L;
        }
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Looks up type by its exact, case-sensitive constant name and returns that constant's code.
     * It returns -1 when nothing matches or the name is none: "levelUp" gives 2, while "LevelUp",
     * "" or null give -1.
     */
    public int getActionType() {
        UserActionType actionType = UserActionType.getActionType(type);
        return actionType == null || actionType == UserActionType.none ? -1 : actionType.type;
    }

    /**
     * Maps action names to fixed integer codes; none carries -1 and also serves as the result when
     * no name matches.
     */
    public enum UserActionType {
        none(-1),
        enterServer(1),
        levelUp(2),
        createRole(3),
        exitServer(4),
        bindUser(5),
        tutorialFinish(6),
        realNameFinish(7),
        ;

        /**
         * The code that getActionType returns; the enclosing class can read this private field
         * directly because the enum is nested.
         */
        private final int type;

        UserActionType(int type) {
            this.type = type;
        }

        /**
         * Scans every constant, comparing name() with equals, so a null or unknown name matches
         * nothing and yields none instead of throwing.
         */
        public static UserActionType getActionType(String name) {
            for (UserActionType value : values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
            return none;
        }
    }
}
