/*
 * Models a three-level tree in which a product with a maximum quantity holds a list of
 * underlyings, and each underlying holds a list of deliveries. Every level has its own isSelect
 * flag and nothing links them, so selecting a delivery does not mark its underlying or product.
 * Lists are stored and returned by reference and are null until set. Children repeat productId,
 * and deliveries repeat underlyingId, as plain strings that are never checked against the parent.
 */
package com.lanvetec.pro.provider.bean;

import java.util.List;

public class CashAllBean {

	private String productId;
	/**
	 * maxQty is text, and the class never compares it with any delivery's sizes.
	 */
	private String maxQty;
	// 是否选中
	private boolean isSelect;
	private List<UnderLyings> underlyings;

	public String getMaxQty() {
		return maxQty;
	}

	public String getProductId() {
		return productId;
	}

	public List<UnderLyings> getUnderlyings() {
		return underlyings;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setMaxQty(String maxQty) {
		this.maxQty = maxQty;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setUnderlyings(List<UnderLyings> underlyings) {
		this.underlyings = underlyings;
	}

	/**
	 * Declared static, so instances need no enclosing CashAllBean and can be built on their own.
	 */
	public static class UnderLyings {
		private String productId;
		private String underlyingId;
		private String underlyingSymbol;
		// 是否选中
		private boolean isSelect;
		// 图片
		private String underlyingImage;
		private String onlyId;

		public String getOnlyId() {
			return onlyId;
		}

		/**
		 * Declared between methods but still an ordinary field; it is null until setDeliverys
		 * runs.
		 */
		private List<Dliverys> deliverys;

		/**
		 * Returns the held list itself, so adding to it changes this underlying's deliveries.
		 */
		public List<Dliverys> getDeliverys() {
			return deliverys;
		}

		public String getProductId() {
			return productId;
		}

		public String getUnderlyingId() {
			return underlyingId;
		}

		public String getUnderlyingImage() {
			return underlyingImage;
		}

		public String getUnderlyingSymbol() {
			return underlyingSymbol;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setDeliverys(List<Dliverys> deliverys) {
			this.deliverys = deliverys;
		}

		public void setOnlyId(String onlyId) {
			this.onlyId = onlyId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setSelect(boolean select) {
			isSelect = select;
		}

		public void setUnderlyingId(String underlyingId) {
			this.underlyingId = underlyingId;
		}

		public void setUnderlyingImage(String underlyingImage) {
			this.underlyingImage = underlyingImage;
		}

		public void setUnderlyingSymbol(String underlyingSymbol) {
			this.underlyingSymbol = underlyingSymbol;
		}

		/**
		 * Also static and nested inside UnderLyings, so it is referenced as
		 * CashAllBean.UnderLyings.Dliverys.
		 */
		public static class Dliverys {
			private String productId;
			private String onlyId;
			private String underlyingId;
			// 币种
			private String deliverySymbol;
			private String deliveryType;
			/**
			 * lotSize, minSize and maxSize are all kept as strings, and the class does not compare
			 * them.
			 */
			private String lotSize;
			// 最小单位
			private String minSize;
			// 最大单位
			private String maxSize;
			/**
			 * A string here, unlike the int coinId in AmmWalletBalanceBean and BitBean, so
			 * matching against those needs a conversion.
			 */
			private String coinId;
			// 是否选中
			private boolean isSelect;

			public String getCoinId() {
				return coinId;
			}

			public String getDeliverySymbol() {
				return deliverySymbol;
			}

			public String getDeliveryType() {
				return deliveryType;
			}


			public String getLotSize() {
				return lotSize;
			}

			public String getMaxSize() {
				return maxSize;
			}

			public String getMinSize() {
				return minSize;
			}

			public String getOnlyId() {
				return onlyId;
			}

			public String getProductId() {
				return productId;
			}

			public String getUnderlyingId() {
				return underlyingId;
			}

			public boolean isSelect() {
				return isSelect;
			}

			public void setCoinId(String coinId) {
				this.coinId = coinId;
			}

			public void setDeliverySymbol(String deliverySymbol) {
				this.deliverySymbol = deliverySymbol;
			}

			public void setDeliveryType(String deliveryType) {
				this.deliveryType = deliveryType;
			}

			public void setLotSize(String lotSize) {
				this.lotSize = lotSize;
			}

			public void setMaxSize(String maxSize) {
				this.maxSize = maxSize;
			}

			public void setMinSize(String minSize) {
				this.minSize = minSize;
			}

			public void setOnlyId(String onlyId) {
				this.onlyId = onlyId;
			}

			public void setProductId(String productId) {
				this.productId = productId;
			}

			public void setSelect(boolean select) {
				isSelect = select;
			}

			public void setUnderlyingId(String underlyingId) {
				this.underlyingId = underlyingId;
			}

			/**
			 * Prints every field except coinId, in a fixed order with string values in single
			 * quotes, and null fields appear as 'null'; for example, a delivery with only
			 * productId "p1" set begins Dliverys{productId='p1', onlyId='null'.
			 */
			@Override
			public String toString() {
				return "Dliverys{" +
						"productId='" + productId + '\'' +
						", onlyId='" + onlyId + '\'' +
						", underlyingId='" + underlyingId + '\'' +
						", deliveryType='" + deliveryType + '\'' +
						", deliverySymbol='" + deliverySymbol + '\'' +
						", lotSize='" + lotSize + '\'' +
						", minSize='" + minSize + '\'' +
						", maxSize='" + maxSize + '\'' +
						", isSelect=" + isSelect +
						'}';
			}
		}
	}
}
