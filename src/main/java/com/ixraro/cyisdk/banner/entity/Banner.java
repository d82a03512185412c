/*
 * Holds one banner entry as BannerDialog uses it: the image to show, whether the checkbox is
 * hidden, the click behaviour chosen by type, the URL or login JSON that behaviour needs, and the
 * id sent with click logs. It is a plain mutable bean with an empty constructor and a full one.
 */
package com.ixraro.cyisdk.banner.entity;

public class Banner {
	private String url;//png URL
	/**
	 * When true, BannerDialog hides the checkbox while this banner is on screen.
	 */
	private boolean isForced;//select button visibility
	/**
	 * In BannerDialog a click acts only for 2, which opens clickUrl, and 3, which passes gameJson
	 * to the callback; 1 and any other value only log the click.
	 */
	private int type;//1:画幅广告(no click) 2:弹幕广告（jump url ） 3:弹幕登录（login ）
	private String clickUrl;//jump url

	private String gameJson;//login json(sdk use)
	private int id;

	public Banner() {
	}

	public Banner(String url, boolean isForced, int type, String clickUrl, String gameJson, int id) {
		this.url = url;
		this.isForced = isForced;
		this.type = type;
		this.clickUrl = clickUrl;
		this.gameJson = gameJson;
		this.id = id;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public int getId() {
		return id;
	}

	public String getGameJson() {
		return gameJson;
	}

	public boolean getIsForced() {
		return isForced;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setGameJson(String json) {
		this.gameJson = json;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsForced(boolean isForced) {
		this.isForced = isForced;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "{ImageUrl: " + url
				+ ", isForced:" + isForced
				+ ", type: " + type
				+ ", clickUrl: " + clickUrl
				+ ", gameJson: " + gameJson
				+ ",id: " + id;
	}
}
