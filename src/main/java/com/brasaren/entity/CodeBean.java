package com.brasaren.entity;

/**
 * Holds a parsed server reply.
 */
public class CodeBean{
    
    private String data;
    /**
     * Starts at -1, so a reply that never sets code can be told apart from any code the server
     * sends.
     */
    private int code = -1;
    private String msg;
    private String token;
   
    /**
     * Null until set. It is not covered by any other field here.
     */
    private String mid;
    
    /**
     * get data
     * @return {@link CodeBean #data}
     */
    public String getData(){
        return data;
    }
    
    /**
     * get code
     * @return code value
     */
    public int getCode(){
        return code;
    }
    
    /**
     * get message
     * @return {@link CodeBean #msg}
     */
    public String getMsg(){
        return msg;
    }
    /**
     * get token
     * @return {@link CodeBean #token}
     */
    public String getToken(){
        return token;
    }
    
    /**
     * set data
     * @param data {@link CodeBean #data}
     */
    public void setData(String data){
        this.data = data;
    }
    
    /**
     * set code
     * @param code {@link CodeBean #code}
     */
    public void setCode(int code){
        this.code = code;
    }
    
    /**
     * set message
     * @param msg {@link CodeBean #msg}
     */
    public void setMsg(String msg){
        this.msg = msg;
    }
    
    /**
     * set token
     * @param token {@link CodeBean #token}
     */
    public void setToken(String token){
        this.token = token;
    }

    /**
     * {@link CodeBean #mid}
     * @return mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * {@link CodeBean #mid}
     * @param mid mid
     */
    public void setMid(String mid) {
        this.mid = mid;
    }
    

}
