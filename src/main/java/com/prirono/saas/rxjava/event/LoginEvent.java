package com.prirono.saas.rxjava.event;

//登录事件
public class LoginEvent {

}
