/*
 * Empty class with no fields or methods, so only its type identifies it.
 */
package com.lantavan.calldragon.ui.business.event;

public class ShopServiceChangeEvent {
}
