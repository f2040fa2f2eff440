package com.zenbefen.android.factory.bean;

import net.tsz.afinal.db.annotation.sqlite.Table;

/**
 * 听新闻的音频条目，即 baiduspeech.beans.NewsHistoryBean（同表 news_history），列表保存条目时用此名
 */
@Table(name = "news_history")
public class NewsHistoryBean extends com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean {
}
