package com.brasaren.activity;

/**
 * @title  帮助手册
 */
public class HelpsActivity {
}
