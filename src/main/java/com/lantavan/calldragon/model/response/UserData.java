/*
 * Data holder for one user's profile, account, counters and IM credentials. Its only logic is
 * getSexString, which turns the sex code into a display word. Text values are Strings that read
 * null when unset. The counters from sort to circle_num are ints that read 0, so a caller cannot
 * tell an unset counter from a real zero. accid and token live in the same object as the profile,
 * so code that rebuilds a UserData must carry them over or lose the IM login values.
 */
package com.lantavan.calldragon.model.response;

/**
 * 用户资料：登录、注册和个人中心接口返回的用户
 */
public class UserData {
    /**
     * id and uid are two separate fields, and nothing here keeps them equal, so don't assume they
     * match.
     */
    private String id;
    private String uid;
    private String name;
    private String logo;
    private String mobile;
    private String pwd;
    private String login_account;
    private String user_account;
    private String remark;
    /**
     * "1" 男, "2" 女
     */
    private String sex;
    /**
     * level, point and advance are numbers held as text. Compared as Strings, "10" sorts before
     * "9", so parse them first.
     */
    private String level;
    private String point;
    private String advance;
    /**
     * The five auth_ fields are independent Strings. Nothing ties auth_icon or auth_text to
     * auth_level, so any one of them may be null on its own.
     */
    private String auth_level;
    private String auth_icon;
    private String auth_name;
    private String auth_text;
    private String auth_url;
    private String company_info;
    /**
     * has_circle is a String flag, not a boolean, while circle_num is an int. Test has_circle by
     * comparing text, and expect null when it is unset.
     */
    private String has_circle;
    private String sign_status;
    private String sign_url;
    private String lottery_url;
    private String scancode;
    /**
     * Counters are ints: never null, 0 by default, and changed only by their setters. A value too
     * large for an int cannot be held.
     */
    private int sort;
    private int follow;
    private int fans;
    private int follow_status;
    private int message;
    private int dynamic;
    private int content;
    private int live;
    private int clips;
    private int circle_num;
    private boolean crrentUser;
    /**
     * IM账号和token：服务器随用户资料下发，NIMUtils用它登录IM
     */
    private String accid;
    private String token;

    /**
     * Puts the constant first in equals, so a null sex returns "" instead of throwing. For
     * example, null, "0" and " 1" all give the empty string.
     */
    public String getSexString() {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        // Returns empty rather than null, so the result can be set on a view or concatenated
        // without a null check.
        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getAuth_text() {
        return auth_text;
    }

    public void setAuth_text(String auth_text) {
        this.auth_text = auth_text;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public String getCompany_info() {
        return company_info;
    }

    public void setCompany_info(String company_info) {
        this.company_info = company_info;
    }

    public String getHas_circle() {
        return has_circle;
    }

    public void setHas_circle(String has_circle) {
        this.has_circle = has_circle;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public String getLottery_url() {
        return lottery_url;
    }

    public void setLottery_url(String lottery_url) {
        this.lottery_url = lottery_url;
    }

    public String getScancode() {
        return scancode;
    }

    public void setScancode(String scancode) {
        this.scancode = scancode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getDynamic() {
        return dynamic;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getClips() {
        return clips;
    }

    public void setClips(int clips) {
        this.clips = clips;
    }

    public int getCircle_num() {
        return circle_num;
    }

    public void setCircle_num(int circle_num) {
        this.circle_num = circle_num;
    }

    public void setCrrentUser(boolean crrentUser) {
        this.crrentUser = crrentUser;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
