/*
 * Carries one page of comments plus the total page count and extends BaseBean. It has only getters
 * and no setters or constructor, so its values are filled from outside the class.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 类功能:评论列表 (帖子评论与商家点评共用)，分页
 */
public class CommentBean extends BaseBean {
    /**
     * Total number of pages for this comment list.
     */
    private int totalPage;
    private List<CommentList> commentList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    /**
     * 一条评论；commentScore 是商家点评的分数文本，如 "4.5"
     */
    public static class CommentList {
        private String commentIcon;
        private String commentName;
        private String commentTime;
        private String commentContent;
        /**
         * Kept as text, so it must be parsed before any numeric use.
         */
        private String commentScore;

        public String getCommentIcon() {
            return commentIcon;
        }

        public String getCommentName() {
            return commentName;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentScore() {
            return commentScore;
        }
    }
}
