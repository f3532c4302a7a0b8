// Stand-in for AndroidPicker (cn.qqtheme.framework), not served: a district of a city.
package cn.qqtheme.framework.entity;

public class District extends Area {
}
