/*
 * Model holding text content, three Card references and three int ids, all read and written
 * through plain getters and setters.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

public class Comment extends BaseModel {

    private Card user;
    private Card userTo;
    private String content;
    /**
     * The three ids start at -1 rather than 0, so a value never set reads as -1; the Card fields
     * and content stay null until set.
     */
    private int chatId = -1;
    private int userIdTo = -1;

    private int messageId = -1;
    private Card card;
    public Card getUser() {
        return user;
    }



    public void setUser(Card user) {
        this.user = user;
    }

    public Card getUserTo() {
        return userTo;
    }

    public void setUserTo(Card userTo) {
        this.userTo = userTo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getUserIdTo() {
        return userIdTo;
    }

    /**
     * userTo and userIdTo are separate fields; setting one does not update the other.
     */
    public void setUserIdTo(int userIdTo) {
        this.userIdTo = userIdTo;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
