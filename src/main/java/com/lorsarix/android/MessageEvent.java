/*
 * Carries one event payload: either a string message or a page number with two integers, plus two
 * optional extra strings set afterwards. page has no setter, so only the integer constructor
 * changes it from -1.
 */
package com.lorsarix.android;

public class MessageEvent {
    private String messageStr;

    /**
     * Stays -1 for events built from a string, so receivers can tell the two kinds apart by page.
     */
    private int page = -1;

    private int intMsg1,intMsg2;
    private String msg1,msg2;



    public MessageEvent(int page, int intMsg1,int intMsg2) {
        this.page      = page;
        this.messageStr = null;
        this.intMsg1 = intMsg1;
        this.intMsg2 = intMsg2;
    }

    public MessageEvent(String messageStr) {
        this.messageStr = messageStr;
    }

    public int getPage(){
        return this.page;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String str){
        this.messageStr = str;
    }

    public int getMsgInt1() {
        return intMsg1;
    }

    public void setMsgInt1(int i) {
        this.intMsg1 = i;
    }

    public int getMsgInt2() {
        return intMsg2;
    }

    public void setMsgInt2(int i) {
        this.intMsg2 = i;
    }

    public void setMsg1(String s){
        this.msg1 = s;
    }
    public void setMsg2(String s){
        this.msg2 = s;
    }

    public String getMsg1(){
        return msg1;
    }
    public String getMsg2(){
        return msg2;
    }
}
