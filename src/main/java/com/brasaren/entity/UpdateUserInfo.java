package com.brasaren.entity;

/**
 * Event posted through EventBus when the user's data has changed.
 */
public class UpdateUserInfo {

}
