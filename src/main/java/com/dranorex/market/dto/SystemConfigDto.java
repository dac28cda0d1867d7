package com.dranorex.market.dto;

/**
 * Holds the database URL and the market gateway inbox, outbox and NACK folder values. Every field is
 * null until set.
 */
public class SystemConfigDto {
	private String dbUrl;
	private String marketGatewayInbox;
	private String marketGatewayOutbox;
	private String marketGatewayNack;

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getMarketGatewayInbox() {
		return marketGatewayInbox;
	}

	public void setMarketGatewayInbox(String marketGatewayInbox) {
		this.marketGatewayInbox = marketGatewayInbox;
	}

	public String getMarketGatewayOutbox() {
		return marketGatewayOutbox;
	}

	public void setMarketGatewayOutbox(String marketGatewayOutbox) {
		this.marketGatewayOutbox = marketGatewayOutbox;
	}

	public String getMarketGatewayNack() {
		return marketGatewayNack;
	}

	public void setMarketGatewayNack(String marketGatewayNack) {
		this.marketGatewayNack = marketGatewayNack;
	}
}
