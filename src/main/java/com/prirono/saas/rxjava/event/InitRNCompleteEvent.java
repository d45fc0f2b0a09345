package com.prirono.saas.rxjava.event;

//RN初始化完成事件
public class InitRNCompleteEvent {

}
