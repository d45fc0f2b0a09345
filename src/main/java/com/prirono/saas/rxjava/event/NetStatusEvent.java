package com.prirono.saas.rxjava.event;

//网络状态事件
public class NetStatusEvent {

}
