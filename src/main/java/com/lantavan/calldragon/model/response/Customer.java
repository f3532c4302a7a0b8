/*
 * Contact entry that can be sorted by pinyin. getPinyin derives the pinyin of name on first use
 * and caches it. getSortKey falls back to the first pinyin letter when no key is set. compareTo
 * puts entries whose key is "#" after all others and orders the rest by pinyin, ignoring case.
 */
package com.lantavan.calldragon.model.response;

import android.text.TextUtils;

import com.lantavan.calldragon.utils.HanziToPinyin;

import java.io.Serializable;

/**
 * 客户
 */

public class Customer implements Comparable<Customer>, Serializable {

    private String id;

    /**
     * 用户姓名
     */
    private String name;

    /**
     * 名称拼音
     */
    private String pinyin;

    /**
     * 分组键值，“#”或者单个大写字母
     */
    private String sortKey;

    public Customer() {

    }

    public Customer(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin;
        }
        // The result is stored in pinyin, so later calls reuse it until setPinyin replaces it.
        pinyin = HanziToPinyin.getPinYin(name);
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortKey() {
        if (TextUtils.isEmpty(sortKey)) {
            // This fallback is computed again on each call and is not stored, unlike pinyin.
            return HanziToPinyin.getFirstPinYinLetter(name);
        }
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(Customer another) {
        boolean thisHash = TextUtils.equals(getSortKey(), "#");
        boolean anotherHash = TextUtils.equals(another.getSortKey(), "#");
        // Example: keys "#" and "A" give 1, so the "#" entry sorts last. Two "#" entries, or two
        // non-"#" entries, fall through to the pinyin comparison below.
        if (thisHash && !anotherHash) {
            return 1;
        } else if (!thisHash && anotherHash) {
            return -1;
        }

        return String.CASE_INSENSITIVE_ORDER.compare(getPinyin(), another.getPinyin());
    }

    @Override
    public String toString() {
        return name;
    }
}
