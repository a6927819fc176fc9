/*
 * Static helper that sets LocationView's basket field; the private constructor blocks instances.
 */
package com.norneno.presentation.feature.locations.view;

import com.norneno.domain.Basket;

/**
 * Заполняет поля @Inject: LocationView.
 */
public final class LocationViewInjector {
  private LocationViewInjector() {
  }

  public static void inject(LocationView instance, Basket basket) {
    instance.basket = basket;
  }
}
