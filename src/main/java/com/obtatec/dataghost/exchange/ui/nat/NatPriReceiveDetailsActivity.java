/*
 * Private receive-details screen that inherits all behavior from NatReceiveDetailsActivity
 * unchanged.
 */
package com.obtatec.dataghost.exchange.ui.nat;

public class NatPriReceiveDetailsActivity extends NatReceiveDetailsActivity {

}
