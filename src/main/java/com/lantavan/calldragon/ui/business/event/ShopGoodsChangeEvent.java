/*
 * Empty class with no fields or methods, so only its type tells it apart.
 */
package com.lantavan.calldragon.ui.business.event;

public class ShopGoodsChangeEvent {
}
