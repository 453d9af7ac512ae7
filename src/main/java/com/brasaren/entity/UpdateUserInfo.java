package com.brasaren.entity;

/**
 * Has no fields or methods.
 */
public class UpdateUserInfo {

}
