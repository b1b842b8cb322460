/*
 * Carries the home page's hot news as a news list and a banner list, both of ItemNewsEntity, so
 * banner items share the news item's fields and item type.
 */
package cn.lanvelin.circle.modular.entity;

import java.util.List;

/**
 * 首页热门资讯
 */
public class HomeNewsEntity {
    /**
     * 资讯列表
     */
    private List<ItemNewsEntity> news;
    /**
     * 轮播图
     */
    private List<ItemNewsEntity> banner;

    public List<ItemNewsEntity> getNews() {
        return news;
    }

    public void setNews(List<ItemNewsEntity> news) {
        this.news = news;
    }

    public List<ItemNewsEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<ItemNewsEntity> banner) {
        this.banner = banner;
    }
}
