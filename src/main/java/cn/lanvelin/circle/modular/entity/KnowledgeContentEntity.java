/*
 * A mutable bean for one encyclopedia entry, pairing a numeric topic id with its title. Until the
 * setters run, topicId is 0 and title is null.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 百科词条
 */
public class KnowledgeContentEntity {
    /**
     * 话题ID
     */
    private long topicId;
    /**
     * 标题
     */
    private String title;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
