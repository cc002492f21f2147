package com.box.wifihomelib.base;

/**
 * The server's answer: resCode 0 is success; data is the AES-encrypted JSON of T (hex), which
 * ResponseCallback decrypts and parses.
 */
public class Response<T> {
    public int resCode;
    public String data;
    public String msg;
}
