/*
 * An empty package-private implementation of AmmTradeZYZSPopup.OnAmmTradeZYZSListener that adds no
 * behavior.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import com.lanvetec.pro.custom.xpopup.AmmTradeZYZSPopup;

class CurrentZyzsListener implements AmmTradeZYZSPopup.OnAmmTradeZYZSListener {

}
