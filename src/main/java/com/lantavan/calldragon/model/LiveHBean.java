/*
 * Pairs a response string rsp with one LiveHData object through plain setters and getters.
 */
package com.lantavan.calldragon.Model;

public class LiveHBean {

private String rsp;
private LiveHData data;

public void setRsp(String rsp) {
this.rsp = rsp;
}

public void setData(LiveHData data) {
this.data = data;
}

public String getRsp() {
return rsp;
}

public LiveHData getData() {
return data;
}
}
