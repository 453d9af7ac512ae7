package com.brasaren.Channel;

/**
 * 渠道 Activity 生命周期的接口类，继承IActivityLife接口
 */
public interface ChannelActivityLife extends IActivityLife {
}
