/*
 * Holds a message type and option, both set only by the constructor, with no getters.
 */
package com.prirono.saas.rxjava.event;

public class MessageEvent {

    public MessageEvent(String messageType, String messageOption) {
        this.messageType = messageType;
        this.messageOption = messageOption;
    }

    private String messageType;
    private String messageOption;
}
