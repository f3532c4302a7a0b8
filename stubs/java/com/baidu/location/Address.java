// Stand-in for the Baidu location SDK (com.baidu.location), not served: the address of a location
// (the parts that callers read).
package com.baidu.location;

public class Address {

    public String province;
    public String city;
    public String district;
}
