package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * One comment of a topic as CommentQue returns it in its Data list; the fields are the ones
 * CommentAdd sends, plus the id and time the backend gives the comment.
 */
public class CommentEntity {
    private String id;
    private String shareId;
    private String commentId;
    private String commentToUserId;
    private String content;
    private String createUserId;
    /**
     * Creation time kept as the text the reply gives; it is not parsed here.
     */
    private String createTs;
}
