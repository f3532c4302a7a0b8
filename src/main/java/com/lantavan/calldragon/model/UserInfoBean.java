/*
 * Holds a member record as a flat set of fields, most of them strings or untyped Object values
 * that are stored and returned unchanged. Three getters do more than read: getMember_id hands out
 * an encrypted hex form of the id through the application's shared MCrypt instance, while getName
 * and getPoint fill in defaults and write them back into the fields. Because of that write-back,
 * the first call to getName or getPoint fixes the value, and later it changes only when the
 * matching setter is called again. Callers reading a non-null id get the encoded form unless
 * encryption throws.
 */
package com.lantavan.calldragon.Model;

import com.lantavan.calldragon.Utils.MCrypt;

public class UserInfoBean {

    private String username;
    private String sex;
    /**
     * Object-typed fields keep whatever value is set, with no conversion, so callers must check
     * the runtime type before casting.
     */
    private Object addon;
    private String wedlock;
    private Object education;
    private Object vocation;
    private Object interest;
    private String member_pic;
    private String advance;
    private String advance_freeze;
    /**
     * getPoint turns null into "0" and keeps it, so the field is never null after that call.
     */
    private String point;
    private String point_freeze;
    private String point_history;
    private Object score_rate;
    private Object reg_ip;
    private String regtime;
    private String state;
    private Object pay_time;
    private String biz_money;
    private Object fav_tags;
    private Object custom;
    private Object cur;
    private Object lang;
    /**
     * Values such as this one, login_count and experience are held as strings with no parsing, so
     * callers must convert them before doing arithmetic.
     */
    private String unreadmsg;
    private String disabled;
    private Object remark;
    private String remark_type;
    private String login_count;
    private String experience;
    private Object foreign_id;
    private Object resetpwd;
    private Object resetpwdtime;
    private String member_refer;
    private String source;
    private String member_lv_id;
    private String crm_member_id;
    /**
     * May be null or the text "null"; getName replaces either with username on first read.
     */
    private String name;
    private String mobile;
    private String accid;
    private String token;
    private Object lastname;
    private Object area;
    private Object address;
    private Object pinpai;
    private Object firstname;
    private String email;
    private Object tel;
    private Object zip;
    private Object refer_id;
    private Object refer_url;
    private Object addr;
    private Object b_year;
    private Object b_month;
    private Object b_day;
    /**
     * Stored as given; only the getter encodes it, so the field itself stays in plain form.
     */
    private String member_id;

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

    public String getMember_pic() {
        return member_pic;
    }

    public void setMember_pic(String member_pic) {
        this.member_pic = member_pic;
    }

    /**
     * Takes the plain id; getMember_id encodes it on the way out, so passing a value read from
     * getMember_id back in here would get it encoded twice.
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_lv_id(String member_lv_id) {
        this.member_lv_id = member_lv_id;
    }

    public void setCrm_member_id(String crm_member_id) {
        this.crm_member_id = crm_member_id;
    }

    /**
     * A later call replaces any username fallback that getName stored earlier.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null is allowed here; getPoint replaces it with "0" when it is read.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public void setLastname(Object lastname) {
        this.lastname = lastname;
    }

    public void setFirstname(Object firstname) {
        this.firstname = firstname;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public void setAddr(Object addr) {
        this.addr = addr;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setPinpai(Object pinpai) {
        this.pinpai = pinpai;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTel(Object tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setZip(Object zip) {
        this.zip = zip;
    }

    /**
     * Declared among the setters rather than with the other fields, but it has a setter and getter
     * like the rest.
     */
    private String order_num;

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setRefer_id(Object refer_id) {
        this.refer_id = refer_id;
    }

    public void setRefer_url(Object refer_url) {
        this.refer_url = refer_url;
    }

    public void setB_year(Object b_year) {
        this.b_year = b_year;
    }

    public void setB_month(Object b_month) {
        this.b_month = b_month;
    }

    public void setB_day(Object b_day) {
        this.b_day = b_day;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddon(Object addon) {
        this.addon = addon;
    }

    public void setWedlock(String wedlock) {
        this.wedlock = wedlock;
    }

    public void setEducation(Object education) {
        this.education = education;
    }

    public void setVocation(Object vocation) {
        this.vocation = vocation;
    }

    public void setInterest(Object interest) {
        this.interest = interest;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public void setAdvance_freeze(String advance_freeze) {
        this.advance_freeze = advance_freeze;
    }

    public void setPoint_freeze(String point_freeze) {
        this.point_freeze = point_freeze;
    }

    public void setPoint_history(String point_history) {
        this.point_history = point_history;
    }

    public void setScore_rate(Object score_rate) {
        this.score_rate = score_rate;
    }

    public void setReg_ip(Object reg_ip) {
        this.reg_ip = reg_ip;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPay_time(Object pay_time) {
        this.pay_time = pay_time;
    }

    public void setBiz_money(String biz_money) {
        this.biz_money = biz_money;
    }

    public void setFav_tags(Object fav_tags) {
        this.fav_tags = fav_tags;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }

    public void setCur(Object cur) {
        this.cur = cur;
    }

    public void setLang(Object lang) {
        this.lang = lang;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRemark_type(String remark_type) {
        this.remark_type = remark_type;
    }

    public void setLogin_count(String login_count) {
        this.login_count = login_count;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setForeign_id(Object foreign_id) {
        this.foreign_id = foreign_id;
    }

    public void setResetpwd(Object resetpwd) {
        this.resetpwd = resetpwd;
    }

    public void setResetpwdtime(Object resetpwdtime) {
        this.resetpwdtime = resetpwdtime;
    }

    public void setMember_refer(String member_refer) {
        this.member_refer = member_refer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Has no effect on name once getName has copied username into it.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Encrypts the stored id on every call and turns the resulting bytes into a hex string with
     * MCrypt.bytesToHex; nothing is cached, so repeated calls repeat the work. A null id skips
     * encryption and returns null. If encrypt or the hex step throws, the stack trace is printed
     * and the plain stored id is returned, so callers can receive either form.
     */
    public String getMember_id() {
        if (member_id!=null){
            try {
                return MCrypt.bytesToHex(MyApplication.getMcrypt().encrypt(member_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached with null, or with the plain id after a failure in the try block.
        return member_id;
    }

    /**
     * Returned as stored, unlike getMember_id.
     */
    public String getMember_lv_id() {
        return member_lv_id;
    }

    public String getCrm_member_id() {
        return crm_member_id;
    }

    /**
     * Falls back to username when name is missing, also catching the literal string "null". The
     * fallback is written into name, so for example with name null and username "abc" it returns
     * "abc" now and on every later call, even if username changes afterwards; if username is also
     * null, null is returned and the check runs again next time.
     */
    public String getName() {
        if (name==null || name.equals("null")){
            name = username;
        }
        return name;
    }

    /**
     * Supplies "0" for a missing point and stores it, so the result is never null; an empty string
     * or any other text is returned unchanged, and no numeric parsing happens here.
     */
    public String getPoint() {
        if (point==null){
            point ="0";
        }
        return point;
    }

    public Object getLastname() {
        return lastname;
    }

    public Object getFirstname() {
        return firstname;
    }

    public Object getArea() {
        return area;
    }

    public Object getAddr() {
        return addr;
    }

    public Object getAddress() {
        return address;
    }

    public Object getPinpai() {
        return pinpai;
    }

    public String getMobile() {
        return mobile;
    }

    public Object getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public Object getZip() {
        return zip;
    }

    public String getOrder_num() {
        return order_num;
    }

    public Object getRefer_id() {
        return refer_id;
    }

    public Object getRefer_url() {
        return refer_url;
    }

    public Object getB_year() {
        return b_year;
    }

    public Object getB_month() {
        return b_month;
    }

    public Object getB_day() {
        return b_day;
    }

    public String getSex() {
        return sex;
    }

    public Object getAddon() {
        return addon;
    }

    public String getWedlock() {
        return wedlock;
    }

    public Object getEducation() {
        return education;
    }

    public Object getVocation() {
        return vocation;
    }

    public Object getInterest() {
        return interest;
    }

    public String getAdvance() {
        return advance;
    }

    public String getAdvance_freeze() {
        return advance_freeze;
    }

    public String getPoint_freeze() {
        return point_freeze;
    }

    public String getPoint_history() {
        return point_history;
    }

    public Object getScore_rate() {
        return score_rate;
    }

    public Object getReg_ip() {
        return reg_ip;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getState() {
        return state;
    }

    public Object getPay_time() {
        return pay_time;
    }

    public String getBiz_money() {
        return biz_money;
    }

    public Object getFav_tags() {
        return fav_tags;
    }

    public Object getCustom() {
        return custom;
    }

    public Object getCur() {
        return cur;
    }

    public Object getLang() {
        return lang;
    }

    public String getUnreadmsg() {
        return unreadmsg;
    }

    /**
     * Returned as the raw string; no shown code turns it into a boolean.
     */
    public String getDisabled() {
        return disabled;
    }

    public Object getRemark() {
        return remark;
    }

    public String getRemark_type() {
        return remark_type;
    }

    public String getLogin_count() {
        return login_count;
    }

    public String getExperience() {
        return experience;
    }

    public Object getForeign_id() {
        return foreign_id;
    }

    public Object getResetpwd() {
        return resetpwd;
    }

    public Object getResetpwdtime() {
        return resetpwdtime;
    }

    public String getMember_refer() {
        return member_refer;
    }

    public String getSource() {
        return source;
    }

    /**
     * Also read by getName when name is missing, so changing username after that first read does
     * not change the name returned.
     */
    public String getUsername() {
        return username;
    }
}
