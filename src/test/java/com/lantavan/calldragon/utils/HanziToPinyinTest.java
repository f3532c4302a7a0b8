package com.lantavan.calldragon.utils;

import com.lantavan.calldragon.model.response.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The letter bars of the customer, contact and car brand lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HanziToPinyinTest {

    @Test
    public void namesBecomeToneLessPinyinAndTheirLetter() {
        assertEquals("zhangsan", HanziToPinyin.getPinYin("张三"));
        assertEquals("L", HanziToPinyin.getFirstPinYinLetter("李四"));
        assertEquals("B", HanziToPinyin.getFirstPinYinLetter("bmw宝马"));
        assertEquals("#", HanziToPinyin.getFirstPinYinLetter("4S店"));
    }

    @Test
    public void customersSortByPinyinWithOthersLast() {
        List<Customer> customers = new ArrayList<>();
        for (String name : Arrays.asList("王五", "8号车主", "安琪", "李四")) {
            customers.add(new Customer(name));
        }
        Collections.sort(customers);
        assertEquals("[安琪, 李四, 王五, 8号车主]", customers.toString());
    }
}
