/*
 * Holds a page of the user's posts with a total page count; each post reuses the fields of
 * MianReleaseBean.PublisherList and adds a review state.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 类功能:我的帖子列表
 */
public class MinePublisher extends BaseBean {
    /**
     * Total pages, used for paging.
     */
    private int totalPage;
    private List<PublisherList> publisherList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<PublisherList> getPublisherList() {
        return publisherList;
    }

    /**
     * 我的一条帖子；publisherState 为审核状态 ("0" 审核中时不可删除)
     */
    public static class PublisherList extends MianReleaseBean.PublisherList {
        private String publisherState;

        public String getPublisherState() {
            return publisherState;
        }
    }
}
