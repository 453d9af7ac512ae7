package com.brasaren.entity;

/**
 * Holds a phone number and a password pair. Both are null until set, and no checks are applied.
 */
public class Account {
    
    private String mobile;
    private String password;
    /**
     * get the account's phone number
     * @return phone number
     */
    public String getMobile(){
        return mobile;
    }
    /**
     * get the account's password
     * @return password
     */
    public String getPassword(){
        return password;
    }
    /**
     * set the account's phone number
     * @param mobile phone number
     */
    public void setMobile(String mobile){
        this.mobile = mobile;
    }
    
    /**
     * set the account's password
     * @param password password
     */
    public void setPassword(String password){
        this.password = password;
    }

}
