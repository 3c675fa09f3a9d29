package com.torraro.retail.models;

/**
 * One pager page that shows either an image or a video from url.
 */
public class NewsMessageViewPagerModel {
	public boolean isVideo;
	public String url; // url của ảnh hoặc video
}
