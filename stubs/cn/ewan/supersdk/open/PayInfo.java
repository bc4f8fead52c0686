/*
 * Part of the stand-in for the platform SDK cn.ewan.supersdk.open (a sign-in and billing service
 * that cannot be had here); see SuperPlatform.
 */
package cn.ewan.supersdk.open;

/** One purchase as the game describes it. */
public class PayInfo {
	private float price;
	private String serverId;
	private String productName;
	private int productNumber;
	private String cutsomInfo;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}

	public String getCutsomInfo() {
		return cutsomInfo;
	}

	public void setCutsomInfo(String cutsomInfo) {
		this.cutsomInfo = cutsomInfo;
	}
}
