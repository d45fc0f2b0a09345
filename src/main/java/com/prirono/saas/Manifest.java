/*
 * Holds the permission-name strings the app declares, each qualified with the app's package so it
 * does not clash with other apps.
 */
package com.prirono.saas;

public final class Manifest {
  public static final class permission {
    /**
     * These names must match the permission entries declared in the Android manifest.
     */
    public static final String C2D_MESSAGE="com.prirono.saas.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.prirono.saas.push.permission.MESSAGE";

    /**
     * 接收小米push消息权限
     */
    public static final String MIPUSH_RECEIVE = "com.prirono.saas.permission.MIPUSH_RECEIVE";
    /**
     * 处理oppo push消息权限
     */
    public static final String PROCESS_PUSH_MSG = "com.prirono.saas.permission.PROCESS_PUSH_MSG";
    /**
     * 读取oppo push消息权限
     */
    public static final String PUSH_PROVIDER = "com.prirono.saas.permission.PUSH_PROVIDER";
    /**
     * 写入oppo push消息权限
     */
    public static final String PUSH_WRITE_PROVIDER = "com.prirono.saas.permission.PUSH_WRITE_PROVIDER";

    /**
     * This push-service permission puts the package name at the end rather than the start.
     */
    public static final String saas= "getui.permission.GetuiService.com.prirono.saas";

  }
}
